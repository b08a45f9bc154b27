package com.sylaro.adplus.logic;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sylaro.lib.utility.Utils;

/**
 * The app's context and ID, and the network type that NetworkReceiver keeps current.
 */
public class AppConfig {

    /**
     * Created eagerly, so getInstance never returns null. The context and ID stay null until they
     * are set.
     */
    private static final AppConfig instance = new AppConfig();
    private Context context;
    private String appID;
    private String netType;

    private AppConfig() {
    }

    public static AppConfig getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppID() {
        return appID;
    }

    public void setAppID(String appID) {
        this.appID = appID;
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...) or "NONE"; read once when first
     * asked, then updated by NetworkReceiver.
     */
    public String getNetType() {
        // While no context is set, netType stays null, "" is returned and the lookup is tried
        // again on the next call.
        if (netType == null && context != null) {
            updateNetType(context);
        }
        return netType == null ? "" : netType;
    }

    public void updateNetType(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager or active network gives "NONE", never null.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        netType = info != null && info.isConnected() ? info.getTypeName() : "NONE";
    }

    /**
     * The key for both the AES data and the sign: the first 16 hex digits of the MD5 of the app
     * ID, so the server derives the same key from the product code.
     */
    public String generateCryptKey() {
        // Needs appID to be set. Utils.md5(null) gives "", and substring then throws. The 16 hex
        // digits are 16 UTF-8 bytes, which is a 128-bit AES key.
        return Utils.md5(appID).substring(0, 16);
    }
}
