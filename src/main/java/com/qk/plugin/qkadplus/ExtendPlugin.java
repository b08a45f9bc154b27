/*
 * Handles extension calls by id, and only id 1 does anything. It takes the first element of the
 * Object array in the third argument as a JSONObject and passes its event_code and event_params
 * strings to behavior, with an empty string as the first argument.
 */
package com.qk.plugin.qkadplus;

import android.app.Activity;
import android.util.Log;

import com.sylaro.adplus.ADP;
import com.quicksdk.plugin.IPlugin;

import org.json.JSONObject;

public class ExtendPlugin implements IPlugin {

    @Override
    public void callPlugin(Object... args) {
        Log.d("com.qk.plugin","call ExtendPlugin");
        Activity activity = (Activity) args[0];
        int id = (Integer) args[1];
        if(id==1){
            try {
                JSONObject jsonObject = (JSONObject) ((Object[]) args[2])[0];
                String event = jsonObject.getString("event_code");
                String params = jsonObject.getString("event_params");
                ADP.getInstance().behavior("",event,params);

            }catch (Exception e){
                // A missing key makes getString throw, and a wrongly shaped argument makes a cast
                // throw; both are logged here rather than propagated.
                Log.e("com.qk.plugin","call ExtendPlugin Exception: "+e.toString());
                e.printStackTrace();
            }

        }
    }

}
