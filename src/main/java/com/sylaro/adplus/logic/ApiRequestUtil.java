/*
 * Builds the request body shared by every report. It collects app, device, identifier and network
 * fields plus the caller's own fields into a map, turns the map into JSON and AES-encrypts it with
 * a key from AppConfig. The encrypted text is sent as "data" beside an MD5 "sign", which is
 * computed over the same map: its keys are sorted into a key=value& string and the key is
 * appended. Each group of device lookups sits in its own try block, so a failure logs a warning
 * and leaves fields out rather than stopping the request. It depends on the context stored by
 * ADP.init and the Constant identifiers filled by ADP.initMSA.
 */
package com.sylaro.adplus.logic;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.sylaro.lib.jkhttp.Parameter;
import com.sylaro.lib.utility.CryptUtils;
import com.sylaro.lib.utility.DeviceInfo;
import com.sylaro.lib.utility.LogHelper;
import com.sylaro.lib.utility.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class ApiRequestUtil {
    private final static String TAG = "ADP";

    //将Map转换成拼接好的String
    public static String createLinkString(HashMap<String, Object> params) {
        List<String> keys = new ArrayList<String>(params.keySet());
        Collections.sort(keys);

        String prestr = "";
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = "";
            if (params.get(key) == null) {
                LogHelper.e(TAG, "缺少参数: " + key);
            } else {
                value = params.get(key).toString();
            }

            // Only the last pair gets no trailing "&", so the string never ends with a separator.
            if (i == keys.size() - 1) {
                prestr = prestr + key + "=" + value;
            } else {
                prestr = prestr + key + "=" + value + "&";
            }
        }

        return prestr;
    }

    /**
     * With null mapParams, only the common fields are sent, as the init report does.
     */
    public static Parameter getApiParameter(HashMap<String, Object> mapParams) {
        String data = "";
        HashMap<String, Object> map = new HashMap<>();
        // Needs the context stored by ADP.init; every device lookup below goes through it.
        DeviceInfo deviceInfo = DeviceInfo.getInstance(AppConfig.getInstance().getContext());

        map.put("productCode", AppConfig.getInstance().getAppID());
        map.put("platform", "1");
        map.put("sdkVersion", "1.0.0");

        // This block has one catch, so the first lookup that throws skips every field after it.
        // For example, an exception from getIMEI leaves out idfa, oaid, imsi, the screen sizes and
        // android_id.
        try {
            map.put("deviceId", deviceInfo.getDeviceID());
            map.put("device_os", deviceInfo.getOsName());
            map.put("device_os_v", deviceInfo.getOsVersion());
            map.put("deviceName", deviceInfo.getDeviceName());
            map.put("os_language", deviceInfo.getOsLanguage());
            map.put("country_code", TextUtils.isEmpty(deviceInfo.getCountryCode()) ? "0" : deviceInfo.getCountryCode());
            map.put("ismobiledevice", (deviceInfo.isMobile() ? "1" : "0"));
            map.put("planCode", getADID(AppConfig.getInstance().getContext()));

            // From API level 29 (Q) on, imei and idfa both carry the OAID, or "0" when it is
            // empty, and imei1 and imei2 are not sent. Below that level, the telephony lookups
            // supply all of them.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                map.put("imei", Constant.OAID.equals("") ? "0" : Constant.OAID);
                map.put("idfa", Constant.OAID.equals("") ? "0" : Constant.OAID);
            }else{
                // imei and imei1 both query slot 0; only imei2 queries slot 1.
                map.put("imei", getIMEI(AppConfig.getInstance().getContext(), 0) );
                map.put("imei1", getIMEI(AppConfig.getInstance().getContext(), 0) );
                map.put("imei2", getIMEI(AppConfig.getInstance().getContext(), 1) );

                map.put("idfa", TextUtils.isEmpty(deviceInfo.getImei()) ? "0" : deviceInfo.getImei());

            }

            map.put("oaid", Constant.OAID.equals("") ? "0" : Constant.OAID);
            map.put("aaid", Constant.AAID.equals("") ? "0" : Constant.AAID);
            map.put("vaid", Constant.VAID.equals("") ? "0" : Constant.VAID);

            map.put("imsi", TextUtils.isEmpty(deviceInfo.getImsi()) ? "0" : deviceInfo.getImsi());
            map.put("wifimac", TextUtils.isEmpty(deviceInfo.getWifiMac()) ? "0" : deviceInfo.getWifiMac());
            map.put("screen_height", String.valueOf(deviceInfo.getScreenHeight()));
            map.put("screen_width", String.valueOf(deviceInfo.getScreenWidth()));
            map.put("dpi", String.valueOf(deviceInfo.getDpi()));
            map.put("android_id", Settings.Secure.getString(AppConfig.getInstance().getContext().getContentResolver(), Settings.Secure.ANDROID_ID));

            Log.d("adp", "  deviceInfo.getImei(): " + deviceInfo.getImei());
            Log.d("adp", " imei: " + map.get("imei") + " imei1: " + map.get("imei1") + " imei2: " + map.get("imei2") + "  oaid:" + map.get("oaid"));

        } catch (Exception ignor) {
            LogHelper.w(TAG, "error,but can be ignor.", ignor);
        }

        try {
            // Kept in its own try block, so a failure in the device block above does not drop the
            // game version or package name.
            map.put("gameVersion", AppConfig.getInstance().getContext().getPackageManager().getPackageInfo(AppConfig.getInstance().getContext().getPackageName(), 0).versionName);
            map.put("package_name", AppConfig.getInstance().getContext().getPackageName());
        } catch (Exception ignor) {
            LogHelper.w(TAG, "error,but can be ignor.", ignor);
        }
        // Sits outside both try blocks, so an exception from getNetType propagates to the calling
        // ApiRequest method.
        map.put("net_type", AppConfig.getInstance().getNetType());

        // A millisecond timestamp goes into both the JSON and the signed string, so two otherwise
        // identical reports carry different signs.
        map.put("time", System.currentTimeMillis());
        // Caller fields are copied last, so a caller key equal to a common one (for example
        // "time") replaces the common value.
        if (mapParams != null) {
            for (String key : mapParams.keySet()) {
                map.put(key, mapParams.get(key));
            }
        }

        JSONObject jsonObj = new JSONObject();
        for (String key : map.keySet()) {
            try {
                jsonObj.put(key, map.get(key));
            } catch (Exception ignor) {
                LogHelper.w(TAG, "param to json error", ignor);
            }
        }

        // If encryptAES throws, data keeps its initial empty string, and the request is still sent
        // with that data and the sign.
        try {
            data = CryptUtils.encryptAES(jsonObj.toString(), AppConfig.getInstance().generateCryptKey());
            if (data == null || TextUtils.isEmpty(data)) {
                LogHelper.e(TAG, "encrypt api jsonData error:result is null or empty.");
            }
        } catch (Exception ignor) {
            LogHelper.w(TAG, "encrypt api data error", ignor);
        }

        // The sign is computed from the map rather than the JSON text, so it also covers fields
        // whose JSON conversion failed above.
        String sign = getSign(map);
        return new Parameter.Builder()
                .addParameter("data", data)
                .addParameter("sign", sign)
                .build();
    }

    /**
     * Appends "&" and the crypt key to the sorted string, then lowercases the MD5 result. For
     * example, {a=1, b=2} hashes "a=1&b=2&" followed by the key.
     */
    public static String getSign(HashMap<String, Object> mapSign) {
        String strData = createLinkString(mapSign) + "&" + AppConfig.getInstance().generateCryptKey();
        String signRet = Utils.md5(strData).toLowerCase(Locale.ENGLISH);
        if (signRet == null || TextUtils.isEmpty(signRet)) {
            LogHelper.e(TAG, "getSing error:result is null or empty.");
        }

        return signRet;
    }


    //获取ADid
    public static String getADID(Context context){
        InputStream adIdStream = null;
        String resultId = "unknow";
        try{
            adIdStream = context.getAssets().open("quickgame_sdk/ad_id.txt");
            resultId= readFromStream(adIdStream);
        }catch (IOException e){
            Log.e("adp", "ad_id.txt is not exist :" + e.toString());
        }finally {
            if (adIdStream != null) {
                try {
                    adIdStream.close();
                } catch (IOException ignor) {
                }
            }
        }
        return resultId;
    }

    /**
     * Looks up getImei(int) by reflection, so a platform without that method, a permission failure
     * or any other exception falls through to the DeviceInfo value. The returned value may be
     * null.
     */
    public static String getIMEI(Context context,int slotId ) {
        TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = null;

        try {
            Method method = tm.getClass().getMethod("getImei", int.class);
            imei = (String) method.invoke(tm, slotId);

        } catch (Exception e) {
            // Falls back to getDeviceId(), which gives "" without the phone-state permission, so the
            // fields after the IMEI are still added.
            imei = DeviceInfo.getInstance(context).getImei();
        }

        return imei;
    }

    //读流信息
    public static String readFromStream(InputStream in ) {
        StringBuffer stringBuffer = new StringBuffer();
        byte[] buffer = new byte[100];

        try {
            int len = -1;

            while ((len = in.read(buffer)) != -1) {
                stringBuffer.append(new String(buffer, 0, len, "utf-8"));
            }
        }catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuffer.toString();
    }



}
