/*
 * Runs one ApiRequest through HttpClient on an Android AsyncTask and reports the result to the
 * request's callback. doInBackground runs on a worker thread: it checks that the SDK is
 * initialised, the network is up and an app key exists, normalises the method and sends the
 * request. onPostExecute, on the main thread, picks onSuccess or onError from the Response and
 * then calls onComplete.
 */
package com.baidu.apistore.sdk.network;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.core.NetworkStatus;
import com.baidu.apistore.sdk.exception.AppKeyMissingException;
import com.baidu.apistore.sdk.exception.NetworkUnavailableException;
import com.baidu.apistore.sdk.exception.NotInitializedException;

public final class RequestTask extends AsyncTask {
    /**
     * Set in the background step and read in onPostExecute, which runs after it.
     */
    ApiRequest apiRequest;

    protected final void onPreExecute() {
    }

    private Response doRequest(ApiRequest... params) {
        try {
            // Exactly one request per execution; any other count returns code -4.
            if(params.length != 1) {
                throw new IllegalArgumentException();
            } else {
                this.apiRequest = params[0];
                // Checks run in this order, so an uninitialised SDK reports -3 even when the
                // network is also down.
                if(!ApiStoreSDK.hasInit()) {
                    throw new NotInitializedException();
                } else if(!NetworkStatus.isNetworkAvailable()) {
                    throw new NetworkUnavailableException();
                } else if(TextUtils.isEmpty(ApiStoreSDK.getAppKey())) {
                    throw new AppKeyMissingException();
                } else {
                    String url = this.apiRequest.getUrl();
                    Parameters parameters = new Parameters();
                    if(this.apiRequest.getParams() != null) {
                        parameters.putAll(this.apiRequest.getParams());
                    }

                    // Null defaults to POST; the name is upper-cased and anything else becomes
                    // POST, so "get" sends GET and "put" sends POST.
                    String method = this.apiRequest.getMethod() == null ?
                            "POST" : this.apiRequest.getMethod();
                    method = method.toUpperCase();
                    if (!method.equals("GET") && !method.equals("POST"))
                        method = "POST";

                    return HttpClient.request(url, method, parameters);
                }
            }
        } catch (NetworkUnavailableException e) {
            // Failures map to codes: -1 no network, -2 missing app key, -3 not initialised, -4 bad
            // argument, and 0 for any other exception.
            return new Response(-1, "", e);
        } catch (AppKeyMissingException e) {
            return new Response(-2, "", e);
        } catch (NotInitializedException e) {
            return new Response(-3, "", e);
        } catch (IllegalArgumentException e) {
            return new Response(-4, "", e);
        } catch (Exception e) {
            return new Response(0, "", e);
        }
    }

    protected final void onPostExecute(Object result) {
        Response response = (Response)result;
        if(this.apiRequest == null) {
            response = new Response("callBack is null");
        }

        try {
            // A 200 status with an error set, such as a close failure, still goes to onError.
            if(response.getCode() == 200 && response.getError() == null) {
                this.apiRequest.getCallback().onSuccess(response.getCode(), response.getBody());
            } else {
                this.apiRequest.getCallback().onError(response.getCode(), response.getBody(),
                        response.getError());
            }
        } finally {
            // Runs after either callback, even if that callback throws.
            this.apiRequest.getCallback().onComplete();
        }
    }

    protected final Object doInBackground(Object... params) {
        return this.doRequest((ApiRequest[])params);
    }

    protected final void onProgressUpdate(Object... values) {
    }
}
