/*
 * Holds one request's URL, parameters and method, fixed once built. The Builder starts at GET, and
 * post() is the only way to change the method.
 */
package com.sylaro.lib.jkhttp;

public class Request {

    private final String url;
    private final Parameter parameter;
    private final String method;

    private Request(Builder builder) {
        url = builder.url;
        parameter = builder.parameter;
        method = builder.method;
    }

    public String getUrl() {
        return url;
    }

    public Parameter getParameter() {
        return parameter;
    }

    public String getMethod() {
        return method;
    }

    public static class Builder {
        private String url;
        private Parameter parameter;
        private String method = "GET";

        public Builder url(String url) {
            this.url = url;
            return this;
        }

        public Builder parameter(Parameter parameter) {
            this.parameter = parameter;
            return this;
        }

        public Builder post() {
            method = "POST";
            return this;
        }

        /**
         * build checks nothing: a missing URL, or a POST without parameters, fails only later,
         * inside HttpClient.
         */
        public Request build() {
            return new Request(this);
        }
    }
}
