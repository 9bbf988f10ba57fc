/*
 * Shares state through the SdkConfig singleton. init stores the application context, the key and
 * the RSA-encrypted package name under asauth. execute wraps each call in an ApiRequest that a new
 * RequestTask runs.
 */
package com.baidu.apistore.sdk;

import android.content.Context;

import com.baidu.apistore.sdk.core.SdkConfig;
import com.baidu.apistore.sdk.crypto.RsaEncryptor;
import com.baidu.apistore.sdk.network.ApiRequest;
import com.baidu.apistore.sdk.network.Parameters;
import com.baidu.apistore.sdk.network.RequestTask;

/**
 * The library's entry point: init once with the app's context and API key, then execute calls.
 */
public final class ApiStoreSDK {
    public static void init(Context context, String appKey) {
        SdkConfig config = SdkConfig.getInstance();
        // The static config keeps the application context rather than the one passed in, so it
        // never holds an Activity past that Activity's life.
        config.setContext(context.getApplicationContext());
        config.setAppKey(appKey);
        // The store's server decrypts the package name with its private key.
        config.getAuthInfo().put("asauth", RsaEncryptor.encrypt(context.getPackageName()));
    }

    public static boolean hasInit() {
        // Only the context is checked, so an empty or null key still counts as initialised.
        return SdkConfig.getInstance().getContext() != null;
    }

    public static String getAppKey() {
        return SdkConfig.getInstance().getAppKey();
    }

    /**
     * Runs the call in the background; its result reaches the callback on the main thread.
     */
    public static void execute(String url, String method, Parameters params, ApiCallBack callback) {
        new RequestTask().execute(new ApiRequest[] {new ApiRequest(url, method, params, callback)});
    }
}
