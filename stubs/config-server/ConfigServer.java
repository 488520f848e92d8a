/*
 * Stand-in for the config server that the SDK in com.cytavik.sdk calls, for runs on this machine.
 * It runs with the JDK alone:
 *
 *     java stubs/config-server/ConfigServer.java <port> <data file>
 *
 * and answers at http://127.0.0.1:<port>/api/ (the SDK's cytavik.api.url):
 *   GET  v1/public/apps/<package name in Base64>/configs/  200 with that package's settings as a
 *        JSON array of {"key": ..., "value": ...}, 404 for a package the data file does not name;
 *   POST v1/public/apps/ with the form fields developerId, packageName, isTesting  prints the
 *        install and answers 200, or 400 when a field is missing.
 * The data file holds a line "<package> <key> <value>" for each setting; "#" starts a comment.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigServer {
    static final String APPS = "/api/v1/public/apps/";

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        Map<String, StringBuilder> settings = new LinkedHashMap<>();
        for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
            String[] parts = line.trim().split("\\s+", 3);
            if (parts.length < 3 || parts[0].startsWith("#"))
                continue;
            StringBuilder json = settings.computeIfAbsent(parts[0], k -> new StringBuilder());
            json.append(json.length() == 0 ? "[" : ",")
                    .append("{\"key\":").append(quote(parts[1])).append(",\"value\":").append(quote(parts[2])).append('}');
        }

        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext(APPS, exchange -> {
            String path = exchange.getRequestURI().getPath();
            String method = exchange.getRequestMethod();
            if (method.equals("POST") && path.equals(APPS)) {
                Map<String, String> form = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                if (!form.containsKey("developerId") || !form.containsKey("packageName") || !form.containsKey("isTesting")) {
                    answer(exchange, 400, "");
                    return;
                }
                System.out.println("install: developerId=" + form.get("developerId") + " packageName="
                        + form.get("packageName") + " isTesting=" + form.get("isTesting"));
                answer(exchange, 200, "");
            } else if (method.equals("GET") && path.endsWith("/configs/")) {
                String segment = path.substring(APPS.length(), path.length() - "/configs/".length());
                String packageName;
                try {
                    // Base64.DEFAULT ends in a line feed, which the MIME decoder skips.
                    packageName = new String(Base64.getMimeDecoder().decode(segment), StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    answer(exchange, 404, "");
                    return;
                }
                StringBuilder json = settings.get(packageName);
                System.out.println("settings of " + packageName + (json == null ? ": unknown" : ""));
                answer(exchange, json == null ? 404 : 200, json == null ? "" : json + "]");
            } else {
                answer(exchange, 404, "");
            }
        });
        server.start();
        System.out.println("Config server at http://127.0.0.1:" + port + "/api/");
    }

    static String quote(String text) {
        return "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0)
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    static void answer(HttpExchange exchange, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
