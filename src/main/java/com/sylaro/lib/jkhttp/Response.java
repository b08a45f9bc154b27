package com.sylaro.lib.jkhttp;

/**
 * A finished HTTP answer: status code and the whole body as text.
 */
public class Response {

    private final int responseCode;
    private final String body;

    /**
     * Only HttpClient makes a Response, and it always passes a non-null body.
     */
    Response(int responseCode, String body) {
        this.responseCode = responseCode;
        this.body = body;
    }

    public String asString() {
        return body;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
