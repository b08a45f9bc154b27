/*
 * Collects named string parameters in a Builder and turns them into an
 * application/x-www-form-urlencoded body, in the order they were first added.
 */
package com.sylaro.lib.jkhttp;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Named request parameters, sent form-encoded.
 */
public class Parameter {

    private final Map<String, String> params;

    /**
     * The builder's map is taken as it is, not copied, so adding to the builder after build also
     * changes this Parameter.
     */
    private Parameter(Builder builder) {
        params = builder.params;
    }

    public String toFormBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // An '&' goes between pairs only, never before the first or after the last.
            if (body.length() > 0) {
                body.append('&');
            }
            // Keys and values are URL-encoded as UTF-8, with a space becoming '+', so ("a b",
            // "x&y") gives "a+b=x%26y"; a null value makes URLEncoder.encode throw.
            body.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return body.toString();
    }

    public static class Builder {
        /**
         * A key added twice keeps its first position and its last value.
         */
        private final Map<String, String> params = new LinkedHashMap<>();

        public Builder addParameter(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Parameter build() {
            return new Parameter(this);
        }
    }
}
