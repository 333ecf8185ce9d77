// Stand-in for the speed-test server the speedlib measures against: a download of a given size and an upload sink.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * GET /speed/download?size=N sends N bytes; POST /speed/upload reads the whole body and answers
 * with the number of bytes received.
 */
public class SpeedRoutes {

    private static final int BLOCK_SIZE = 32 * 1024;

    public static void register(HttpServer server) {
        server.createContext("/speed/download", SpeedRoutes::download);
        server.createContext("/speed/upload", SpeedRoutes::upload);
    }

    private static void download(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getQuery();
        long size = Long.parseLong(query.substring(query.indexOf("size=") + 5));
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, size);
        byte[] block = new byte[BLOCK_SIZE];
        try (OutputStream out = exchange.getResponseBody()) {
            for (long left = size; left > 0; left -= BLOCK_SIZE) {
                out.write(block, 0, (int) Math.min(left, BLOCK_SIZE));
            }
        } catch (IOException e) {
            // the client stops reading at its time limit
        }
    }

    private static void upload(HttpExchange exchange) throws IOException {
        long received = 0;
        byte[] buffer = new byte[BLOCK_SIZE];
        try (InputStream in = exchange.getRequestBody()) {
            int read;
            while ((read = in.read(buffer)) != -1) {
                received += read;
            }
        }
        byte[] body = String.valueOf(received).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
