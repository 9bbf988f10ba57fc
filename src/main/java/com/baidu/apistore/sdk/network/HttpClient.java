/*
 * Performs one blocking HTTP request through HttpURLConnection and packs the status, body text and
 * any I/O error into a Response. Parameters go into the query string for GET or into a
 * form-encoded body for POST. Every request carries the SDK app key and the stored asauth value as
 * headers. Timeouts are static fields shared by all calls, so a setter change applies to every
 * later request.
 */
package com.baidu.apistore.sdk.network;

import com.baidu.apistore.sdk.ApiStoreSDK;
import com.baidu.apistore.sdk.core.SdkConfig;
import com.baidu.apistore.sdk.crypto.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

public final class HttpClient {
    /**
     * Milliseconds, as HttpURLConnection expects; 3000 means three seconds to connect and three to
     * wait for data.
     */
    private static int connectTimeout = 3000;
    private static int readTimeout = 3000;

    public static Response request(String url, String method, Map params) {
        Response response = new Response();
        PrintWriter out = null;
        BufferedReader in = null;
        StringBuffer result = new StringBuffer();
        String param = null;
        HttpURLConnection connection = null;

        // GET puts the encoded parameters in the URL; other methods encode them for the body, which
        // is sent only for POST. The method must not be null.
        if(method.equals("GET"))
            url = appendQuery(url, params);
        else
            param = encodeForm(params);

        try {
            URL reqUrl = new URL(url);
            Logger.debug(url);

            connection = (HttpURLConnection) reqUrl.openConnection();
            connection.setRequestMethod(method);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-Agent", "");
            connection.setRequestProperty("Accept-Charset", "UTF-8");
            connection.setRequestProperty("apikey", ApiStoreSDK.getAppKey());

            // Read from SdkConfig's auth map on each request; may be null when no auth info was
            // stored.
            String asAuth = SdkConfig.getInstance().getAuthInfo().get("asauth");
            Logger.info("asAuth set: " + (asAuth != null));
            connection.setRequestProperty("asauth", asAuth);
            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            // Any method other than GET enables output, but the body itself is written only for
            // POST.
            connection.setDoOutput(!method.equals("GET"));
            connection.setDoInput(true);

            if(connection.getRequestMethod().equals("POST")) {
                // with parameters
                out = new PrintWriter( connection.getOutputStream());
                // send request body
                out.write(param);
                // flush stream
                out.flush();
            }

            // Sends the request if not yet sent and blocks until the status line arrives or the
            // read timeout expires.
            int rspCode = connection.getResponseCode();

            response.setCode(rspCode);

            if(rspCode != 200) {
                Logger.info(" Error=== " + rspCode);
            } else {
                Logger.debug("Post Success!");
            }

            in = new BufferedReader( new InputStreamReader( connection.getInputStream()));

            String line;

            while ((line = in.readLine())!= null) {
                // Every line, the last included, gets a newline, so "a\r\nb" comes back as
                // "a\nb\n".
                result.append(line).append("\n");
            }

        } catch (IOException e) {
            response.setError(e);
            Logger.error( "err in httpURLConnection: "+e.getMessage());
        } finally {
            // Disconnect and close failures also become the response error, which can replace an
            // earlier one.
            try {
                if (connection != null) {
                    connection.disconnect();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception e) {
                response.setError(e);
                Logger.error("err in httpURLConnection finally: "+e.getMessage());
            }
        }

        // The body is set on every path and is left empty if the request failed before any line
        // was read.
        response.setBody(result.toString());
        Logger.debug("response: " + result.toString());
        return response;
    }

    /**
     * Builds key=value pairs joined by '&' in the map's iteration order; keys are not encoded, and
     * a value that is not a String gives an empty value. Example: {a="x y", n=5} gives "a=x+y&n=".
     * params must not be null.
     */
    private static String encodeForm(Map params) {
        StringBuffer sb = new StringBuffer();

        Iterator iterator = params.entrySet().iterator();
        while(iterator.hasNext()) {
            Map.Entry param = (Map.Entry)iterator.next();
            sb.append(param.getKey());
            sb.append("=");
            try {
                Object value = param.getValue();
                if(value instanceof String){
                    sb.append(URLEncoder.encode((String) value, "utf-8"));
                }
            } catch (Exception exception) {
                Logger.error("Exception in doHttpURLConnectionPost(): " + exception.getMessage());
            }
            sb.append("&");
        }
        // Drops the trailing '&'; an empty map yields an empty result.
        if(sb.length()>0)
            sb.deleteCharAt(sb.length()-1);

        return sb.toString();
    }
    /**
     * Values go in as their toString form, URL-encoded, so a null value becomes "null".
     */
    private static String appendQuery(String url, Map params) {
        if(params == null || params.size() == 0)
            return url;
        StringBuilder sb = new StringBuilder();
        Iterator iterator = params.entrySet().iterator();

        sb.append("?");
        while(iterator.hasNext()) {
            Map.Entry param = (Map.Entry)iterator.next();
            sb.append(param.getKey());
            sb.append("=");
            try {
                sb.append(URLEncoder.encode(String.valueOf(param.getValue()), "utf-8"));
            } catch (Exception exception) {
                Logger.error("Exception in doHttpURLConnectionPost(): " + exception.getMessage());
            }
            sb.append("&");
        }
        // Here the buffer always starts with '?' and ends with '&', so this removes that trailing
        // '&'.
        if(sb.length()>0)
            sb.deleteCharAt(sb.length()-1);
        return url + sb.toString();
    }

    public static int getConnectTimeout() {
        return connectTimeout;
    }

    public static int getReadTimeout() {
        return readTimeout;
    }

    /**
     * Read at the next call to request; a request already running keeps the values it started
     * with.
     */
    public static void setConnectTimeout(int timeout) {
        connectTimeout = timeout;
    }

    public static void setReadTimeout(int timeout) {
        readTimeout = timeout;
    }
}
