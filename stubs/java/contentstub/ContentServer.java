/*
 * Stand-in for the app's content server (a Firebase Storage bucket in the real app). It serves the
 * files under stubs/content over plain HTTP on 127.0.0.1: the JSON document that
 * Resource_Class.link names and the placeholder thumbnails, frames and stickers it lists. In the
 * JSON, @BASE@ is replaced by this server's own address when it is served. Point the app at it
 * with the system property bwm.content.link (see Resource_Class.link).
 */
package contentstub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ContentServer {

    /** The JSON document's path on the server. */
    public static final String JSON = "/BirthdayWishesMakerJson.txt";

    private static HttpServer server;
    private static File root = new File(System.getProperty("bwm.content.dir", "stubs/content"));

    /** Starts serving on 127.0.0.1 (port 0 picks a free one) and returns the port. */
    public static synchronized int start(int port) throws IOException {
        stop();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", ContentServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** http://127.0.0.1:port of the running server. */
    public static String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The address to give Resource_Class.link. */
    public static String link() {
        return base() + JSON;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        File file = new File(root, path).getCanonicalFile();
        byte[] body;
        int status = 200;
        if (!file.getPath().startsWith(root.getCanonicalPath()) || !file.isFile()) {
            status = 404;
            body = "not found".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals(JSON)) {
            body = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)
                    .replace("@BASE@", base()).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        } else {
            body = Files.readAllBytes(file.toPath());
            exchange.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : "application/octet-stream");
        }
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Runs in the foreground: java contentstub.ContentServer [port] (default 8089). */
    public static void main(String[] args) throws IOException {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("Content stand-in serving " + root.getAbsolutePath() + " at " + link());
    }
}
