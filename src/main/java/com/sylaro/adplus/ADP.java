/*
 * Serves as the SDK's public entry point. One lazily created instance forwards each report call to
 * Connect, which sends it on a background thread. init must come first: it stores the context and
 * app ID in AppConfig, which every later request reads, registers a connectivity receiver and
 * sends the init report. initMSA separately asks MiitHelper for device IDs and writes them into
 * Constant fields, which are read when request parameters are built. exit removes the receiver and
 * shuts down MiitHelper if initMSA created it.
 */
package com.sylaro.adplus;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.sylaro.adplus.logic.AppConfig;
import com.sylaro.adplus.logic.Connect;
import com.sylaro.adplus.logic.Constant;
import com.sylaro.adplus.logic.MiitHelper;
import com.sylaro.adplus.logic.NetworkReceiver;
import com.sylaro.lib.utility.LogHelper;

public class ADP {

    private static final String TAG = "adp";
    /**
     * volatile, so the double-checked creation in getInstance publishes a fully constructed object
     * to threads that skip the lock.
     */
    private static volatile ADP instance = null;
    private MiitHelper miit;

    private ADP() {
    }

    /**
     * Checks once without the lock and again inside it, so two threads that both see null on the
     * first check still create only one instance.
     */
    public static ADP getInstance() {
        if (instance == null) {
            synchronized (ADP.class) {
                if (instance == null) {
                    instance = new ADP();
                }
            }
        }

        return instance;
    }

    /**
     * The callback may run later or not at all. Until it runs, the Constant fields keep their
     * earlier values, and request building sends "0" for any that are empty.
     */
    public void initMSA(Context ctx){
        try {
            miit = new MiitHelper(new MiitHelper.AppIdsUpdater() {
                @Override
                public void OnIdsAvalid(String oaid,String vaid,String aaid) {
                    Log.d(TAG, "oaid: " + oaid + "   vaid: " +vaid + "   aaid:" + aaid);
                    Constant.OAID = oaid;
                    Constant.AAID = aaid;
                    Constant.VAID = vaid;
                }
            });
            // Any exception from building the helper or from this call is printed and swallowed,
            // so the caller gets no sign that the IDs will not arrive.
            miit.getDeviceIds(ctx);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * sdk 初始化接口
     *
     * @param context
     * @param appID   appID
     */
    public void init(Context context, String appID) {
        // The context and app ID must be stored before Connect.init, because the init request is
        // built on another thread and reads both through AppConfig.
        AppConfig.getInstance().setContext(context);
        AppConfig.getInstance().setAppID(appID);

        // Registered before the first request is started, so connectivity changes are watched from
        // the start.
        registerNetworkReceiver(context);

        Connect.getInstance().init();
    }


    /**
     * 用户登录时调用接口
     *
     * @param userID   用户编号
     * @param userName 用户名称
     */
    public void account(String userID, String userName) {
        Connect.getInstance().account(userID, userName);
    }


    /**
     * 用户选服、创建角色、登录时以及在游戏过程中的上传接口
     */
    public void role(String userID, String userName, String roleID, String roleName, String roleServer, String roleLevel, String roleVip,String roleBalance) {
        Connect.getInstance().role(userID, userName, roleID, roleName, roleServer, roleLevel, roleVip, roleBalance);
    }


    /**
     * 在计费支付时的上传接口
     */
    public void pay(String userID, String userName, String roleID, String orderID, String goodsID, String goodsName, float amount, String currency) {
        Connect.getInstance().pay(userID, userName, roleID, orderID, goodsID, goodsName, amount, currency);
    }

    /**
     * 游戏激活时上传
     */
    public void active(String userID, String userName, String roleID) {
        Connect.getInstance().activation(userID, userName, roleID);
    }

    /**
     * 游戏内自定义事件上报
     */
    public void setEvent(String userID, String userName, String roleID, String eventCode, String eventParams) {
        Connect.getInstance().setEvent(userID, userName, roleID, eventCode, eventParams);
    }

    /**
     * 游戏内自定义行为上报
     */
    public void behavior(String userID, String eventCode, String eventParams) {
        Connect.getInstance().behavior(userID, eventCode, eventParams);
    }

    /**
     * Also works when initMSA was never called, since miit is then still null and only the
     * receiver is removed.
     */
    public void exit() {
        unregisterNetworkReceiver();
        if (miit != null) {
            miit.shutDownMSA();
        }
    }

    // 注册网络监听相关
    private static NetworkReceiver mNetworkReceiver = null;

    /**
     * Registers at most one receiver per process, because the field is static and only a null
     * field allows registration. A null context skips registration without a message, and other
     * failures are only logged as warnings.
     */
    private void registerNetworkReceiver(Context context) {
        try {
            if (context != null && mNetworkReceiver == null) {
                mNetworkReceiver = new NetworkReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                context.registerReceiver(mNetworkReceiver, filter);
            }
        } catch (Exception ignor) {
            LogHelper.w(TAG, "registerNetworkReceiver,but can be ignored.", ignor);
        }
    }

    /**
     * Takes the context from AppConfig rather than a parameter, so it does nothing unless init
     * stored one. The field is cleared even when unregisterReceiver throws, so a later init can
     * register a receiver again.
     */
    private void unregisterNetworkReceiver() {
        try {
            if (AppConfig.getInstance().getContext() != null && mNetworkReceiver != null) {
                try {
                    AppConfig.getInstance().getContext().unregisterReceiver(mNetworkReceiver);
                    mNetworkReceiver = null;
                } catch (Exception ignor) {
                    mNetworkReceiver = null;
                }
            }
        } catch (Exception ignor) {
            LogHelper.w(TAG, "unregisterNetworkReceiver,but can be ignored.", ignor);
        }
    }

}
