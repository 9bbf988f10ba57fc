/*
 * Drives the public API under Robolectric against an ApiServerStub that echoes the method, path,
 * decoded parameters and whether asauth arrived; each test gets a fresh server on a free port and
 * an SDK initialised with its key. The asserted statuses fix the contract: the HTTP code on a
 * reply, 0 with the IOException when no reply comes, and -3, -1 or -2 when the init, network or
 * key check fails.
 */
package com.baidu.apistore.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.baidu.apistore.sdk.core.SdkConfig;
import com.baidu.apistore.sdk.network.HttpClient;
import com.baidu.apistore.sdk.network.Parameters;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.ApiServerStub;

@RunWith(RobolectricTestRunner.class)
public class ApiStoreSDKTest {
    private static final String KEY = "test-key";
    private final Context app = RuntimeEnvironment.getApplication();
    private ApiServerStub server;
    private String url;

    @Before
    public void setUp() throws IOException {
        server = new ApiServerStub(0, KEY);
        url = "http://127.0.0.1:" + server.getPort() + "/api";
        ApiStoreSDK.init(app, KEY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Executes one call, idles the main looper until onComplete and returns what the callback got. */
    private List<Object> call(String method, Parameters params) throws InterruptedException {
        final List<Object> got = new ArrayList<Object>();
        ApiStoreSDK.execute(url, method, params, new ApiCallBack() {
            public void onSuccess(int status, String responseString) {
                got.addAll(Arrays.asList(status, responseString));
            }

            public void onError(int status, String responseString, Exception e) {
                got.addAll(Arrays.asList(status, responseString, e));
            }

            public void onComplete() {
                got.add("complete");
            }
        });
        // Capped near ten seconds (1000 × 10 ms), so a call that never completes fails the test
        // rather than hanging it; idle() runs the callbacks queued on the main looper.
        for (int i = 0; i < 1000 && !got.contains("complete"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return got;
    }

    private static Parameters params(String... nameValues) {
        Parameters params = new Parameters();
        for (int i = 0; i < nameValues.length; i += 2)
            params.put(nameValues[i], nameValues[i + 1]);
        return params;
    }

    @Test
    public void getSendsQueryAndHeadersThenCompletes() throws Exception {
        // The server decodes what it receives, so seeing the & inside the value shows the SDK
        // encoded it; city coming before days shows that insertion order is kept.
        assertEquals(Arrays.asList(200, "GET\n/api\ncity=Rio & São Paulo\ndays=3\nasauth: true\n",
                "complete"), call("GET", params("city", "Rio & São Paulo", "days", "3")));
    }

    @Test
    public void postSendsEncodedFormAndOtherMethodsGoAsPost() throws Exception {
        Parameters params = params("name", "Tom & Jerry", "lang", "en");
        // Lower case, null and an unknown method all reach the server as POST, with the form in
        // the body.
        for (String method : new String[] {"post", null, "put"})
            assertEquals(Arrays.asList(200, "POST\n/api\nname=Tom & Jerry\nlang=en\nasauth: true\n",
                    "complete"), call(method, params));
    }

    @Test
    public void preChecksRunInOrderInitNetworkKey() throws Exception {
        // The network is up, so the empty key is the first check to fail: -2.
        ApiStoreSDK.init(app, "");
        assertEquals(-2, call("GET", null).get(0));

        ConnectivityManager manager =
                (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Still with the empty key, the disconnected network now gives -1, so the network is
        // checked before the key.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.DISCONNECTED));
        assertEquals(-1, call("GET", null).get(0));

        // A null context outranks both earlier failures, giving -3, an empty body and an
        // exception; setUp's init restores the context for the next test.
        SdkConfig.getInstance().setContext(null);
        List<Object> got = call("GET", null);
        assertEquals(Arrays.asList(-3, ""), got.subList(0, 2));
        assertEquals("complete", got.get(3));
    }

    @Test
    public void httpFailuresGiveStatusOrZeroWithTheError() throws Exception {
        // The 401 reply's body does not reach the callback, which gets an empty string and an
        // IOException.
        ApiStoreSDK.init(app, "wrong-key");
        List<Object> got = call("GET", null);
        assertEquals(Arrays.asList(401, ""), got.subList(0, 2));
        assertTrue(got.get(2) instanceof IOException);

        ApiStoreSDK.init(app, KEY);
        // Nothing is listening now, so no HTTP status exists and the callback gets 0.
        server.stop();
        got = call("GET", null);
        assertEquals(0, got.get(0));
        assertTrue(got.get(2) instanceof ConnectException);

        // The TCP handshake completes into this socket's backlog, but nothing ever replies, so
        // only the read timeout can end the call.
        ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
        url = "http://127.0.0.1:" + silent.getLocalPort() + "/api";
        // The timeout is static and shared by all calls; it is cut to 300 ms for speed here and
        // put back to 3000 in finally.
        HttpClient.setReadTimeout(300);
        try {
            got = call("GET", null);
        } finally {
            HttpClient.setReadTimeout(3000);
            silent.close();
        }
        assertEquals(0, got.get(0));
        assertTrue(got.get(2) instanceof SocketTimeoutException);
    }
}
