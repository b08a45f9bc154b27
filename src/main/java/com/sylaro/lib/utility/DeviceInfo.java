/*
 * Reads device and OS facts through one cached instance tied to a Context. Most getters ask the
 * platform again on each call. The telephony, Wi-Fi and display values come from system services
 * and resources of that context.
 */
package com.sylaro.lib.utility;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Locale;

/**
 * Device and OS facts read from the Android APIs; "" where a value can't be read.
 */
public class DeviceInfo {

    private static DeviceInfo instance;
    private final Context context;

    private DeviceInfo(Context context) {
        this.context = context;
    }

    public static synchronized DeviceInfo getInstance(Context context) {
        // The cache is replaced whenever a different Context object is passed, compared by
        // identity, so callers that alternate contexts rebuild it each time; synchronized keeps
        // two threads from racing the check.
        if (instance == null || instance.context != context) {
            instance = new DeviceInfo(context);
        }
        return instance;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public String getDeviceID() {
        // A null ANDROID_ID is turned into "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public String getOsName() {
        return "Android";
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceName() {
        return Build.MODEL;
    }

    public String getOsLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public String getCountryCode() {
        // Unlike the getters below, this has no catch, so an exception from the telephony service
        // reaches the caller.
        return telephony().getSimCountryIso();
    }

    public boolean isMobile() {
        // True for any phone radio type, such as GSM or CDMA; false only for PHONE_TYPE_NONE, as
        // on a Wi-Fi-only device.
        return telephony().getPhoneType() != TelephonyManager.PHONE_TYPE_NONE;
    }

    // The ids below need permissions that a newer Android keeps from apps.
    public String getImei() {
        // Any exception, such as a SecurityException when the permission is not granted, gives "";
        // a null from the platform is returned as null, not turned into "".
        try {
            return telephony().getDeviceId();
        } catch (Exception e) {
            return "";
        }
    }

    public String getImsi() {
        try {
            return telephony().getSubscriberId();
        } catch (Exception e) {
            return "";
        }
    }

    public String getWifiMac() {
        try {
            // The Wi-Fi service is fetched from the application context, not from the context that
            // was passed in, which Android advises to avoid holding an activity.
            WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            return wifi.getConnectionInfo().getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Sizes come from the current display metrics in pixels, so height and width swap when the
     * orientation changes.
     */
    public int getScreenHeight() {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public int getScreenWidth() {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getDpi() {
        return context.getResources().getDisplayMetrics().densityDpi;
    }
}
