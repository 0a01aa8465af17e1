/*
 * Stand-in for the remote services that the app calls and that can't be reached here: the movie
 * database, Trakt, the status service, the subtitle service, the SubScene site and the remote
 * config. One small HTTP server on 127.0.0.1, each service a folder of it, computing its answers
 * from the seeded data file stubs/services-data.json and keeping Trakt's state per token.
 */
package localservices;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class LocalServices {
    public static final String DATA_FILE = "stubs/services-data.json";
    private static final String[] ORDINALS = {"First", "Second", "Third", "Fourth", "Fifth", "Sixth"};

    private final HttpServer server;
    private final JsonObject data;
    /** Trakt's lists per token, each list ("collection/movies", ...) a set of tmdb ids. */
    private final Map<String, Map<String, Set<Long>>> trakt = new HashMap<>();

    private LocalServices(JsonObject data) throws IOException {
        this.data = data;
        for (JsonElement token : data.getAsJsonArray("tokens")) {
            trakt.put(token.getAsString(), new HashMap<String, Set<Long>>());
        }
        for (Map.Entry<String, JsonElement> user : data.getAsJsonObject("trakt").entrySet()) {
            for (Map.Entry<String, JsonElement> list : user.getValue().getAsJsonObject().entrySet()) {
                for (JsonElement id : list.getValue().getAsJsonArray()) {
                    list(user.getKey(), list.getKey()).add(id.getAsLong());
                }
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server on a free port with the data of the given file. */
    public static LocalServices start(String dataFile) throws IOException {
        String text = new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8);
        return new LocalServices(JsonParser.parseString(text).getAsJsonObject());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String[] parts = exchange.getRequestURI().getPath().substring(1).split("/");
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            switch (parts[0]) {
                case "tmdb":
                    tmdb(exchange, parts, query);
                    break;
                case "trakt":
                    trakt(exchange, parts);
                    break;
                case "status":
                    JsonObject title = find(query.get("title"), query.get("year"));
                    if (title == null || !title.has("status")) {
                        send(exchange, 404, "{\"status_message\":\"Not found\"}");
                    } else {
                        JsonObject reply = new JsonObject();
                        reply.add("status", title.get("status"));
                        send(exchange, 200, reply.toString());
                    }
                    break;
                case "opensub":
                    opensub(exchange, parts);
                    break;
                case "subscene":
                    subscene(exchange, parts, query);
                    break;
                case "config":
                    send(exchange, 200, data.get("config").toString());
                    break;
                default:
                    send(exchange, 404, "{}");
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "{\"error\":\"" + e.getMessage() + "\"}");
        }
    }

    // The movie database: /tmdb/{movie|tv}/{id}[/videos|/similar|/external_ids|/season/{n}], /tmdb/search/movie
    private void tmdb(HttpExchange exchange, String[] parts, Map<String, String> query) throws IOException {
        // Unlike the real movie database, whose search reply also carries page, total_pages and
        // total_results, this one holds only results, picked by a case-insensitive substring match
        // on the title or name; an empty query gives none.
        if (parts[1].equals("search")) {
            JsonArray results = new JsonArray();
            String wanted = query.getOrDefault("query", "").toLowerCase(Locale.US);
            for (JsonElement movie : data.getAsJsonArray("movies")) {
                if (!wanted.isEmpty() && name(movie.getAsJsonObject()).toLowerCase(Locale.US).contains(wanted)) {
                    results.add(movie);
                }
            }
            send(exchange, 200, results("results", results).toString());
            return;
        }
        String type = parts[1];
        JsonObject title = byId(type.equals("movie") ? "movies" : "shows", Long.parseLong(parts[2]));
        if (title == null) {
            // The real service's 404 body also holds success false and a status code; this stub
            // sends only the message.
            send(exchange, 404, "{\"status_message\":\"The resource you requested could not be found.\"}");
            return;
        }
        String what = parts.length > 3 ? parts[3] : "";
        JsonObject reply;
        if (what.equals("videos")) {
            reply = results("results", title.getAsJsonArray("videos"));
        } else if (what.equals("similar")) {
            // Similar titles here are those of the same group with an equal genre field, other
            // than the title itself, and come without the paging fields the real reply has.
            JsonArray similar = new JsonArray();
            for (JsonElement other : data.getAsJsonArray(type.equals("movie") ? "movies" : "shows")) {
                if (other.getAsJsonObject().get("id").getAsLong() != title.get("id").getAsLong()
                        && other.getAsJsonObject().get("genre").equals(title.get("genre"))) {
                    similar.add(other);
                }
            }
            reply = results("results", similar);
        } else if (what.equals("external_ids")) {
            // The real external_ids reply also holds the title's id and its other external ids;
            // only imdb_id is given here.
            reply = new JsonObject();
            reply.add("imdb_id", title.get("imdb_id"));
        } else if (what.equals("season")) {
            JsonObject season = season(title, Integer.parseInt(parts[4]));
            if (season == null) {
                send(exchange, 404, "{}");
                return;
            }
            // Only the episodes array is sent, where the real season reply is the whole season
            // object with its name, air date and other fields.
            reply = results("episodes", season.getAsJsonArray("episodes"));
        } else {
            reply = title;
        }
        send(exchange, 200, reply.toString());
    }

    // Trakt: GET /trakt/sync/{list}/{type}; POST /trakt/sync/{list}[/remove] with {type: [{ids: {tmdb}}]}
    private void trakt(HttpExchange exchange, String[] parts) throws IOException {
        // Only the bearer token is checked; the trakt-api-key and trakt-api-version headers that
        // the real Trakt API requires are ignored.
        String auth = exchange.getRequestHeaders().getFirst("Authorization");
        String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : "";
        if (!trakt.containsKey(token)) {
            send(exchange, 401, "{\"error\":\"invalid_token\"}");
            return;
        }
        String list = parts[2];
        if (exchange.getRequestMethod().equals("GET")) {
            String type = parts[3];
            JsonArray items = new JsonArray();
            // Each item gives only the title, year and tmdb id, where the real Trakt reply also
            // has the time the title was added and its other ids.
            for (long id : list(token, list + "/" + type)) {
                JsonObject title = byId(type, id);
                JsonObject ids = new JsonObject();
                ids.addProperty("tmdb", id);
                JsonObject summary = new JsonObject();
                summary.addProperty("title", name(title));
                summary.addProperty("year", Integer.parseInt(date(title).substring(0, 4)));
                summary.add("ids", ids);
                JsonObject item = new JsonObject();
                item.add(type.substring(0, type.length() - 1), summary);
                items.add(item);
            }
            send(exchange, 200, items.toString());
            return;
        }
        boolean remove = parts.length > 3 && parts[3].equals("remove");
        JsonObject body = JsonParser.parseString(new String(readAll(exchange.getRequestBody()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> typed : body.entrySet()) {
            for (JsonElement item : typed.getValue().getAsJsonArray()) {
                long id = item.getAsJsonObject().getAsJsonObject("ids").get("tmdb").getAsLong();
                Set<Long> ids = list(token, list + "/" + typed.getKey());
                // Ids missing from the data are dropped silently, where Trakt would list them
                // under not_found.
                if (byId(typed.getKey(), id) != null) {
                    if (remove) {
                        ids.remove(id);
                    } else {
                        ids.add(id);
                    }
                }
            }
        }
        // Adds and removes both answer 201 with an empty object, while Trakt answers a remove with
        // 200 and both with counts of what changed.
        send(exchange, 201, "{}");
    }

    // The subtitle service: /opensub/search/{key-value}/... and /opensub/download/{id}.zip
    private void opensub(HttpExchange exchange, String[] parts) throws IOException {
        if (parts[1].equals("download")) {
            sendZip(exchange, parts[2].replace(".zip", ""));
            return;
        }
        Map<String, String> filter = new HashMap<>();
        for (int i = 2; i < parts.length; i++) {
            int dash = parts[i].indexOf('-');
            filter.put(parts[i].substring(0, dash), decode(parts[i].substring(dash + 1)));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("subtitles")) {
            JsonObject sub = element.getAsJsonObject();
            JsonObject title = byImdb(sub.get("imdb_id").getAsString());
            if (matches(filter, "imdbid", sub.get("imdb_id").getAsString().substring(2))
                    && matches(filter, "sublanguageid", sub.get("language").getAsString())
                    && matches(filter, "season", field(sub, "season")) && matches(filter, "episode", field(sub, "episode"))
                    && (!filter.containsKey("query") || name(title).toLowerCase(Locale.US)
                    .contains(filter.get("query").toLowerCase(Locale.US)))) {
                // Each row holds four fields, far fewer than the real subtitle service sends.
                JsonObject row = new JsonObject();
                row.add("SubFileName", sub.get("file"));
                row.addProperty("ZipDownloadLink", url() + "/opensub/download/" + sub.get("id").getAsString() + ".zip");
                row.addProperty("MovieYear", date(title).substring(0, 4));
                row.add("SubEncoding", sub.get("encoding"));
                rows.add(row);
            }
        }
        send(exchange, 200, rows.toString());
    }

    // SubScene: the search page, a title's (or a show season's) page, a subtitle's page, the zip
    private void subscene(HttpExchange exchange, String[] parts, Map<String, String> query) throws IOException {
        StringBuilder html = new StringBuilder("<html><body>");
        if (parts[1].equals("download")) {
            sendZip(exchange, parts[2]);
            return;
        } else if (parts[2].equals("searchbytitle")) {
            String wanted = query.getOrDefault("query", "").toLowerCase(Locale.US);
            for (JsonObject title : titles()) {
                if (wanted.isEmpty() || !name(title).toLowerCase(Locale.US).contains(wanted)) {
                    continue;
                }
                String year = date(title).substring(0, 4);
                if (!title.has("seasons")) {
                    html.append(link("/subtitles/" + slug(title), name(title) + " (" + year + ")"));
                }
                for (int n = 1; title.has("seasons") && season(title, n) != null; n++) {
                    html.append(link("/subtitles/" + slug(title) + "-" + ORDINALS[n - 1].toLowerCase(Locale.US)
                            + "-season", name(title) + " - " + ORDINALS[n - 1] + " Season (" + year + ")"));
                }
            }
        } else if (parts.length == 3) {
            for (JsonElement element : data.getAsJsonArray("subtitles")) {
                JsonObject sub = element.getAsJsonObject();
                JsonObject title = byImdb(sub.get("imdb_id").getAsString());
                String page = slug(title) + (sub.has("season") ? "-" + ORDINALS[sub.get("season").getAsInt() - 1]
                        .toLowerCase(Locale.US) + "-season" : "");
                if (page.equals(parts[2])) {
                    html.append("<a href=\"/subtitles/").append(page).append('/')
                            .append(sub.get("language_name").getAsString().toLowerCase(Locale.US)).append('/')
                            .append(sub.get("id").getAsString()).append("\"><span class=\"l r\">")
                            .append(sub.get("language_name").getAsString()).append("</span><span>")
                            .append(sub.get("file").getAsString()).append("</span></a>\n");
                }
            }
        } else if (parts.length == 5) {
            html.append("<a href=\"/download/").append(parts[4]).append("\" rel=\"nofollow\" id=\"downloadButton\">Download</a>");
        }
        send(exchange, 200, html.append("</body></html>").toString(), "text/html");
    }

    private void sendZip(HttpExchange exchange, String id) throws IOException {
        for (JsonElement element : data.getAsJsonArray("subtitles")) {
            JsonObject sub = element.getAsJsonObject();
            if (sub.get("id").getAsString().equals(id)) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
                    zip.putNextEntry(new ZipEntry(sub.get("file").getAsString()));
                    zip.write(sub.get("text").getAsString().getBytes(StandardCharsets.UTF_8));
                    zip.closeEntry();
                }
                send(exchange, 200, bytes.toByteArray(), "application/zip");
                return;
            }
        }
        send(exchange, 404, "{}");
    }

    private Set<Long> list(String token, String name) {
        Map<String, Set<Long>> lists = trakt.get(token);
        if (!lists.containsKey(name)) {
            lists.put(name, new LinkedHashSet<Long>());
        }
        return lists.get(name);
    }

    private JsonObject byId(String group, long id) {
        for (JsonElement title : data.getAsJsonArray(group)) {
            if (title.getAsJsonObject().get("id").getAsLong() == id) {
                return title.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject byImdb(String imdbId) {
        for (JsonObject title : titles()) {
            if (title.get("imdb_id").getAsString().equals(imdbId)) {
                return title;
            }
        }
        return null;
    }

    private JsonObject find(String name, String year) {
        for (JsonObject title : titles()) {
            if (name(title).equalsIgnoreCase(name) && date(title).startsWith(year == null ? "" : year)) {
                return title;
            }
        }
        return null;
    }

    private List<JsonObject> titles() {
        List<JsonObject> all = new ArrayList<>();
        for (String group : new String[]{"movies", "shows"}) {
            for (JsonElement title : data.getAsJsonArray(group)) {
                all.add(title.getAsJsonObject());
            }
        }
        return all;
    }

    private static JsonObject season(JsonObject show, int number) {
        for (JsonElement season : show.getAsJsonArray("seasons")) {
            if (season.getAsJsonObject().get("season_number").getAsInt() == number) {
                return season.getAsJsonObject();
            }
        }
        return null;
    }

    private static String name(JsonObject title) {
        return title.has("title") ? title.get("title").getAsString() : title.get("name").getAsString();
    }

    private static String date(JsonObject title) {
        return title.has("release_date") ? title.get("release_date").getAsString() : title.get("first_air_date").getAsString();
    }

    private static String slug(JsonObject title) {
        return name(title).toLowerCase(Locale.US).replaceAll("[^a-z0-9]+", "-");
    }

    private static String field(JsonObject object, String name) {
        return object.has(name) ? object.get(name).getAsString() : null;
    }

    private static boolean matches(Map<String, String> filter, String key, String value) {
        return !filter.containsKey(key) || filter.get(key).equals(value);
    }

    private static String link(String href, String text) {
        return "<a href=\"" + href + "\">" + text + "</a>\n";
    }

    private static JsonObject results(String name, JsonArray array) {
        JsonObject reply = new JsonObject();
        reply.add(name, array);
        return reply;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    map.put(pair.substring(0, eq), decode(pair.substring(eq + 1)));
                }
            }
        }
        return map;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        send(exchange, code, body, "application/json");
    }

    private static void send(HttpExchange exchange, int code, String body, String type) throws IOException {
        send(exchange, code, body.getBytes(StandardCharsets.UTF_8), type);
    }

    private static void send(HttpExchange exchange, int code, byte[] body, String type) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
