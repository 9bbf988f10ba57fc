/*
 * Result of one request: the HTTP status or a negative SDK code, the body text and any error.
 * RequestTask treats code 200 with no error as success. By default the code is 0 and body and
 * error are null.
 */
package com.baidu.apistore.sdk.network;

public final class Response {
    private int code;
    private String body;
    private Exception error;

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getBody() {
        return this.body;
    }

    public final void setBody(String body) {
        this.body = body;
    }

    public final Exception getError() {
        return this.error;
    }

    public final void setError(Exception error) {
        this.error = error;
    }

    public Response() {
    }

    public Response(String body) {
        this.code = 0;
        this.body = body;
    }

    public Response(int code, String body, Exception error) {
        this.code = code;
        this.body = body;
        this.error = error;
    }
}
