package com.belvaro.mshow;

import android.content.ContentValues;
import android.preference.PreferenceManager;

import com.belvaro.mshow.database.DatabaseHelper;
import com.belvaro.mshow.network.TraktMovieApi;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import localservices.LocalServices;

import static org.junit.Assert.assertTrue;

/** Test helpers: the local server, stored settings, recent rows, and waiting for background work. */
public final class TestSupport {
    private TestSupport() {
    }

    /** The local server for each test, with the app's services pointed at it. */
    public static final class Services extends ExternalResource {
        private LocalServices server;

        @Override
        protected void before() throws Exception {
            serve(LocalServices.DATA_FILE);
        }

        /** Serves the given data file in place of the running server. */
        public void serve(String dataFile) throws IOException {
            if (server != null) {
                server.stop();
            }
            server = LocalServices.start(dataFile);
            System.setProperty(TraktMovieApi.SERVICES_PROPERTY, server.url());
        }

        @Override
        protected void after() {
            server.stop();
        }

        public LocalServices server() {
            return server;
        }
    }

    /** The seeded data file that the local server serves. */
    public static JsonObject seededData() throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get(LocalServices.DATA_FILE)), "UTF-8")).getAsJsonObject();
    }

    /** A stored setting in the default shared preferences, where TinDB reads it; the start host uses it too. */
    public static void store(String key, Object value) {
        android.content.SharedPreferences.Editor editor =
                PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
        if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** A recent row as the player writes it. */
    public static void played(long id, String title, int type, String episode, long position, long updated) {
        ContentValues values = new ContentValues();
        values.put("id", String.valueOf(id));
        values.put("title", title);
        values.put("year", "2019");
        values.put("type", type);
        values.put("episode", episode);
        values.put("play_pos", position);
        values.put("updated", updated);
        new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .insert(DatabaseHelper.TABLE_RECENT, null, values);
    }

    /** A Trakt list of the local server ("history/movies", ...) for the token. */
    public static JsonArray trakt(String list, String token) throws Exception {
        return JsonParser.parseString(new String(TraktMovieApi.read(TraktMovieApi.open(
                TraktMovieApi.serviceUrl("trakt") + "/sync/" + list, token)), "UTF-8")).getAsJsonArray();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (true) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /** Lets running background work finish and its results reach the main thread. */
    public static void settle() throws Exception {
        for (int i = 0; i < 25; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
