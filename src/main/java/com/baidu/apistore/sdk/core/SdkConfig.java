/*
 * One eagerly built instance is shared by the whole process. init writes it, and ApiStoreSDK and
 * NetworkStatus read it, so a second init changes the context and key for every later call.
 */
package com.baidu.apistore.sdk.core;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * What init gathers: the application context, the app key and the auth info sent with each call.
 */
public final class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();
    private final Map<String, String> authInfo = new HashMap<String, String>();
    private Context context;
    private String appKey;

    public static SdkConfig getInstance() {
        return instance;
    }

    public Map<String, String> getAuthInfo() {
        // Returns the live map, so init's put changes what every later call sends.
        return this.authInfo;
    }

    public Context getContext() {
        return this.context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
