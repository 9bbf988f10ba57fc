/*
 * Stands in for the store's API server, which can't be reached here. It accepts one API key in
 * the "apikey" header and answers each call with a plain-text echo of what it received.
 * Run alone: java stubs/ApiServerStub.java PORT KEY
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;

public final class ApiServerStub {
    private final HttpServer server;

    /** Listens on 127.0.0.1 at the port given (0 takes a free one). */
    public ApiServerStub(int port, final String apiKey) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> answer(exchange, apiKey));
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static void answer(HttpExchange exchange, String apiKey) throws IOException {
        int status = 401;
        String body = "wrong apikey\n";
        if (apiKey.equals(exchange.getRequestHeaders().getFirst("apikey"))) {
            StringBuilder sb = new StringBuilder();
            sb.append(exchange.getRequestMethod()).append('\n');
            sb.append(exchange.getRequestURI().getPath()).append('\n');
            String query = exchange.getRequestURI().getRawQuery();
            String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
            for (String pairs : new String[] {query, form}) {
                if (pairs == null || pairs.isEmpty())
                    continue;
                for (String pair : pairs.split("&")) {
                    int eq = pair.indexOf('=');
                    String name = eq < 0 ? pair : pair.substring(0, eq);
                    String value = eq < 0 ? "" : pair.substring(eq + 1);
                    sb.append(URLDecoder.decode(name, "UTF-8")).append('=')
                            .append(URLDecoder.decode(value, "UTF-8")).append('\n');
                }
            }
            String asauth = exchange.getRequestHeaders().getFirst("asauth");
            sb.append("asauth: ").append(asauth != null && !asauth.isEmpty()).append('\n');
            status = 200;
            body = sb.toString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) > 0)
            buffer.write(chunk, 0, n);
        return buffer.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        ApiServerStub stub = new ApiServerStub(Integer.parseInt(args[0]), args[1]);
        System.out.println("API server stand-in on 127.0.0.1:" + stub.getPort());
    }
}
