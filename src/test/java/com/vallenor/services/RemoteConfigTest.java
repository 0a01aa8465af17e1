/*
 * Tests the remote-config task that reads the config from the local server into static fields of
 * RemoteConfig, TransitionConfig and AdsObj. Because those fields are static and shared across
 * tests, setUp writes known "BEFORE" values first so each test can tell which fields changed.
 * fetch runs the task against a server path and waits for it to finish; one test instead feeds a
 * trimmed config straight to onProgressUpdate.
 */
package com.vallenor.services;

import android.os.AsyncTask;

import com.belvaro.mshow.AdsObj;
import com.belvaro.mshow.TestSupport;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    @Rule
    public final TestSupport.Services services = new TestSupport.Services();

    @Before
    public void setUp() {
        RemoteConfig.upA = null;
        RemoteConfig.upB = null;
        RemoteConfig.imageUp = "BEFORE";
        RemoteConfig.ytk = "BEFORE";
        RemoteConfig.uDlockDet = "BEFORE";
        // "eng" is the language the default test expects; a test that needs another language sets
        // it before fetching.
        RemoteConfig.lng = "eng";
        AdsObj.bannerID = "BEFORE";
        AdsObj.interstetialID = "BEFORE";
    }

    /**
     * Runs the task on the server URL plus the path and polls its status until FINISHED, for up to
     * five seconds.
     */
    private void fetch(String path) throws Exception {
        final RemoteConfig.MyAsyncTaskgetNews task = new RemoteConfig.MyAsyncTaskgetNews();
        task.execute(services.server().url() + path);
        TestSupport.await(() -> task.getStatus() == AsyncTask.Status.FINISHED);
    }

    /**
     * Copies the seeded config, drops one key from its BIIP object and returns the JSON text that
     * the task's progress step parses.
     */
    private static String details(String without) throws Exception {
        JsonObject config = TestSupport.seededData().getAsJsonObject("config");
        config.getAsJsonObject("BIIP").remove(without);
        return config.toString();
    }

    @Test
    public void replyFillsTheFieldsAndAppliesTheAdIds() throws Exception {
        fetch("/config");
        assertEquals("AMAZON_APP_KEY", RemoteConfig.imageUp);
        assertEquals("SPLASHMSG_EN", RemoteConfig.splashMsg);
        assertEquals("YOUTUBE_KEY", RemoteConfig.ytk);
        assertEquals("REMOTE_BANNER_ID", TransitionConfig.transA);
        assertEquals("REMOTE_BANNER_ID", AdsObj.bannerID);
        assertEquals("REMOTE_INTERSTITIAL_ID", AdsObj.interstetialID);
    }

    @Test
    public void aNamedLanguageReadsItsOwnKeys() throws Exception {
        // With "ara" the task reads the _AR variants of the keys.
        RemoteConfig.lng = "ara";
        fetch("/config");
        assertEquals("AMAZON_APP_KEY_AR", RemoteConfig.imageUp);
        assertEquals("SPLASHMSG_AR", RemoteConfig.splashMsg);
        assertEquals("PACKREC_AR", RemoteConfig.packRec);
    }

    @Test
    public void aMissingKeyKeepsTheFieldsFromThereOn() throws Exception {
        // Without rateC, imageUp is still set while uDlockDet and ytk keep BEFORE, so a missing
        // key stops the filling part-way instead of leaving every field unchanged.
        new RemoteConfig.MyAsyncTaskgetNews().onProgressUpdate(details("rateC"));
        assertEquals("AMAZON_APP_KEY", RemoteConfig.imageUp);
        assertEquals("BEFORE", RemoteConfig.uDlockDet);
        assertEquals("BEFORE", RemoteConfig.ytk);
    }

    @Test
    public void noReplyChangesNothing() throws Exception {
        // An unknown path gives no usable reply, and every checked field keeps its BEFORE value.
        fetch("/missing");
        assertEquals("BEFORE", RemoteConfig.imageUp);
        assertEquals("BEFORE", AdsObj.bannerID);
        assertEquals("BEFORE", AdsObj.interstetialID);
    }
}
