/*
 * Takes the Application from the first argument and hands it to initMSA on the ADP instance.
 */
package com.qk.plugin.qkadplus;

import android.app.Application;
import android.util.Log;

import com.sylaro.adplus.ADP;
import com.quicksdk.plugin.IPlugin;

public class OnApplicationOnCreatePlugin implements IPlugin {

    @Override
    public void callPlugin(Object... args) {
        Application app = (Application) args[0];
        Log.e("qk.", "call adp OnApplicationOnCreatePlugin");
        ADP.getInstance().initMSA(app);
    }

}
