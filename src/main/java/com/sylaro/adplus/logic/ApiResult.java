/*
 * Parses the whole response body as one JSON object when constructed, so a body that is not JSON
 * makes the constructor throw; getResult hands back that object as T.
 */
package com.sylaro.adplus.logic;

import com.sylaro.lib.jkhttp.Response;

import org.json.JSONObject;

/**
 * The server's JSON answer to one report.
 */
public class ApiResult<T> {

    private final T result;

    @SuppressWarnings("unchecked")
    public ApiResult(Response res) throws Exception {
        result = (T) new JSONObject(res.asString());
    }

    public T getResult() {
        return result;
    }
}
