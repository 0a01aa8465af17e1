/*
 * Reads the movie database's JSON replies into Season, Episode and Movies lists. Each parser walks
 * one top-level array and pulls fields through a reader that tolerates missing values. Poster and
 * backdrop links are built from the image base plus a size. The season and episode parsers can
 * drop entries that have not aired yet, judged against today's date.
 */
package com.belvaro.mshow.utils;

import com.belvaro.mshow.model.Episode;
import com.belvaro.mshow.model.Movies;
import com.belvaro.mshow.model.Season;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Turns the movie database's replies into models.
 */
public final class JsonUtils {
    /**
     * Joined as base + size + path, so size "w342" and path "/x.jpg" give .../t/p/w342/x.jpg.
     */
    private static final String IMAGE_URL = "http://image.tmdb.org/t/p/";

    private JsonUtils() {
    }

    /** The show's seasons; with hideSeason, those not aired yet are left out. */
    public static ArrayList<Season> parseSeason(JsonElement json, boolean hideSeason) {
        ArrayList<Season> seasons = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("seasons")) {
            JsonObject object = element.getAsJsonObject();
            String airDate = string(object, "air_date");
            if (hideSeason && !aired(airDate)) {
                continue;
            }
            Season season = new Season();
            // season_number must be present; without it the get call returns null and the read
            // throws.
            season.setNumber(object.get("season_number").getAsInt());
            season.setName(string(object, "name"));
            season.setThumb(image("w342", string(object, "poster_path")));
            seasons.add(season);
        }
        return seasons;
    }

    /** The season's episodes; with hideEpisode, those not aired yet are left out. */
    public static ArrayList<Episode> parseEpisodes(JsonElement json, boolean hideEpisode) {
        ArrayList<Episode> episodes = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("episodes")) {
            JsonObject object = element.getAsJsonObject();
            String airDate = string(object, "air_date");
            if (hideEpisode && !aired(airDate)) {
                continue;
            }
            Episode episode = new Episode();
            // Only the episode number is read from each entry.
            episode.setEpisode_number(object.get("episode_number").getAsInt());
            episodes.add(episode);
        }
        return episodes;
    }

    /** The titles of a result list; type 0 reads movies, any other TV shows. */
    public static ArrayList<Movies> parseListMovie(JsonElement json, int type) {
        ArrayList<Movies> list = new ArrayList<>();
        for (JsonElement element : json.getAsJsonObject().getAsJsonArray("results")) {
            JsonObject object = element.getAsJsonObject();
            String date = string(object, type == 0 ? "release_date" : "first_air_date");
            Movies movies = new Movies();
            movies.setId(object.get("id").getAsLong());
            movies.setType(type);
            movies.setTitle(string(object, type == 0 ? "title" : "name"));
            // The year is the date's first four characters, so "2020-04-02" gives "2020"; a
            // missing or shorter date gives an empty year.
            movies.setYear(date != null && date.length() >= 4 ? date.substring(0, 4) : "");
            movies.setOverview(string(object, "overview"));
            movies.setThumb(image("w342", string(object, "poster_path")));
            movies.setCover(image("w780", string(object, "backdrop_path")));
            list.add(movies);
        }
        return list;
    }

    private static boolean aired(String airDate) {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
        // Plain string comparison works because yyyy-MM-dd sorts in date order. A date equal to
        // today counts as aired, while a null or empty date never does, so undated entries are
        // hidden when filtering.
        return airDate != null && !airDate.isEmpty() && airDate.compareTo(today) <= 0;
    }

    private static String string(JsonObject object, String name) {
        // Absent keys and JSON null both give null; any other value comes back through
        // getAsString.
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    private static String image(String size, String path) {
        // A null path gives a null link instead of a broken URL.
        return path == null ? null : IMAGE_URL + size + path;
    }
}
