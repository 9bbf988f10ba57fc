/*
 * Holds one API call's URL, HTTP method, parameters and callback, set once in the constructor and
 * read only through getters. Method and params may be null; RequestTask then uses POST and an
 * empty parameter set.
 */
package com.baidu.apistore.sdk.network;

import com.baidu.apistore.sdk.ApiCallBack;

public final class ApiRequest {
    private String url;
    private String method;
    private Parameters params;
    private ApiCallBack callback;

    public final String getUrl() {
        return this.url;
    }

    public final String getMethod() {
        return this.method;
    }

    public final Parameters getParams() {
        return this.params;
    }

    public final ApiCallBack getCallback() {
        return this.callback;
    }

    public ApiRequest(String url, String method, Parameters params, ApiCallBack callback) {
        this.url = url;
        this.method = method;
        this.params = params;
        this.callback = callback;
    }
}
