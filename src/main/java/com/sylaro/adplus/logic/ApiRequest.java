/*
 * Sends one HTTP POST per report type, each to a fixed path under a base URL. Every public method
 * puts its arguments into a map under the server's field names. It then passes the map to
 * ApiRequestUtil.getApiParameter, which adds device data, encrypts and signs it, posts the result
 * and wraps the response in ApiResult. Network and client errors are not caught here; they
 * propagate to the caller, which in this program is a Connect worker thread.
 */
package com.sylaro.adplus.logic;

import android.util.Log;

import com.sylaro.lib.jkhttp.HttpClient;
import com.sylaro.lib.jkhttp.Parameter;
import com.sylaro.lib.jkhttp.Request;
import com.sylaro.lib.jkhttp.Response;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiRequest {

    private static final String TAG = "adp";
    // The system property adp.api.url points the reports at another server.
    private static final String Apiurl = System.getProperty("adp.api.url", "https://api.sdkhost.example/api");

    /**
     * Builds a new client for every call, with 5-second connect and read timeouts. The call is
     * synchronous and blocks the calling thread until a response arrives or a timeout fires.
     */
    private Response httpPost(String apiPath, Parameter param) throws Exception {
        HttpClient client = new HttpClient.Builder()
                .connectTimeout(5000)
                .readTimeout(5000)
                .build();

        Request request = new Request.Builder()
                .url(Apiurl + apiPath)
                .parameter(param)
                .post().build();
        Log.d(TAG, "url: " + request.getUrl());
        Log.d(TAG, "url: " + Apiurl );

        return client.newCall(request).excute();
    }

    /**
     * Passes null, so only the common app and device fields go into the init report.
     */
    public ApiResult<JSONObject> init() throws Exception {
        Parameter param = ApiRequestUtil.getApiParameter(null);
        Response res = httpPost("/init", param);
         return new ApiResult<JSONObject>(res);
    }

    /**
     * These keys are copied in after the common fields, so a caller value would replace any common
     * field with the same name.
     */
    public ApiResult<JSONObject> account(String userID, String userName) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", userID);
        map.put("username", userName);

        Parameter param = ApiRequestUtil.getApiParameter(map);
        Response res = httpPost("/login", param);
        return new ApiResult<JSONObject>(res);
    }

    /**
     * Role values are sent as the strings passed in. A null argument is still signed, as "key="
     * with an empty value (see createLinkString).
     */
    public ApiResult<JSONObject> role(String userID, String userName, String roleID, String roleName, String roleServer, String roleLevel, String roleVip,String roleBalance) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", userID);
        map.put("username", userName);
        map.put("roleId", roleID);
        map.put("roleName", roleName);
        map.put("roleServer", roleServer);
        map.put("roleLevel", roleLevel);
        map.put("roleVip", roleVip);
        map.put("roleBalance", roleBalance);

        Parameter param = ApiRequestUtil.getApiParameter(map);
        Response res = httpPost("/updateRole", param);
        return new ApiResult<JSONObject>(res);
    }

    /**
     * The float amount is turned into text with String.valueOf, so 6f becomes "6.0" and 0.1f
     * becomes "0.1". That text is what ends up in both the encrypted payload and the signed
     * string.
     */
    public ApiResult<JSONObject> pay(String userID, String userName, String roleID, String orderID, String goodsID, String goodsName, float amount, String currency) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", userID);
        map.put("username", userName);
        map.put("roleId", roleID);
        map.put("uniqueOrder", orderID);
        map.put("amount", String.valueOf(amount));
        map.put("currency", currency);
        map.put("goodsId", goodsID);
        map.put("goodsSubject", goodsName);

        Parameter param = ApiRequestUtil.getApiParameter(map);
        Response res = httpPost("/pay", param);
        return new ApiResult<JSONObject>(res);
    }

    public ApiResult<JSONObject> activation(String userID, String userName, String roleID) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", userID);
        map.put("username", userName);
        map.put("roleId", roleID);

        Parameter param = ApiRequestUtil.getApiParameter(map);
        Response res = httpPost("/activation", param);
        return new ApiResult<JSONObject>(res);
    }

    /**
     * eventParams is sent as one opaque string; it is not parsed or split into separate fields.
     */
    public ApiResult<JSONObject> setEvent(String userID, String userName, String roleID, String eventCode, String eventParams) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", userID);
        map.put("username", userName);
        map.put("roleId", roleID);
        map.put("eventCode", eventCode);
        map.put("eventParams", eventParams);

        Parameter param = ApiRequestUtil.getApiParameter(map);
        Response res = httpPost("/setEvent", param);
        return new ApiResult<JSONObject>(res);
    }

    /**
     * Unlike the other methods, this one omits username and roleId.
     */
    public ApiResult<JSONObject> behavior(String userID, String eventCode, String eventParams) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        map.put("uid", userID);
        map.put("eventCode", eventCode);
        map.put("eventParams", eventParams);

        Parameter param = ApiRequestUtil.getApiParameter(map);
        Response res = httpPost("/behavior", param);
        // Reads the response body and status code for a log line before the response is handed to
        // ApiResult.
        Log.e(TAG, "Response:" + res.asString() + "  code:" + res.getResponseCode());


        return new ApiResult<JSONObject>(res);
    }



}
