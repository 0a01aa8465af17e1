/*
 * Runs a three-step scrape on a worker thread. It searches the site by title, picks the title's
 * page from the search results, then reads that page's subtitle rows and opens each wanted row's
 * own page to find its download button. Rows are kept only if they match one of the two language
 * names read from TinDB at construction. For a show, a row must also carry an SxxEyy code built
 * from the season and episode setters, which have to be called before execute. Each subtitle found
 * goes to the listener on the UI thread at once; nothing is reported when no page matches or a
 * request fails.
 */
package com.belvaro.mshow.task;

import android.content.Context;
import android.os.AsyncTask;

import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.model.Subtitles;
import com.belvaro.mshow.network.TraktMovieApi;
import com.belvaro.mshow.callback.GetSubsceneListener;

import java.io.IOException;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the title's subtitles on the SubScene site: the title's page (a movie by its name and
 * year, a show's season by "Name - First Season" and so on), then each subtitle in the stored
 * languages, for a show only the set episode's; one callback a subtitle, with its download link.
 */
public class GetSubSceneTask extends AsyncTask<Void, Subtitles, Void> {
    private static final String SOURCE = "Subscene";
    /**
     * Season words for the search match, indexed by season minus one; seasons past twelve, and
     * zero or below, fall back to forms such as "13th".
     */
    private static final String[] ORDINALS = {"First", "Second", "Third", "Fourth", "Fifth", "Sixth", "Seventh", "Eighth", "Ninth", "Tenth", "Eleventh", "Twelfth"};
    /**
     * Captures a search result's relative link and its visible text.
     */
    private static final Pattern TITLE_LINK = Pattern.compile("<a href=\"(/subtitles/[^\"]+)\">([^<]+)</a>");
    /**
     * Captures a subtitle row's link, then the text of its first span, read as the language, and
     * of its second span, read as the release name; surrounding whitespace is kept out of both
     * groups.
     */
    private static final Pattern ROW = Pattern.compile(
            "<a href=\"(/subtitles/[^\"]+)\">\\s*<span[^>]*>\\s*([^<]+?)\\s*</span>\\s*<span>\\s*([^<]+?)\\s*</span>");
    /**
     * Matches only when href comes before id="downloadButton" inside the same tag; the reverse
     * order finds nothing.
     */
    private static final Pattern DOWNLOAD = Pattern.compile("<a[^>]*href=\"([^\"]+)\"[^>]*id=\"downloadButton\"");

    private final String year;
    private final int type;
    private final String title;
    private final GetSubsceneListener listener;
    private final String language;
    private final String languageTwo;
    /**
     * Read only for shows; left at zero, the episode filter would look for S00E00.
     */
    private int currentSeason;
    private int currentEpisode;

    public GetSubSceneTask(Context context, String year, int type, String title, GetSubsceneListener listener) {
        this.year = year;
        this.type = type;
        this.title = title;
        this.listener = listener;
        TinDB tinDB = new TinDB(context);
        // Both languages fall back to English when nothing is stored, so with no preference only
        // English rows are kept.
        this.language = tinDB.getStringDefaultValue(Constants.COUNTRY_NAME, "English");
        this.languageTwo = tinDB.getStringDefaultValue(Constants.COUNTRY_NAME_TWO, "English");
    }

    public void setCurrentSeason(int currentSeason) {
        this.currentSeason = currentSeason;
    }

    public void setCurrentEpisode(int currentEpisode) {
        this.currentEpisode = currentEpisode;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String base = TraktMovieApi.serviceUrl("subscene");
        try {
            String titlePage = findTitlePage(TraktMovieApi.getText(base + "/subtitles/searchbytitle?query="
                    + TraktMovieApi.encode(title)));
            // No matching title page ends the task without any callback.
            if (titlePage == null) {
                return null;
            }
            Matcher row = ROW.matcher(TraktMovieApi.getText(base + titlePage));
            while (row.find()) {
                String rowLanguage = row.group(2);
                String name = row.group(3);
                if (!wanted(rowLanguage, name)) {
                    continue;
                }
                // Costs one extra request per wanted row; rows that fail the filter are never
                // fetched.
                Matcher download = DOWNLOAD.matcher(TraktMovieApi.getText(base + row.group(1)));
                if (download.find()) {
                    Subtitles subtitles = new Subtitles();
                    subtitles.setName(name);
                    // The download href is relative, so the service base is put in front of it.
                    subtitles.setUrl(base + download.group(1));
                    subtitles.setCountryName(rowLanguage);
                    subtitles.setSource(SOURCE);
                    publishProgress(subtitles);
                }
            }
        } catch (IOException e) {
            return null;
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Subtitles... values) {
        // Runs on the UI thread once for each publishProgress call, so the listener receives one
        // subtitle at a time.
        listener.getSubSceneSuccess(values[0]);
    }

    /** The link of the movie's page, or of the show's season page. */
    private String findTitlePage(String searchPage) {
        // For a movie "Dune" from 2021 the wanted text is "Dune (2021)" and must equal the link
        // text, ignoring case; for a show "Northern Lights" in season 2 it is "Northern Lights -
        // Second Season" and only has to start the link text.
        String wanted = type == 0 ? title + " (" + year + ")"
                : title + " - " + (currentSeason >= 1 && currentSeason <= ORDINALS.length
                ? ORDINALS[currentSeason - 1] : currentSeason + "th") + " Season";
        Matcher link = TITLE_LINK.matcher(searchPage);
        while (link.find()) {
            String text = link.group(2).trim();
            if (type == 0 ? text.equalsIgnoreCase(wanted) : text.toLowerCase(Locale.US).startsWith(wanted.toLowerCase(Locale.US))) {
                // The first qualifying link in page order wins.
                return link.group(1);
            }
        }
        return null;
    }

    /** A row in one of the stored languages, and for a show, of the set episode. */
    private boolean wanted(String rowLanguage, String name) {
        if (!rowLanguage.equalsIgnoreCase(language) && !rowLanguage.equalsIgnoreCase(languageTwo)) {
            return false;
        }
        // For season 2 episode 5 the release name must contain S02E05 in any case; movies pass on
        // language alone.
        return type == 0 || name.toUpperCase(Locale.US).contains(
                String.format(Locale.US, "S%02dE%02d", currentSeason, currentEpisode));
    }
}
