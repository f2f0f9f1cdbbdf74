/*
 * Stand-in for the app's own server, which can't be had. Start it by hand on this machine:
 *   java stubs/server/StandInServer.java [port, default 8765] [report file, default reports.txt]
 * POST /report: today's report from the app; it is appended to the report file and answered "OK".
 * Any other request (registration, restore) is refused with "CDK" (this device is not registered).
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class StandInServer {
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Path reports = Path.of(args.length > 1 ? args[1] : "reports.txt");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            byte[] body = exchange.getRequestBody().readAllBytes();
            String path = exchange.getRequestURI().getPath();
            System.out.println(exchange.getRequestMethod() + " " + path + " " + new String(body, StandardCharsets.UTF_8));
            if (path.equals("/report") && exchange.getRequestMethod().equals("POST")) {
                Files.write(reports, (new String(body, StandardCharsets.UTF_8) + "\n").getBytes(StandardCharsets.UTF_8),
                        StandardOpenOption.CREATE, StandardOpenOption.APPEND);
                answer(exchange, "OK");
            } else {
                answer(exchange, "CDK");
            }
        });
        server.start();
        System.out.println("stand-in server on http://127.0.0.1:" + port + ", reports to " + reports.toAbsolutePath());
    }

    static void answer(HttpExchange exchange, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
