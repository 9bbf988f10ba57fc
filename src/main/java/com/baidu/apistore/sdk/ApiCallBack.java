/*
 * Status is the HTTP code, 0 when no reply comes, or negative for a failed pre-check.
 */
package com.baidu.apistore.sdk;

/**
 * Receives the result of one call on the main thread: onSuccess or onError, then onComplete.
 */
public interface ApiCallBack {
    void onSuccess(int status, String responseString);

    void onError(int status, String responseString, Exception e);

    void onComplete();
}
