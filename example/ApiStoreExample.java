/*
 * Example: how an app uses the library, run under Robolectric against the stand-in server:
 * mvn -q test -Dtest=ApiStoreExample
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.baidu.apistore.sdk.ApiCallBack;
import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.network.Parameters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ApiServerStub;

@RunWith(RobolectricTestRunner.class)
public class ApiStoreExample {
    /**
     * Set only by onComplete on the main looper; call() clears it first so an earlier call's
     * completion cannot end the next wait.
     */
    private boolean complete;

    @Test
    public void run() throws Exception {
        // Port 0 makes the server take a free port, and its key matches the one given to init, so
        // calls get a 200 reply.
        ApiServerStub server = new ApiServerStub(0, "my-api-key");
        String url = "http://127.0.0.1:" + server.getPort() + "/weather";
        Context context = RuntimeEnvironment.getApplication();
        ApiStoreSDK.init(context, "my-api-key");

        Parameters query = new Parameters();
        query.put("city", "beijing");
        query.put("days", "3");
        call(url, "GET", query);

        Parameters form = new Parameters();
        // The ampersand comes back intact in the server's echo, so the SDK must encode the form
        // value rather than let it split the pair.
        form.put("name", "Tom & Jerry");
        form.put("lang", "en");
        call(url, "POST", form);

        // With an empty key the next call ends in onError; ApiStoreSDKTest expects status -2 for
        // this case.
        ApiStoreSDK.init(context, "");
        call(url, "GET", query);
        server.stop();
    }

    private void call(String url, String method, Parameters params) throws InterruptedException {
        complete = false;
        ApiStoreSDK.execute(url, method, params, new ApiCallBack() {
            public void onSuccess(int status, String responseString) {
                System.out.println(method + " success " + status + ":\n" + responseString);
            }

            public void onError(int status, String responseString, Exception e) {
                System.out.println(method + " error " + status + " (" + e + ")");
            }

            public void onComplete() {
                complete = true;
            }
        });
        // Robolectric runs callbacks posted to the main looper only when the looper is idled, so
        // this loop idles it and sleeps until onComplete arrives.
        while (!complete) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
