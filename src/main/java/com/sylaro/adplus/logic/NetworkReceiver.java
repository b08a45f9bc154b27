package com.sylaro.adplus.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Updates the network type in AppConfig on each connectivity change.
 */
public class NetworkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The network is read afresh on every broadcast. The intent's extras are not used.
        AppConfig.getInstance().updateNetType(context);
    }
}
