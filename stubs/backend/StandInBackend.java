package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Stand-in for the app's backend server (not the real one), on this machine's loopback. Its data
 * file holds {"highlights": [...], "package": "..."}: both POST .../api/v1/highlights and POST
 * .../api/v1/reviewCheck answer {"ok": true, "response": <the data file>}, the first with
 * {"ok": false, "error": "..."} instead when country_restriction is missing or empty, and
 * GET /media/NAME serves the file NAME beside the data file. The data file is read on each request;
 * one that can't be read gives HTTP 500.
 *
 * Run: java -cp target/classes backend.StandInBackend [data file] (port 8085).
 */
public final class StandInBackend {

    public static final int PORT = 8085;
    public static final Path DEFAULT_DATA = Paths.get("stubs/backend/highlights.json");

    /** The data file that requests are answered from. */
    public static volatile Path data = DEFAULT_DATA;

    private StandInBackend() {
    }

    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/public/api/v1/highlights", exchange -> {
            String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (form.matches("(.*&)?country_restriction=[^&]+.*")) {
                answerFromData(exchange);
            } else {
                send(exchange, 200, "{\"ok\": false, \"error\": \"No country restriction given\"}".getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/public/api/v1/reviewCheck", StandInBackend::answerFromData);
        server.createContext("/media/", exchange -> {
            Path file = data.resolveSibling(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
        return server;
    }

    private static void answerFromData(HttpExchange exchange) throws IOException {
        byte[] body;
        try {
            body = ("{\"ok\": true, \"response\": " + Files.readString(data) + "}").getBytes(StandardCharsets.UTF_8);
        } catch (IOException e) {
            send(exchange, 500, e.toString().getBytes(StandardCharsets.UTF_8));
            return;
        }
        send(exchange, 200, body);
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            data = Paths.get(args[0]);
        }
        start(PORT);
        System.out.println("Stand-in backend on http://127.0.0.1:" + PORT + "/public/ answering from " + data);
    }
}
