/*
 * Forwards a successful login to the ADP instance. On LOGIN_SUCCESS, and only after the init hook
 * has set isInited, it reads the UserInfo from the third argument. It stores the UID and user name
 * in ParamsUtils and passes both to account. A login before init, a null user or any other status
 * sends nothing.
 */
package com.qk.plugin.qkadplus;

import android.app.Activity;
import android.util.Log;

import com.sylaro.adplus.ADP;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.plugin.IPlugin;
import com.quicksdk.plugin.PluginStatus;

public class AfterLoginPlugin implements IPlugin {
    @Override
    public void callPlugin(Object... args) {
        Log.d("com.qk.plugin","call AfterLoginPlugin");
        Activity activity = (Activity) args[0];
        Log.d("com.qk.plugin","call AfterLoginPlugin, activity = "+activity);
        PluginStatus msg = (PluginStatus) args[1];

        switch (msg) {
            case LOGIN_SUCCESS:
                Log.d("com.qk.plugin","call AfterLoginPlugin LOGIN_SUCCESS");

                // Without this guard, account could be called before init has run on the ADP
                // instance.
                if(ParamsUtils.isInited) {

                    Log.i("com.qk.plugin","调用QuickADPlus登录接口");

                    UserInfo user = (UserInfo) args[2];
                    if (user != null) {
                        ParamsUtils.QKADP_UID = user.getUID();
                        ParamsUtils.QKADP_USERNAME = user.getUserName();
                        ADP.getInstance().account(user.getUID(),user.getUserName());
                    }
                }

                break;

            default:
                break;
        }
    }
}
