/*
 * Robolectric tests for the subtitle screen with the local server behind it: the list built from
 * two sources in two languages, a chosen subtitle downloaded and handed to the player, an episode
 * filter, a failed download, a failed unzip and the back counter. Storage permissions are granted
 * before each test, and settings are stored before the activity is built so the screen sees them
 * at setup. movie builds the intent for the seeded movie 101, and row finds a row by source and
 * language, failing the test when there is none. Server replies arrive asynchronously, so results
 * are polled with await.
 */
package com.belvaro.mshow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvaro.mshow.callback.UnZipListener;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.model.Episode;
import com.belvaro.mshow.model.Season;
import com.belvaro.mshow.model.Subtitles;
import com.belvaro.mshow.task.UnZipFileTask;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import static com.belvaro.mshow.TestSupport.await;
import static com.belvaro.mshow.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubtitleScreenTest {
    @Rule
    public final TestSupport.Services services = new TestSupport.Services();

    @Before
    public void setUp() {
        // Grants both storage permissions before each test; the download test reads the saved
        // subtitle file back from disk.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Intent extras are typed and getLongExtra returns its default for an int extra, so the id is
     * put as 101L.
     */
    private static Intent movie() {
        return new Intent(RuntimeEnvironment.getApplication(), SubTitleActivity.class)
                .putExtra(Constants.MOVIE_ID, 101L).putExtra(Constants.MOVIE_TITLE, "The Quiet Harbor")
                .putExtra(Constants.MOVIE_YEAR, "2019").putExtra(Constants.PLAY_URL, "http://play/101");
    }

    /**
     * Returns the index of the first row whose Subtitles has the given source and language name;
     * called without using the result, it simply asserts that such a row exists.
     */
    private static int row(ListView list, String source, String language) {
        for (int i = 0; i < list.getCount(); i++) {
            Subtitles subtitles = (Subtitles) list.getItemAtPosition(i);
            if (subtitles.getSource().equals(source) && subtitles.getCountryName().equals(language)) {
                return i;
            }
        }
        // The AssertionError fails the test and names the source and language that were looked
        // for.
        throw new AssertionError("no " + source + " row in " + language);
    }

    @Test
    public void movieListsBothSourcesInBothLanguagesAndPlaysTheChosenSubtitle() throws Exception {
        // A second language, Spanish, is stored before the activity is built, so four rows are
        // expected: two sources times English and Spanish.
        store(Constants.COUNTRY_CODE_ALPHA3_TWO, "spa");
        store(Constants.COUNTRY_NAME_TWO, "Spanish");
        final Activity activity = Robolectric.buildActivity(SubTitleActivity.class, movie()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvSubtitle);
        // Rows come from the server asynchronously; once all four are in, the loading view must be
        // gone.
        await(() -> list.getCount() == 4);
        assertEquals("The Quiet Harbor", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        row(list, "Subscene", "English");
        row(list, "Subscene", "Spanish");
        row(list, Constants.OPENSUB_SOURCES, "Spanish");
        assertEquals(View.GONE, activity.findViewById(R.id.media_route_button).getVisibility());

        list.performItemClick(null, row(list, Constants.OPENSUB_SOURCES, "English"), 0);
        // The click downloads the subtitle before the player starts, so the started activity is
        // first peeked, which leaves it queued, and then taken with getNextStartedActivity.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivityVer2.class.getName(), player.getComponent().getClassName());
        // SUB_URL holds a local file path in a Download folder, and the file's contents are
        // checked for a line from the seeded subtitle.
        File subtitle = new File(player.getStringExtra(Constants.SUB_URL));
        assertEquals("The.Quiet.Harbor.2019.720p.BluRay.srt", subtitle.getName());
        assertEquals("Download", subtitle.getParentFile().getName());
        assertTrue(new String(Files.readAllBytes(subtitle.toPath()), StandardCharsets.UTF_8).contains("Hello, sailor."));
        assertEquals("UTF-8", player.getStringExtra(Constants.SUB_ENCODING));
        assertEquals("http://play/101", player.getStringExtra(Constants.PLAY_URL));
        assertEquals(101, player.getLongExtra(Constants.MOVIE_ID, -1));
        // The player also gets the whole list of four rows, not just the chosen one.
        ArrayList<Subtitles> all = player.getParcelableArrayListExtra(Constants.SUB_LIST_URl);
        assertEquals(4, all.size());
    }

    @Test
    public void showEpisodeTitleAndSubSceneKeepOnlyThatEpisode() throws Exception {
        Season specials = new Season();
        Episode episode = new Episode();
        episode.setEpisode_number(3);
        // MOVIE_TYPE 1 marks a TV show; the season is a default Season and the episode has number
        // 3, which the title shows as S01E03.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubTitleActivity.class)
                .putExtra(Constants.MOVIE_TYPE, 1).putExtra(Constants.MOVIE_ID, 201L)
                .putExtra(Constants.MOVIE_TITLE, "Northern Lights").putExtra(Constants.MOVIE_YEAR, "2016")
                .putExtra(Constants.SEASON_NUMBER, specials).putExtra(Constants.EPISODE_NUMBER, episode);
        Activity activity = Robolectric.buildActivity(SubTitleActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvSubtitle);
        // The first row can land before filtering ends, so settle runs the looper for about half a
        // second more, 25 passes of 20 ms, before the count is checked as exactly one.
        await(() -> list.getCount() > 0);
        TestSupport.settle();
        assertEquals("Northern Lights - S01E03", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(1, list.getCount());
        // Only the file for that episode is kept.
        assertEquals("Northern.Lights.S01E03.HDTV.srt", ((Subtitles) list.getItemAtPosition(0)).getName());
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        Activity activity = Robolectric.buildActivity(SubTitleActivity.class, movie()).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lvSubtitle);
        await(() -> list.getCount() > 0);
        // Stopping the server after the list has loaded makes the download of row 0 fail, which
        // the screen reports with a toast.
        services.server().stop();
        list.performItemClick(null, 0, 0);
        await(() -> "Download sub error!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void unzipOfAFileThatIsNoZipFails() throws Exception {
        File notZip = File.createTempFile("sub", ".zip");
        Files.write(notZip.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
        // A one-slot array lets the anonymous listener record its result, since it can only
        // capture effectively final locals; null means no callback has come yet.
        final String[] result = {null};
        new UnZipFileTask(new UnZipListener() {
            @Override
            public void unZipStart() {
            }

            @Override
            public void unzipSuccess(String link) {
                result[0] = link;
            }

            @Override
            public void unZipError() {
                result[0] = "error";
            }
        }, RuntimeEnvironment.getApplication()).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                notZip.getPath(), notZip.getParent() + "/out");
        await(() -> result[0] != null);
        // A file with a .zip name but plain text content must end in unZipError, not unzipSuccess.
        assertEquals("error", result[0]);
    }

    @Test
    public void backCountsExitsAndResetsOnTheFourth() {
        // Starting from 2, the third back press finishes the screen and stores 3, and the fourth
        // finishes it and resets the counter to 0.
        store(Constants.COUNT_SHOW_ADS_SUBTITLE, 2);
        Activity third = Robolectric.buildActivity(SubTitleActivity.class, movie()).setup().get();
        third.onBackPressed();
        assertTrue(third.isFinishing());
        assertEquals(3, count());

        Activity fourth = Robolectric.buildActivity(SubTitleActivity.class, movie()).setup().get();
        fourth.onBackPressed();
        assertTrue(fourth.isFinishing());
        assertEquals(0, count());
    }

    /**
     * Reads the subtitle ad counter, with -1 meaning it was never stored.
     */
    private static int count() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getInt(Constants.COUNT_SHOW_ADS_SUBTITLE, -1);
    }
}
