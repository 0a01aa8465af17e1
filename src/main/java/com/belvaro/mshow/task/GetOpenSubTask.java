/*
 * Searches the subtitle service by title on a background thread and hands the rows to the listener
 * on the main thread. The setters must run before execute, because doInBackground reads mPos,
 * currentSeason and currentEpisode at that point. The slot picks which stored language code and
 * name are used. The reply is parsed as a JSON array, with one Subtitles row per element.
 */
package com.belvaro.mshow.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaro.mshow.callback.GetOpenSubListener;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.model.Subtitles;
import com.belvaro.mshow.network.TraktMovieApi;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Searches the subtitle service by title in the language of its slot (1 or 2), a show's by season
 * and episode too, and reports the rows found.
 */
public class GetOpenSubTask extends AsyncTask<Void, Void, ArrayList<Subtitles>> {
    private final String title;
    private final int type;
    private final GetOpenSubListener listener;
    private final TinDB tinDB;
    /**
     * Slot 1 by default; any value other than 1 reads the second slot's settings.
     */
    private int mPos = 1;
    private int currentSeason;
    private int currentEpisode;

    public GetOpenSubTask(String year, String title, int type, GetOpenSubListener listener, Context context) {
        this.title = title;
        this.type = type;
        this.listener = listener;
        this.tinDB = new TinDB(context);
    }

    /** Whether the search is made as the logged-in user; this app searches without a login, so nothing reads it. */
    public void setLoginUser(boolean loginUser) {
    }

    public void setmPos(int mPos) {
        this.mPos = mPos;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    public void setCurretnSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    @Override
    protected ArrayList<Subtitles> doInBackground(Void... voids) {
        ArrayList<Subtitles> list = new ArrayList<>();
        // The language code stored for the slot, or "eng" when none is stored.
        String language = tinDB.getStringDefaultValue(mPos == 1 ? Constants.COUNTRY_CODE_ALPHA3
                : Constants.COUNTRY_CODE_ALPHA3_TWO, "eng");
        String countryName = tinDB.getStringDefaultValue(mPos == 1 ? Constants.COUNTRY_NAME
                : Constants.COUNTRY_NAME_TWO, "English");
        try {
            // A show (type 1) with episode 3, season 2, title "Lost" and code "eng" gives the
            // service base plus "/search/episode-3/query-Lost/season-2/sublanguageid-eng"; any
            // other type drops the episode and season parts.
            String url = TraktMovieApi.serviceUrl("opensub") + "/search"
                    + (type == 1 ? "/episode-" + currentEpisode : "")
                    + "/query-" + TraktMovieApi.encode(title)
                    + (type == 1 ? "/season-" + currentSeason : "") + "/sublanguageid-" + language;
            for (JsonElement element : JsonParser.parseString(TraktMovieApi.getText(url)).getAsJsonArray()) {
                JsonObject row = element.getAsJsonObject();
                Subtitles subtitles = new Subtitles();
                subtitles.setName(row.get("SubFileName").getAsString());
                subtitles.setUrl(row.get("ZipDownloadLink").getAsString());
                subtitles.setEncoding(row.get("SubEncoding").getAsString());
                subtitles.setIndex(mPos);
                subtitles.setSource(Constants.OPENSUB_SOURCES);
                subtitles.setCountryName(countryName);
                list.add(subtitles);
            }
        } catch (IOException | RuntimeException e) {
            // A failed request, a reply that is not an array, or a row missing a field stops the
            // loop, and the rows built before that point are still returned.
            return list;
        }
        return list;
    }

    @Override
    protected void onPostExecute(ArrayList<Subtitles> subtitles) {
        // Called every time, with an empty list when nothing was found or the search failed before
        // the first row.
        listener.getSubOpenSubSuccess(subtitles);
    }
}
