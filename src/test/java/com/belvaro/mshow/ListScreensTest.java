/*
 * Robolectric tests that drive the history, search, watchlist and splash screens and check their
 * rows, clicks, stored counters and banners, with the local server from the Services rule behind
 * every test. Each test seeds shared preferences through store, or the recent table through
 * played, before it builds its activity, so seeding must come first. The helpers read a list as
 * one comma-joined string, switch the movie/TV type through the popup menu, and read an int
 * setting with -1 for absent. Slow results are polled with await, and the AppLovin test-ads flag
 * that one test turns on is switched off after every test.
 */
package com.belvaro.mshow;

import android.app.Activity;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amazon.device.ads.AdLayout;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinSdk;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.database.DatabaseHelper;
import com.belvaro.mshow.ui.activity.Splash;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.belvaro.mshow.TestSupport.await;
import static com.belvaro.mshow.TestSupport.played;
import static com.belvaro.mshow.TestSupport.settle;
import static com.belvaro.mshow.TestSupport.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * JUnit runs this rule around every test: it starts a local server, points the app's services
     * property at its URL and stops it afterwards, so no test sees another test's server.
     */
    @Rule
    public final TestSupport.Services services = new TestSupport.Services();

    @After
    public void tearDown() {
        // Switches off the static test-ads flag that the seventh-back test sets; being static, it
        // would otherwise carry into later tests in the same run.
        AppLovinSdk.setTestAds(false);
    }

    /**
     * Joins the toString of every item in the list with the given id, e.g. two rows give "Iron
     * Meadow (2019), The Quiet Harbor (2019)", and an empty list gives "". Comparing one string
     * checks both the contents and their order.
     */
    private static String rows(Activity activity, int id) {
        ListView list = (ListView) activity.findViewById(id);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            // The separator is added only once the builder holds text, so there is no leading
            // comma.
            rows.append(rows.length() > 0 ? ", " : "").append(list.getItemAtPosition(i));
        }
        return rows.toString();
    }

    /** Opens the type menu and picks the entry at the position (0 movies, 1 TV shows). */
    private static void chooseType(Activity activity, int position) {
        // The click on vType is expected to show the type menu as a PopupWindow; the shadow
        // application records the latest popup shown, which the next line reads.
        activity.findViewById(R.id.vType).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The menu's list is found inside the popup's content view and clicked by position, with
        // no row view and id 0.
        findList(popup.getContentView()).performItemClick(null, position, 0);
    }

    /**
     * Depth-first search that returns the first ListView met, the view itself included, or null if
     * the tree holds none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // For a view that is not a ViewGroup the condition fails at once, so leaves end the search
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Reads an int from the default shared preferences, where store writes; -1 means the key was
     * never written, which keeps it apart from a counter reset to 0.
     */
    private static int stored(String key) {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getInt(key, -1);
    }

    @Test
    public void historyListsATypeSwitchesAndDeletesMarkedRows() throws Exception {
        // Recent rows: id, title, type (0 movie, 1 TV), episode, position and updated time; played
        // always stores the year "2019", which is why every history row shows (2019).
        played(101, "The Quiet Harbor", 0, "", 10, 1);
        played(103, "Iron Meadow", 0, "", 10, 2);
        played(201, "Northern Lights", 1, "S1E2", 10, 3);
        Activity activity = Robolectric.buildActivity(RecentActivity.class).setup().get();
        assertEquals("History", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Only the two movies appear, and Iron Meadow, with updated 2, comes before The Quiet
        // Harbor, with updated 1.
        assertEquals("Iron Meadow (2019), The Quiet Harbor (2019)", rows(activity, R.id.lvList));

        // Switching to TV shows leaves only the type-1 row.
        chooseType(activity, 1);
        assertEquals("Northern Lights (2019)", rows(activity, R.id.lvList));
        assertEquals("TV Show", ((TextView) activity.findViewById(R.id.tvType)).getText().toString());
        chooseType(activity, 0);
        assertEquals("Movies", ((TextView) activity.findViewById(R.id.tvType)).getText().toString());

        ListView list = (ListView) activity.findViewById(R.id.lvList);
        // Outside selection mode a row click opens the detail screen and leaves no row checked.
        list.performItemClick(null, 0, 0);
        assertEquals(DetailActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, list.getCheckedItemCount());

        // imgSelected toggles selection mode; entering it shows the delete button.
        activity.findViewById(R.id.imgSelected).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imgDelete).getVisibility());
        list.performItemClick(null, 1, 0);
        // Leaving selection mode clears the checked row and hides delete again.
        activity.findViewById(R.id.imgSelected).performClick();
        assertEquals(0, list.getCheckedItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.imgDelete).getVisibility());

        activity.findViewById(R.id.imgSelected).performClick();
        // In selection mode a row click only checks the row, here The Quiet Harbor with id 101,
        // and starts no screen.
        list.performItemClick(null, 1, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Delete removes the checked row from the list and its record from the database.
        activity.findViewById(R.id.imgDelete).performClick();
        assertEquals("Iron Meadow (2019)", rows(activity, R.id.lvList));
        assertFalse(new DatabaseHelper(activity).isRecent("101"));

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void searchListsMatchesAndEnterOpensOneSearch() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final EditText field = (EditText) activity.findViewById(R.id.edtSearch);
        // The first back press leaves the search screen open; only the back press at the end of
        // the test finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // Typing starts a search against the local server; results arrive asynchronously, so the
        // count is polled with await, which idles the main looper for up to five seconds.
        field.setText("harbor");
        final ListView list = (ListView) activity.findViewById(R.id.lvSearch);
        await(() -> list.getCount() == 1);
        assertEquals("The Quiet Harbor (2019)", list.getItemAtPosition(0).toString());

        // Enter is sent as a down and an up event; the null check below shows the pair starts the
        // search screen only once.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        Intent search = shadowOf(activity).getNextStartedActivity();
        // The started intent carries the typed text under SEARCH_KEY and is then given to
        // SearchDetailActivity, which must list the same match.
        assertEquals("harbor", search.getStringExtra(Constants.SEARCH_KEY));
        assertNull(shadowOf(activity).getNextStartedActivity());

        final Activity found = Robolectric.buildActivity(SearchDetailActivity.class, search).setup().get();
        await(() -> "The Quiet Harbor (2019)".equals(rows(found, R.id.lvSearch)));

        // With an empty field, Enter only shows a toast and starts nothing.
        field.setText("");
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("Please input search movie name?", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // The finishing back press stores the search ad counter as 1.
        assertEquals(1, stored(Constants.COUNT_SHOW_ADS_SEARCH));
    }

    @Test
    public void searchMovesFocusDownToTheList() throws Exception {
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.edtSearch)).setText("a");
        final ListView list = (ListView) activity.findViewById(R.id.lvSearch);
        // The seeded data holds three titles matching "a"; the list must be filled before
        // DPAD_DOWN can move focus into it.
        await(() -> list.getCount() == 3);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        assertTrue(list.hasFocus());
    }

    @Test
    public void watchlistListsSortsAndSwitchesWithAToken() throws Exception {
        // The token is stored before the activity is built, since without one the screen asks for
        // login during setup, as the next test shows.
        store(Constants.TOKEN_TRAKT, "demo-token");
        final Activity activity = Robolectric.buildActivity(WatchListActivity.class).setup().get();
        assertEquals("Watchlist", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Server order is The Quiet Harbor (2019) then Iron Meadow (2018); each imgSort click
        // reverses the order, so two clicks restore it.
        await(() -> "The Quiet Harbor (2019), Iron Meadow (2018)".equals(rows(activity, R.id.lvList)));
        activity.findViewById(R.id.imgSort).performClick();
        assertEquals("Iron Meadow (2018), The Quiet Harbor (2019)", rows(activity, R.id.lvList));
        activity.findViewById(R.id.imgSort).performClick();
        assertEquals("The Quiet Harbor (2019), Iron Meadow (2018)", rows(activity, R.id.lvList));

        // Picking TV shows fetches that list from the server again, so it is awaited too.
        chooseType(activity, 1);
        await(() -> "Northern Lights (2016)".equals(rows(activity, R.id.lvList)));
    }

    @Test
    public void watchlistWithoutATokenAsksForLogin() {
        Robolectric.buildActivity(WatchListActivity.class).setup();
        // The toast is read straight after setup with no await, so it must be shown while the
        // activity is created.
        assertEquals("Please login Trakt.tv", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void watchlistBackCountsAndTheSeventhShowsTheStoredAppLovinAd() {
        // Starting from 5, the sixth back press finishes the screen and stores 6; the seventh,
        // with AppLovin test ads on, has a loaded ad, and its back press resets the counter to 0.
        store(Constants.COUNT_SHOW_ADS_WATCHLIST, 5);
        Activity sixth = Robolectric.buildActivity(WatchListActivity.class).setup().get();
        sixth.onBackPressed();
        assertTrue(sixth.isFinishing());
        assertEquals(6, stored(Constants.COUNT_SHOW_ADS_WATCHLIST));

        AppLovinSdk.setTestAds(true);
        WatchListActivity seventh = Robolectric.buildActivity(WatchListActivity.class).setup().get();
        assertTrue(seventh.loadedAd != null);
        seventh.onBackPressed();
        assertTrue(seventh.isFinishing());
        assertEquals(0, stored(Constants.COUNT_SHOW_ADS_WATCHLIST));
    }

    @Test
    public void splashOpensHistorySearchAndWatchlist() {
        Activity splash = Robolectric.buildActivity(Splash.class).setup().get();
        // Buttons and expected screens are paired by index; getNextStartedActivity removes each
        // intent it returns, so every loop pass sees only its own click.
        int[] buttons = {R.id.btnHistory, R.id.btnSearch, R.id.btnWatchlist};
        Class<?>[] screens = {RecentActivity.class, SearchActivity.class, WatchListActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            splash.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void appLovinBannersFollowAFailedAmazonBanner() throws Exception {
        // Amazon testing is not enabled here, so AdRegistration.load reports a failed load; each
        // screen must then hold exactly two banners, the AdLayout first and an AppLovin view after
        // it.
        store(Constants.ENABLE_AMZ, true);
        for (Class<? extends Activity> screen : new Class[]{RecentActivity.class, SearchActivity.class, WatchListActivity.class}) {
            ViewGroup banners = (ViewGroup) Robolectric.buildActivity(screen).setup().get().findViewById(R.id.bannerContainer);
            assertEquals(2, banners.getChildCount());
            assertTrue(banners.getChildAt(0) instanceof AdLayout);
            assertTrue(banners.getChildAt(1) instanceof AppLovinAdView);
        }
    }
}
