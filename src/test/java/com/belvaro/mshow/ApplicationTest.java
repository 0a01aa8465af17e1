/*
 * Robolectric checks of the application object. They cover its singleton and React host, and the
 * crash handler's log, restart alarm and exit. They also cover the analytics tracker's key and
 * caching, the media data source factories' headers and user agent, and memory trimming of Glide's
 * pool. The last checks are the isRunningApp flag across lifecycle calls and ConfigViewmodel's
 * LiveData.
 */
package com.belvaro.mshow;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.model.TextConfig;
import com.belvaro.mshow.ui.activity.Splash;
import com.belvaro.mshow.viewmodel.ConfigViewmodel;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ApplicationTest {

    /**
     * Robolectric creates the application named in the manifest, so this cast holds only while
     * that is TraktApplication.
     */
    private static TraktApplication app() {
        return (TraktApplication) RuntimeEnvironment.getApplication();
    }

    @Test
    public void startsWithCrashReportingItsHandlerAndTheReactHost() {
        assertSame(app(), TraktApplication.getInstance());
        assertNotNull(app().getReactNativeHost());
    }

    @Test
    public void crashIsLoggedAndSplashRestartsOnceBeforeTheProcessEnds() {
        // This is the handler the application installed as the default at startup.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        SecurityManager previous = System.getSecurityManager();
        // Turns System.exit into an exception carrying the status, so the test can watch the
        // process end without the JVM stopping; the empty checkPermission lets every other action
        // through, including restoring the old manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        IllegalStateException crash = new IllegalStateException("boom");
        try {
            handler.uncaughtException(Thread.currentThread(), crash);
            fail("the process should end");
        } catch (SecurityException e) {
            // The handler must exit with status 2.
            assertEquals("exit 2", e.getMessage());
        } finally {
            // Restored in finally so a failed assertion cannot leave exits blocked for later
            // tests.
            System.setSecurityManager(previous);
        }
        // The first entry under the Crashlytics tag must hold the very throwable that was thrown.
        assertSame(crash, ShadowLog.getLogsForTag(Crashlytics.TAG).get(0).throwable);
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        PendingIntent restart = alarm.operation;
        assertEquals(Splash.class.getName(), shadowOf(restart).getSavedIntent().getComponent().getClassName());
        // FLAG_ONE_SHOT lets the restart intent fire only once.
        assertTrue((shadowOf(restart).getFlags() & PendingIntent.FLAG_ONE_SHOT) != 0);
    }

    @Test
    public void trackerUsesTheStoredKeyAndIsMadeOnce() {
        TestSupport.store(Constants.CONFIG_GA_KEY, "UA-12345-6");
        // &tid is the tracker's tracking id field, taken from the stored key.
        assertEquals("UA-12345-6", app().getDefaultTracker().get("&tid"));
        // Changing the stored key later must have no effect, because the same tracker object keeps
        // being returned.
        TestSupport.store(Constants.CONFIG_GA_KEY, "UA-99999-9");
        assertSame(app().getDefaultTracker(), app().getDefaultTracker());
        assertEquals("UA-12345-6", app().getDefaultTracker().get("&tid"));
    }

    @Test
    public void trackerFallsBackToTheFixedKey() {
        // With no key stored, the fixed fallback id is used.
        assertEquals("UA-00000000-0", app().getDefaultTracker().get("&tid"));
    }

    @Test
    public void cookieHeaderOnlyWhenCookiesAreGiven() {
        HttpDataSource.Factory withCookie = app().buildHttpDataSourceFactory(null, "session=1");
        // A non-empty cookie string becomes a Cookie request header; an empty one adds none.
        assertEquals("session=1", withCookie.getDefaultRequestProperties().getSnapshot().get("Cookie"));
        HttpDataSource.Factory without = app().buildHttpDataSourceFactory(null, "");
        assertFalse(without.getDefaultRequestProperties().getSnapshot().containsKey("Cookie"));
        // Null arguments still have to yield a data source.
        assertNotNull(app().buildDataSourceFactory(null, null).createDataSource());
    }

    @Test
    public void mediaRequestsNameTheAppsVersion() throws Exception {
        final String[] agent = new String[1];
        // Port 0 lets the system pick a free port; the handler records the User-Agent and answers
        // 200 with length -1, meaning no body.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            agent[0] = exchange.getRequestHeaders().getFirst("User-Agent");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            HttpDataSource media = app().buildHttpDataSourceFactory(null, "").createDataSource();
            media.open(new DataSpec(Uri.parse("http://127.0.0.1:" + server.getAddress().getPort() + "/video")));
            media.close();
        } finally {
            server.stop(0);
        }
        // The agent doubles as the failure message, so a mismatch shows what was sent.
        assertTrue(agent[0], agent[0].startsWith("MovieTrakt/1.0 ("));
    }

    @Test
    public void memoryWarningsEmptyGlidesPool() {
        BitmapPool pool = Glide.get(app()).getBitmapPool();
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        // A complete trim and a low-memory call must each leave no 8x8 bitmap to reuse; getDirty
        // returns null when the pool holds none.
        app().onTrimMemory(ComponentCallbacks2.TRIM_MEMORY_COMPLETE);
        assertNull(pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
        pool.put(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        app().onLowMemory();
        assertNull(pool.getDirty(8, 8, Bitmap.Config.ARGB_8888));
    }

    @Test
    public void lifecycleCallbacksKeepIsRunningApp() {
        app().onCreate((Bundle) null);
        // The flag is set on create, survives pause and stop, clears on destroy, and is set again
        // on resume.
        assertTrue(TraktApplication.isRunningApp);
        app().onPause();
        app().onStop();
        assertTrue(TraktApplication.isRunningApp);
        app().onDestroy();
        assertFalse(TraktApplication.isRunningApp);
        app().onResume();
        assertTrue(TraktApplication.isRunningApp);
    }

    @Test
    public void viewModelHoldsTheLastTextConfigInOneLiveData() {
        ConfigViewmodel model = new ConfigViewmodel(app());
        TextConfig last = new TextConfig();
        model.setDataTextConfig(new TextConfig());
        model.setDataTextConfig(last);
        // The getter must return the same LiveData each time, and that LiveData must hold the last
        // config set.
        assertSame(model.getTextConfigMutableLiveData(), model.getTextConfigMutableLiveData());
        assertSame(last, model.getTextConfigMutableLiveData().getValue());
    }
}
