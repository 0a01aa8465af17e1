/*
 * Builds each request address from serviceUrl and wraps the call in a lazy Observable. get and
 * post only capture the address, token and body; the network work runs inside fromCallable when
 * the Observable is subscribed, on whatever scheduler the caller picks. Inside, open sets the
 * headers, read checks the status and collects the body, and Gson parses it as JSON; any
 * IOException reaches the subscriber as an error. A token adds the Trakt headers, while the movie
 * database calls carry the key stored in TinDB instead.
 */
package com.belvaro.mshow.network;

import android.content.Context;
import android.text.TextUtils;

import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * The calls to the movie database, Trakt, the status service and the subtitle service. Every
 * address comes from one setting, the system property {@link #SERVICES_PROPERTY}: when it names a
 * server, each service is a folder of it (tmdb, trakt, status, opensub, subscene); when it is
 * unset, the real services are used.
 */
public final class TraktMovieApi {
    public static final String SERVICES_PROPERTY = "mshow.services";

    private TraktMovieApi() {
    }

    /** The address of a service; null for the status service when no server is set. */
    public static String serviceUrl(String service) {
        // TextUtils.isEmpty treats an unset property and an empty one alike, so both fall through
        // to the real addresses. With the property set to a base B, serviceUrl("trakt") gives B +
        // "/trakt".
        String base = System.getProperty(SERVICES_PROPERTY);
        if (!TextUtils.isEmpty(base)) {
            return base + "/" + service;
        }
        switch (service) {
            case "tmdb":
                return "https://api.themoviedb.org/3";
            case "trakt":
                return "https://api.trakt.tv";
            case "opensub":
                return "https://rest.opensubtitles.org";
            case "subscene":
                return "https://subscene.com";
            // Reached by "status" and by any other name not listed above.
            default:
                return null;
        }
    }

    public static Observable<JsonElement> getDetails(Context context, String type, long id) {
        return get(tmdb(context, "/" + type + "/" + id, ""), null);
    }

    public static Observable<JsonElement> getTrailer(Context context, String type, long id) {
        return get(tmdb(context, "/" + type + "/" + id + "/videos", ""), null);
    }

    public static Observable<JsonElement> getListEpisode(Context context, String tvId, String seasonNumber) {
        return get(tmdb(context, "/tv/" + tvId + "/season/" + seasonNumber, ""), null);
    }

    /** Titles like the given one; type 0 is a movie, any other a TV show. */
    public static Observable<JsonElement> getSeeAlso(Context context, int type, long id) {
        return get(tmdb(context, "/" + (type == 0 ? "movie" : "tv") + "/" + id + "/similar", ""), null);
    }

    public static Observable<JsonElement> getExternalIds(Context context, String type, long id) {
        return get(tmdb(context, "/" + type + "/" + id + "/external_ids", ""), null);
    }

    public static Observable<JsonElement> searchMovies(Context context, String query) {
        // With query "star wars" the address is the tmdb base, "/search/movie?api_key=", the
        // stored key, then "&query=star+wars", as URLEncoder turns spaces into plus signs.
        return get(tmdb(context, "/search/movie", "&query=" + encode(query)), null);
    }

    public static Observable<JsonElement> getStatus(String title, String year) {
        String base = serviceUrl("status");
        // With no status address the null goes on to open, which throws, so the Observable ends in
        // an error when subscribed rather than failing here.
        return get(base == null ? null : base + "?title=" + encode(title) + "&year=" + encode(year), null);
    }

    public static Observable<JsonElement> getCollectionTrakt(String type, String token) {
        return get(serviceUrl("trakt") + "/sync/collection/" + type, token);
    }

    public static Observable<JsonElement> getWatchList(String type, String token) {
        // type is the plural path part, such as "movies" or "shows".
        return get(serviceUrl("trakt") + "/sync/watchlist/" + type, token);
    }

    public static Observable<JsonElement> addCollectionTrakt(JsonArray items, String type, String token) {
        // The body wraps items under type: with type "movies" it is {"movies": [...]}.
        return post("/sync/collection", items, type, token);
    }

    public static Observable<JsonElement> removeCollectionTrakt(JsonArray items, String type, String token) {
        return post("/sync/collection/remove", items, type, token);
    }

    public static Observable<JsonElement> addHistory(JsonArray items, String type, String token) {
        return post("/sync/history", items, type, token);
    }

    public static Observable<JsonElement> removeHistory(JsonArray items, String type, String token) {
        return post("/sync/history/remove", items, type, token);
    }

    public static Observable<JsonElement> getOpensubMovie(String imdbId, String languageId) {
        return get(serviceUrl("opensub") + "/search/imdbid-" + imdbId + "/sublanguageid-" + languageId, null);
    }

    public static Observable<JsonElement> getOpensubTvShow(int season, int episode, String imdbId, String languageId) {
        return get(serviceUrl("opensub") + "/search/episode-" + episode + "/imdbid-" + imdbId
                + "/season-" + season + "/sublanguageid-" + languageId, null);
    }

    /** Reads the page at the address as text. */
    public static String getText(String url) throws IOException {
        return new String(read(open(url, null)), "UTF-8");
    }

    /** Opens the address and fails on an error status. */
    public static HttpURLConnection open(String url, String token) throws IOException {
        // A null address, as from the status service, fails here inside the callable instead of as
        // a malformed URL.
        if (url == null) {
            throw new IOException("No address for this service");
        }
        // openConnection does not connect yet, so callers can still set the method and output
        // before read or getOutputStream starts the exchange.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            connection.setRequestProperty("Authorization", "Bearer " + token);
            // Sent only with a token, so only the Trakt calls carry these headers.
            connection.setRequestProperty("trakt-api-version", "2");
        }
        return connection;
    }

    public static byte[] read(HttpURLConnection connection) throws IOException {
        try {
            // getResponseCode sends the request if it has not gone out yet, which is why post
            // writes its body before calling read.
            int code = connection.getResponseCode();
            // Any 4xx or 5xx status fails with the code and the address before the body is read.
            if (code >= 400) {
                throw new IOException("HTTP " + code + " for " + connection.getURL());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // Runs on success and on every failure above, so the connection is released either
            // way.
            connection.disconnect();
        }
    }

    private static String tmdb(Context context, String path, String query) {
        // query is appended after the key, so it must begin with "&" or be empty; the key is read
        // from TinDB on every call.
        return serviceUrl("tmdb") + path + "?api_key=" + new TinDB(context).getString(Constants.CONFIG_TMDB_KEY) + query;
    }

    private static Observable<JsonElement> post(String path, JsonArray items, String type, final String token) {
        final String url = serviceUrl("trakt") + path;
        final JsonObject body = new JsonObject();
        body.add(type, items);
        return Observable.fromCallable(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                HttpURLConnection connection = open(url, token);
                // The method must be set before getOutputStream connects, and setDoOutput is what
                // lets getOutputStream be called at all.
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                try {
                    out.write(body.toString().getBytes("UTF-8"));
                } finally {
                    // Closing flushes the body, so it is written in full before read asks for the
                    // status.
                    out.close();
                }
                return JsonParser.parseString(new String(read(connection), "UTF-8"));
            }
        });
    }

    private static Observable<JsonElement> get(final String url, final String token) {
        return Observable.fromCallable(new Callable<JsonElement>() {
            @Override
            public JsonElement call() throws Exception {
                return JsonParser.parseString(new String(read(open(url, token)), "UTF-8"));
            }
        });
    }

    /** The value as a URL part; null is empty. */
    public static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch below is not
            // expected to run.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
