// Stand-in for the news feed server (the channel urls of assets/channels.json): paged news lists and detail pages from stubs/data/news/news.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

/**
 * POST /news/{channel}?pageNo=N&pageSize=M answers {"status":0,"data":{"result":[...]}} with that
 * page of the channel's items (an empty result past the end); GET
 * /news/{channel}/detail/{id}/{news|video|image} answers the item's page in HTML.
 */
public class NewsRoutes {

    private static final Path DATA = Paths.get("stubs", "data", "news", "news.json");

    private static JsonObject channels;

    public static void register(HttpServer server) throws IOException {
        channels = JsonParser.parseString(new String(Files.readAllBytes(DATA), StandardCharsets.UTF_8)).getAsJsonObject();
        server.createContext("/news/", NewsRoutes::handle);
    }

    private static void handle(HttpExchange ex) throws IOException {
        // "", "news", channel[, "detail", id, type]
        String[] parts = ex.getRequestURI().getPath().split("/");
        JsonArray items = parts.length > 2 && channels.has(parts[2]) ? channels.getAsJsonArray(parts[2]) : null;
        if (items != null && parts.length == 3) {
            page(ex, items);
        } else if (items != null && parts.length == 6 && "detail".equals(parts[3])) {
            detail(ex, items, parts[4]);
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found");
        }
    }

    private static void page(HttpExchange ex, JsonArray items) throws IOException {
        JsonObject answer = new JsonObject();
        Map<String, String> query = BackendServer.params(ex);
        int pageNo, pageSize;
        try {
            pageNo = Integer.parseInt(query.get("pageNo"));
            pageSize = Integer.parseInt(query.get("pageSize"));
        } catch (NumberFormatException e) {
            answer.addProperty("status", 1);
            send(ex, 200, "application/json; charset=utf-8", answer.toString());
            return;
        }
        JsonArray result = new JsonArray();
        for (int i = Math.max(0, pageNo) * pageSize; pageSize > 0 && i < items.size() && result.size() < pageSize; i++) {
            result.add(items.get(i));
        }
        JsonObject data = new JsonObject();
        data.add("result", result);
        answer.addProperty("status", 0);
        answer.add("data", data);
        send(ex, 200, "application/json; charset=utf-8", answer.toString());
    }

    private static void detail(HttpExchange ex, JsonArray items, String id) throws IOException {
        for (JsonElement item : items) {
            JsonObject data = item.getAsJsonObject().getAsJsonObject("data");
            if (id.equals(data.get("id").getAsString())) {
                String brief = data.has("brief") ? data.get("brief").getAsString() : "";
                send(ex, 200, "text/html; charset=utf-8", "<html><head><meta charset=\"utf-8\"><title>"
                        + escape(data.get("title").getAsString()) + "</title></head><body><h2>"
                        + escape(data.get("title").getAsString()) + "</h2><p>" + escape(brief) + "</p></body></html>");
                return;
            }
        }
        send(ex, 404, "text/plain; charset=utf-8", "not found");
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        BackendServer.send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }
}
