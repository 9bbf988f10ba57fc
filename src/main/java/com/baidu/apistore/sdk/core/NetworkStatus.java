/*
 * Checks connectivity through the context that init stored; when there is no active network,
 * getActiveNetworkInfo gives null, which counts as unavailable.
 */
package com.baidu.apistore.sdk.core;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public final class NetworkStatus {
    /**
     * True when the device has a connected network, read from the context given at init.
     */
    public static boolean isNetworkAvailable() {
        // Needs init first: with a null context this line throws NullPointerException.
        ConnectivityManager manager = (ConnectivityManager) SdkConfig.getInstance().getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
