// A stand-in for the match prediction app's HTTP API, which can't be had here.
// Run: java stubs/MatchApiServer.java PORT DATA_FOLDER. It listens on 127.0.0.1 and is reached as an HTTP proxy
// (-Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT), so it routes on the request URI's path:
// /match_prediction/api/NAME answers DATA_FOLDER/NAME.json, /match_prediction/images/FILE answers
// DATA_FOLDER/images/FILE, and anything else, or a missing file, answers 404.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Path;

public class MatchApiServer {

    public static void main(String[] args) throws IOException {
        Path data = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/", exchange -> answer(exchange, data));
        server.start();
        System.out.println("MatchApiServer on 127.0.0.1:" + args[0] + " serving " + data.toAbsolutePath());
    }

    private static void answer(HttpExchange exchange, Path data) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Path file = null;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/match_prediction/api/")) {
            file = data.resolve(path.substring("/match_prediction/api/".length()) + ".json");
        } else if (path.startsWith("/match_prediction/images/")) {
            file = data.resolve("images").resolve(path.substring("/match_prediction/images/".length()));
            type = URLConnection.guessContentTypeFromName(file.toString());
        }
        byte[] body = file != null && Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
        if (body == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
        exchange.close();
    }
}
