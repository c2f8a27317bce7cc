/* Stand-in server: one request (host, path, query and form fields, body) and its answer. */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public class Exchange {
    public final HttpExchange http;
    public final String host;
    public final String path;
    public final String body;
    /** Query and url-encoded form fields together (a form field wins). */
    public final Map<String, String> params = new LinkedHashMap<>();

    Exchange(HttpExchange http) throws IOException {
        this.http = http;
        String h = http.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        this.path = http.getRequestURI().getPath();
        this.body = new String(http.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        parse(http.getRequestURI().getRawQuery());
        String type = http.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
    }

    private void parse(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    public String param(String name) {
        return params.get(name);
    }

    public boolean is(String hostName, String pathName) {
        return host.equals(hostName) && path.equals(pathName);
    }

    public void send(int code, String contentType, String text) throws IOException {
        send(code, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    public void send(int code, String contentType, byte[] bytes) throws IOException {
        http.getResponseHeaders().set("Content-Type", contentType);
        http.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = http.getResponseBody()) {
            out.write(bytes);
        }
    }

    public void json(String text) throws IOException {
        send(200, "application/json; charset=utf-8", text);
    }
}
