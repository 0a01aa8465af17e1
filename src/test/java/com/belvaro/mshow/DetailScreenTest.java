/*
 * Robolectric tests that open DetailActivity with type, id, title and year extras against the
 * services of the TestSupport.Services rule. Each waits for the asynchronous replies with await or
 * settle, then reads views, started intents, toasts, the local database and the Trakt lists. They
 * cover movie and show details, seasons and episodes, and collection and watched state with and
 * without a Trakt token. They also cover the trailer, banner choice, replies arriving after the
 * screen is gone, an unknown id, and JsonUtils' filters for what has not aired.
 */
package com.belvaro.mshow;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.database.DatabaseHelper;
import com.belvaro.mshow.model.Episode;
import com.belvaro.mshow.model.Season;
import com.belvaro.mshow.network.TraktMovieApi;
import com.belvaro.mshow.utils.JsonUtils;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.unity3d.ads.UnityAds;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static com.belvaro.mshow.TestSupport.await;
import static com.belvaro.mshow.TestSupport.played;
import static com.belvaro.mshow.TestSupport.settle;
import static com.belvaro.mshow.TestSupport.store;
import static com.belvaro.mshow.TestSupport.trakt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailScreenTest {
    /**
     * Every test runs against this rule's services; serve swaps in edited data, as the specials
     * test does.
     */
    @Rule
    public final TestSupport.Services services = new TestSupport.Services();

    @After
    public void tearDown() {
        // Turns off Unity test mode, which the banner test switches on, so it cannot carry over
        // into other tests.
        UnityAds.setTestMode(false);
    }

    private ActivityController<DetailActivity> screen(int type, long id, String title, String year) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(Constants.MOVIE_TYPE, type).putExtra(Constants.MOVIE_ID, id)
                .putExtra(Constants.MOVIE_TITLE, title).putExtra(Constants.MOVIE_YEAR, year);
        // setup runs the screen through create, start and resume before it is returned.
        return Robolectric.buildActivity(DetailActivity.class, intent).setup();
    }

    private Activity open(int type, long id, String title, String year) {
        return screen(type, id, title, year).get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // A list with no adapter counts as empty, so await can poll before the list is filled.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    private static void clickRow(Activity activity, int id, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Robolectric does no layout pass on its own; without this measure and layout the
        // RecyclerView has no view holder for the position, and the lookup returns null.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void movieShowsTheServersDetailsAndPlaysFromTheSavedPosition() throws Exception {
        // Seeds a saved playback position of 5000 for title 101, which turns the play label into
        // Resume and is passed on when playing.
        played(101, "The Quiet Harbor", 0, "", 5000, 1);
        final Activity activity = open(0, 101, "The Quiet Harbor", "2019");
        // These views fill asynchronously, so the test waits until all four conditions hold
        // together.
        await(() -> text(activity, R.id.tvOverview).length() > 0 && count(activity, R.id.rcSeeAlso) > 0
                && activity.findViewById(R.id.tvTrailer).getVisibility() == View.VISIBLE
                && activity.findViewById(R.id.tvStatus).getVisibility() == View.VISIBLE);

        assertEquals("A lighthouse keeper finds a stranded sailor.", text(activity, R.id.tvOverview));
        assertEquals("7.5", text(activity, R.id.tvRate));
        assertEquals("125mins", text(activity, R.id.tvDuration));
        assertEquals("2019", text(activity, R.id.tvYear));
        assertEquals("In cinemas", text(activity, R.id.tvStatus));
        assertEquals(1, count(activity, R.id.rcSeeAlso));
        assertEquals("Resume", text(activity, R.id.tvPlay));

        activity.findViewById(R.id.vPlay).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(LinkActivity.class.getName(), play.getComponent().getClassName());
        // The saved position is passed to LinkActivity together with the id and the poster and
        // backdrop links.
        assertEquals(5000, play.getLongExtra(Constants.DURATION_CURRENT, -1));
        assertEquals(101, play.getLongExtra(Constants.MOVIE_ID, -1));
        assertEquals("http://image.tmdb.org/t/p/w342//harbor.jpg", play.getStringExtra(Constants.MOVIE_THUMB));
        assertEquals("http://image.tmdb.org/t/p/w780//harbor-wide.jpg", play.getStringExtra(Constants.MOVIE_COVER));

        // Row 0 of the similar list is title 102, and clicking it opens another DetailActivity.
        clickRow(activity, R.id.rcSeeAlso, 0);
        Intent similar = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals(102, similar.getLongExtra(Constants.MOVIE_ID, -1));
    }

    @Test
    public void showListsSeasonsWithoutSpecialsAndSendsTheFirstSeasonsEpisodes() throws Exception {
        final Activity activity = open(1, 201, "Northern Lights", "2016");
        await(() -> count(activity, R.id.rcSeason) == 2);
        final Intent[] play = new Intent[1];
        // Play is clicked again and again until the started intent carries the episode list, since
        // an earlier click can start one without it.
        await(() -> {
            activity.findViewById(R.id.vPlay).performClick();
            play[0] = shadowOf(activity).getNextStartedActivity();
            return play[0].hasExtra(Constants.TV_EPISODES);
        });
        // The play intent carries season 1 with its three episodes.
        assertEquals(1, ((Season) play[0].getParcelableExtra(Constants.SEASON_NUMBER)).getNumber());
        ArrayList<Episode> episodes = play[0].getParcelableArrayListExtra(Constants.TV_EPISODES);
        assertEquals(3, episodes.size());

        // After imgWrapSeason is clicked, the first season row opens EpisodeActivity for season 2.
        activity.findViewById(R.id.imgWrapSeason).performClick();
        clickRow(activity, R.id.rcSeason, 0);
        Intent episode = shadowOf(activity).getNextStartedActivity();
        assertEquals(EpisodeActivity.class.getName(), episode.getComponent().getClassName());
        assertEquals(2, ((Season) episode.getParcelableExtra(Constants.SEASON_NUMBER)).getNumber());
    }

    @Test
    public void showWhoseOnlySeasonIsSpecialsStillShowsItsDetails() throws Exception {
        JsonObject data = TestSupport.seededData();
        JsonArray seasons = data.getAsJsonArray("shows").get(0).getAsJsonObject().getAsJsonArray("seasons");
        // Removes entries from index 1 until only the first season of the first show is left.
        while (seasons.size() > 1) {
            seasons.remove(1);
        }
        File file = File.createTempFile("services", ".json");
        // The edited data goes to a temp file for serve, and the file is deleted right after serve
        // returns.
        Files.write(file.toPath(), data.toString().getBytes("UTF-8"));
        services.serve(file.getPath());
        file.delete();

        final Activity activity = open(1, 201, "Northern Lights", "2016");
        await(() -> text(activity, R.id.tvOverview).length() > 0);
        // Details still load, though no season rows are shown.
        assertEquals("8.1", text(activity, R.id.tvRate));
        assertEquals(0, count(activity, R.id.rcSeason));
    }

    @Test
    public void collectionFollowsTraktWithAToken() throws Exception {
        // With a stored Trakt token, collection and watched actions go to the Trakt lists.
        store(Constants.TOKEN_TRAKT, "demo-token");
        final Activity activity = open(0, 102, "Paper Lanterns", "2021");
        final View collection = activity.findViewById(R.id.imgAddCollection);
        // Title 102 starts in the Trakt collection, so the icon becomes activated once loaded.
        await(collection::isActivated);

        collection.performClick();
        await(() -> !collection.isActivated());
        assertEquals("Remove collection success", ShadowToast.getTextOfLatestToast());
        // After removal the Trakt movie collection is empty, and adding the title back makes it
        // one entry.
        assertEquals(0, TraktMovieApi.getCollectionTrakt("movies", "demo-token").blockingFirst().getAsJsonArray().size());

        collection.performClick();
        await(collection::isActivated);
        assertEquals("Add collection success!", ShadowToast.getTextOfLatestToast());
        assertEquals(1, TraktMovieApi.getCollectionTrakt("movies", "demo-token").blockingFirst().getAsJsonArray().size());
    }

    @Test
    public void withoutATokenCollectionAsksForLoginAndWatchedStaysLocal() throws Exception {
        Activity activity = open(0, 101, "The Quiet Harbor", "2019");
        settle();
        activity.findViewById(R.id.imgAddCollection).performClick();
        // Without a token, the collection button only shows a login toast.
        assertEquals("Please login Trakt.tv", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.imgWatched).performClick();
        // Watched is still stored in the local database.
        assertTrue(new DatabaseHelper(activity).isWatchedMovie("101"));
    }

    @Test
    public void watchedWithATokenWritesTheLocalTableAndTraktHistory() throws Exception {
        store(Constants.TOKEN_TRAKT, "demo-token");
        Activity activity = open(0, 101, "The Quiet Harbor", "2019");
        settle();
        View watched = activity.findViewById(R.id.imgWatched);
        watched.performClick();
        // Each click toggles both the Trakt history entry and the local watched flag.
        await(() -> trakt("history/movies", "demo-token").size() == 1);
        assertTrue(new DatabaseHelper(activity).isWatchedMovie("101"));
        watched.performClick();
        await(() -> trakt("history/movies", "demo-token").size() == 0);
        assertFalse(new DatabaseHelper(activity).isWatchedMovie("101"));
    }

    @Test
    public void trailerOpensWithItsKeyWhenYouTubeIsInstalled() throws Exception {
        PackageInfo youtube = new PackageInfo();
        youtube.packageName = "com.google.android.youtube";
        // Installing a package named like YouTube makes the trailer open TrailerActivity with the
        // video key.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(youtube);
        final Activity activity = open(0, 101, "The Quiet Harbor", "2019");
        await(() -> activity.findViewById(R.id.tvTrailer).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.tvTrailer).performClick();
        Intent trailer = shadowOf(activity).getNextStartedActivity();
        assertEquals(TrailerActivity.class.getName(), trailer.getComponent().getClassName());
        assertEquals("qH4rb0rTr1", trailer.getStringExtra(TrailerActivity.YOUTUBE_ID));
    }

    @Test
    public void bannersFollowTheCodesOrder() throws Exception {
        ViewGroup amazon = (ViewGroup) open(0, 101, "The Quiet Harbor", "2019").findViewById(R.id.bannerContainer);
        // With no ad flags stored, the single banner is an Amazon AdLayout.
        assertEquals(1, amazon.getChildCount());
        assertTrue(amazon.getChildAt(0) instanceof AdLayout);

        // Stored flags persist across the opens in this test, so each step builds on the one
        // before.
        store(Constants.ENABLE_ADMOB, true);
        ViewGroup admob = (ViewGroup) open(0, 101, "The Quiet Harbor", "2019").findViewById(R.id.bannerContainer);
        assertEquals(1, admob.getChildCount());
        assertTrue(admob.getChildAt(0) instanceof AdView);

        store(Constants.ENABLE_AMZ, false);
        store(Constants.ENABLE_ADMOB, false);
        // With Amazon and AdMob both off and Unity in test mode, the single banner is neither an
        // AdLayout nor an AdView.
        UnityAds.setTestMode(true);
        ViewGroup unity = (ViewGroup) open(0, 101, "The Quiet Harbor", "2019").findViewById(R.id.bannerContainer);
        assertEquals(1, unity.getChildCount());
        assertFalse(unity.getChildAt(0) instanceof AdLayout || unity.getChildAt(0) instanceof AdView);
    }

    @Test
    public void leavingBeforeTheRepliesArriveLeavesTheViewsEmpty() throws Exception {
        final List<Runnable> held = new ArrayList<>();
        // Replaces the io scheduler with one that only queues its tasks, so no request runs while
        // the screen is alive.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(held::add));
        TextView overview;
        try {
            ActivityController<DetailActivity> screen = screen(1, 201, "Northern Lights", "2016");
            overview = (TextView) screen.get().findViewById(R.id.tvOverview);
            // The queued requests run only after destroy, so their replies arrive once the screen
            // is gone, and the overview must stay empty.
            screen.pause().stop().destroy();
            for (Runnable request : held) {
                request.run();
            }
        } finally {
            // reset restores the default schedulers for later tests even if a step fails.
            RxJavaPlugins.reset();
        }
        settle();
        assertEquals("", overview.getText().toString());
    }

    @Test
    public void unknownTitleOpensWithoutData() throws Exception {
        // An id missing from the served data still opens, with an empty overview and no similar
        // rows.
        Activity activity = open(0, 999, "Nothing", "2000");
        settle();
        assertEquals("", text(activity, R.id.tvOverview));
        assertEquals(0, count(activity, R.id.rcSeeAlso));
    }

    @Test
    public void hideFlagsDropWhatHasNotAired() {
        // Seasons: one aired, one in the future and one with a null date; episodes: one aired and
        // one in the future.
        String show = "{\"seasons\":[{\"season_number\":1,\"air_date\":\"2016-01-10\"},"
                + "{\"season_number\":2,\"air_date\":\"2999-01-01\"},{\"season_number\":3,\"air_date\":null}],"
                + "\"episodes\":[{\"id\":1,\"episode_number\":1,\"season_number\":1,\"air_date\":\"2016-01-10\"},"
                + "{\"id\":2,\"episode_number\":2,\"season_number\":1,\"air_date\":\"2999-01-01\"}]}";
        // Without hiding, all three seasons stay; with hiding, only the aired one does.
        assertEquals(3, JsonUtils.parseSeason(JsonParser.parseString(show), false).size());
        assertEquals(1, JsonUtils.parseSeason(JsonParser.parseString(show), true).size());
        assertEquals(2, JsonUtils.parseEpisodes(JsonParser.parseString(show), false).size());
        // Hiding keeps only episode 1, the aired one.
        assertEquals(1, JsonUtils.parseEpisodes(JsonParser.parseString(show), true).get(0).getEpisode_number());
        String tv = "{\"results\":[{\"id\":7,\"name\":\"Salt Roads\",\"first_air_date\":\"2020-04-02\",\"poster_path\":null}]}";
        // A TV result takes its year from first_air_date, and a null poster path is accepted.
        assertEquals("2020", JsonUtils.parseListMovie(JsonParser.parseString(tv), 1).get(0).getYear());
    }
}
