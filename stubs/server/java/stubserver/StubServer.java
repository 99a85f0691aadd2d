/*
 * Stand-in server for this app (not the real services): the app backend (ApiService), the document
 * conversion service (ConversionToolUtils) and the analytics event endpoint (SolarEngineUtils.requestSolarApi),
 * all on one local port. It records what it is sent and computes its answers from the request.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class StubServer {
    /** One event object received on /solar/event, with the query's timestamp and sign. */
    public record Event(String timestamp, String sign, JsonObject body) {}

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String CONVERT = "/ai/service/v1/file-convert/";

    private final HttpServer http;
    private final AppBackend backend;
    private final List<Event> events = new ArrayList<>();

    private StubServer(HttpServer http, Map<String, String> config) {
        this.http = http;
        this.backend = new AppBackend(config);
        http.createContext("/", this::handle);
    }

    /**
     * Starts the server on 127.0.0.1 (port 0 = any free port). The config file is the system property
     * `stubserver.config`, or stubs/server/config.json under the working directory.
     */
    public static StubServer start(int port) throws IOException {
        Path file = Path.of(System.getProperty("stubserver.config", "stubs/server/config.json"));
        JsonObject json = new JsonParser().parse(Files.readString(file)).getAsJsonObject();
        Map<String, String> config = new HashMap<>();
        json.entrySet().forEach(e -> config.put(e.getKey(), e.getValue().getAsString()));
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer server = new StubServer(http, config);
        http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        // By default the port of the app's base URL setting (BuildConfig.BASE_URL, the pom's server.url).
        int port = java.net.URI.create(com.talvano.helper.BuildConfig.BASE_URL).getPort();
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : port);
        System.out.println("Stand-in server listening on http://127.0.0.1:" + server.port());
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Events received so far, oldest first. */
    public synchronized List<Event> events() {
        return List.copyOf(events);
    }

    /** Ad shows recorded so far, each with its "seq". */
    public List<JsonObject> adShows() {
        return backend.adShows();
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        byte[] body = ex.getRequestBody().readAllBytes();
        JsonObject answer;
        if (path.startsWith("/api/")) {
            answer = backend.handle(path, ex.getRequestHeaders().getFirst("androidId"), body);
        } else if (path.startsWith(CONVERT)) {
            answer = Conversion.handle(path.substring(CONVERT.length()), body);
        } else if (path.equals("/solar/event")) {
            answer = event(query(ex.getRequestURI().getRawQuery()), body);
        } else {
            answer = null;
        }
        if (answer == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] out = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** Records each event object of the JSON array body under the query's timestamp. */
    private synchronized JsonObject event(Map<String, String> query, byte[] body) {
        String timestamp = query.get("timestamp");
        if (timestamp == null || timestamp.isEmpty()) {
            return error(400, "missing timestamp");
        }
        JsonElement json = parse(body);
        if (json == null || !json.isJsonArray()) {
            return error(400, "body is not a JSON array");
        }
        int count = 0;
        for (JsonElement e : json.getAsJsonArray()) {
            if (e.isJsonObject()) {
                events.add(new Event(timestamp, query.get("sign"), e.getAsJsonObject()));
                count++;
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("count", count);
        return answer;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                map.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** The body as JSON, or null when it is not JSON. */
    static JsonElement parse(byte[] body) {
        try {
            return new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static JsonObject error(int code, String msg) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("msg", msg);
        return answer;
    }
}
