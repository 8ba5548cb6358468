/*
 * Stand-in for the servers behind the code's fixed https URLs: the reports server
 * (data.reportsvc.example), the config server (cfg.configsvc.example) and the game server
 * (cfg.gameserver.example). One local HTTP server on 127.0.0.1 does their work; start() points
 * those hosts at it for this JVM through a URL stream handler, so the code's URLs stay as they are.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.net.URLStreamHandler;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

public class LocalServer {
    private static final List<String> HOSTS = Arrays.asList(
            "data.reportsvc.example", "cfg.configsvc.example", "cfg.gameserver.example");
    private static final String PORT_PROPERTY = "localserver.port";

    /** The decoded JSON of each event point posted to /v3/eventpostpoint. */
    public static final List<String> events = new CopyOnWriteArrayList<>();
    /** Each ad event batch posted to /v4/pushads, accepted or not. */
    public static final List<String> adBatches = new CopyOnWriteArrayList<>();
    /** The path and query of every request. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    /** Test drive: the next n requests fail (503, no body), as a server failing would. */
    public static final AtomicInteger failNext = new AtomicInteger();
    /** Test drive: requests wait here, unanswered, until the latch is counted down. */
    public static volatile CountDownLatch gate = new CountDownLatch(0);

    private static HttpServer server;
    private static volatile String config = "{}";

    /** The answer of the config server's /getMmparam/v1. */
    public static void setConfig(String json) {
        config = json;
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", LocalServer::handle);
        server.start();
        System.setProperty(PORT_PROPERTY, String.valueOf(server.getAddress().getPort()));
        try {
            URL.setURLStreamHandlerFactory(protocol -> "https".equals(protocol) ? new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    if (!HOSTS.contains(u.getHost())) {
                        throw new UnknownHostException(u.getHost());
                    }
                    int port = Integer.parseInt(System.getProperty(PORT_PROPERTY));
                    return new URL("http", "127.0.0.1", port, u.getFile()).openConnection();
                }
            } : null);
        } catch (Error alreadySet) {
            // An earlier class loader of this JVM set the factory; it reads the port property too.
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        requests.add(path + (query == null ? "" : "?" + query));
        String body = read(exchange.getRequestBody());
        try {
            gate.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failNext.getAndUpdate(n -> Math.max(0, n - 1)) > 0) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        String answer;
        int code = 200;
        switch (path) {
            case "/v3/eventpostpoint":
                events.add(new String(Base64.getDecoder().decode(body), StandardCharsets.UTF_8));
                answer = "{\"errCode\":\"200\"}";
                break;
            case "/v4/pushads":
                adBatches.add(body);
                answer = isBatch(body) ? "{\"errCode\":\"200\"}" : "{\"errCode\":\"400\"}";
                break;
            case "/getMmparam/v1":
                answer = config;
                break;
            case "/hwLoginAuth/v3":
                Map<String, String> fields = fields(query);
                boolean signed = !fields.getOrDefault("playerId", "").isEmpty()
                        && !fields.getOrDefault("ts", "").isEmpty()
                        && !fields.getOrDefault("playerSSign", "").isEmpty();
                answer = "{\"rtnCode\":" + (signed ? 0 : -1) + "}";
                break;
            default:
                code = 404;
                answer = "";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static boolean isBatch(String body) {
        try {
            JSONObject batch = new JSONObject(body);
            return batch.has("appid") && batch.getJSONArray("events").length() > 0;
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> fields(String query) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return fields;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }
}
