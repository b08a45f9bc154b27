/*
 * Reacts to a plugin status. On INIT_SUCCESS it sets isInited, passes the activity and
 * PRODUCT_CODE to init on the ADP instance, and calls active with three "0" strings when
 * isTwoLevelActive is the string "false". Any other status is ignored.
 */
package com.qk.plugin.qkadplus;

import android.app.Activity;
import android.util.Log;

import com.sylaro.adplus.ADP;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.plugin.PluginStatus;

public class AfterInitPlugin implements IPlugin {

    @Override
    public void callPlugin(Object... args) {
        Log.d("com.qk.plugin","call AfterInitPlugin");
        Activity activity = (Activity) args[0];
        Log.d("com.qk.plugin","call AfterInitPlugin, activity = "+activity);
        // args must hold an Activity at index 0 and a PluginStatus at index 1, or the casts throw
        // ClassCastException.
        PluginStatus msg = (PluginStatus) args[1];

        switch (msg) {
            case INIT_SUCCESS:
                Log.d("com.qk.plugin","call AfterInitPlugin INIT_SUCCESS");

                ParamsUtils.isInited = false;

                Log.i("com.qk.plugin","调用QuickADPlus初始化接口");
                // AfterLoginPlugin checks this flag before it forwards a login.
                ParamsUtils.isInited = true;
                ADP.getInstance().init(activity,ParamsUtils.PRODUCT_CODE);

                if(ParamsUtils.isTwoLevelActive.equals("false")) {
                    Log.i("com.qk.plugin","调用QuickADPlus 初始化激活接口");
                    ADP.getInstance().active("0","0","0");

                }
                break;
            default:
                break;
        }
    }
}
