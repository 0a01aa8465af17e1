/*
 * Process-wide application object that starts crash reporting, React Native, casting and vector
 * support, and supplies shared services to the rest of the app. onCreate publishes the singleton
 * and installs a default uncaught-exception handler that logs the crash, schedules Splash to
 * relaunch and kills the process. The user agent is computed in attachBaseContext, before
 * onCreate, and is later used by the ExoPlayer data-source factories that callers build per
 * playback, with an optional cookie header. An analytics tracker is created lazily and cached,
 * memory-pressure callbacks go to Glide, and the LifecycleDelegate callbacks only toggle the
 * static isRunningApp flag.
 */
package com.belvaro.mshow;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.support.v7.app.AppCompatDelegate;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.crashlytics.android.Crashlytics;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.soloader.SoLoader;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.dynamic.LifecycleDelegate;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.custom.CommunicatePackage;
import com.belvaro.mshow.ui.activity.Splash;
import com.vallenor.services.RemoteConfig;
import com.video.VideoReactPackage;

import extra.react.bridge.modules.ExtraReactPackage;
import io.fabric.sdk.android.Fabric;
import pl.droidsonroids.casty.Casty;

import java.util.Arrays;
import java.util.List;

public class TraktApplication extends MultiDexApplication implements ReactApplication, LifecycleDelegate {

    /**
     * Set in onCreate and returned by getInstance; it is null until then, and the crash handler
     * depends on it because the handler is installed only after this assignment.
     */
    private static TraktApplication instance;
    private Tracker mTracker;
    private String userAgent;
    /**
     * Written only by the LifecycleDelegate callbacks below: true after onCreate(Bundle) or
     * onResume, false after onDestroy, and false at start.
     */
    public static boolean isRunningApp = false;
    /**
     * Becomes the default handler for every thread, so an uncaught exception anywhere logs the
     * crash, arranges a relaunch of Splash and ends the process.
     */
    private Thread.UncaughtExceptionHandler mCaughtExceptionHandler = new Thread.UncaughtExceptionHandler() {
        @Override
        public void uncaughtException(Thread t, Throwable e) {

            Crashlytics.logException(e);
            // wait 100 ms and restart our application.
            Intent mStartActivity = new Intent(getApplicationContext(), Splash.class);
            // CLEAR_TASK together with NEW_TASK makes the relaunch start a fresh task rather than
            // stacking on activities of the dying process.
            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent mPendingIntent = PendingIntent.getActivity(TraktApplication.getInstance().getBaseContext(), 0, mStartActivity, PendingIntent.FLAG_ONE_SHOT);
            AlarmManager mgr = (AlarmManager) getApplicationContext().getSystemService(Context.ALARM_SERVICE);
            // The alarm has to be set before System.exit below; AlarmManager keeps the one-shot
            // PendingIntent outside this process, so it fires about 100 ms later even though the
            // process is gone.
            mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, mPendingIntent);

            // end app
            System.exit(2);
        }
    };

    /**
     * React Native setup: developer support is off, so the bundled JavaScript is used rather than
     * a dev server, the entry module is index, and the listed packages decide which native modules
     * the JavaScript can call.
     */
    private final ReactNativeHost mReactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return false;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            // Adding a native module to the JavaScript side means adding its package to this list.
            return Arrays.<ReactPackage>asList(
                    new MainReactPackage(),
                    new VideoReactPackage(),
                    new CommunicatePackage(),
                    new ExtraReactPackage()
            );
        }

        @Override
        protected String getJSMainModuleName() {
            return "index";
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before instance is set and before Crashlytics starts, so getInstance still returns
        // null here and an exception thrown now bypasses mCaughtExceptionHandler.
        RemoteConfig.ConT();
        instance = this;
        // Crashlytics must be initialized before the handler below is installed, because the
        // handler calls Crashlytics.logException.
        Fabric.with(this, new Crashlytics()); // Initialize Logging Library

        Thread.setDefaultUncaughtExceptionHandler(mCaughtExceptionHandler);
        Casty.configure("CAST_RECEIVER_APP_ID");

        // A VmPolicy built with no detect calls turns off all VM-wide checks and replaces whatever
        // policy was active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // Loads React Native's native libraries, which must be available before the
        // ReactNativeHost creates its instance.
        SoLoader.init(this, /* native exopackage */ false);
        // Lets AppCompat inflate vector drawables referenced from resources on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    /**
     * Synchronized so concurrent first calls create a single Tracker. The key is read from TinDB
     * on every call, but only the first call uses it, so a key stored later does not affect the
     * cached tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        String ga_key = new TinDB(this).getString(Constants.CONFIG_GA_KEY);
        // A missing or empty stored key falls back to a fixed default id.
        ga_key = (TextUtils.isEmpty(ga_key)) ? "UA-00000000-0" : ga_key;
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            mTracker = analytics.newTracker(ga_key);
        }
        return mTracker;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Computed here, before onCreate, so the HTTP factories have it; Util.getUserAgent
        // combines the MovieTrakt name with the app version and platform details.
        userAgent = Util.getUserAgent(this, "MovieTrakt");
        MultiDex.install(this);
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static TraktApplication getInstance() {
        return instance;
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Passes the system trim level to Glide so it can shrink its caches to match.
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onInflate(Activity activity, Bundle savedInstanceState, Bundle savedInstanceState2) {

    }

    /**
     * A LifecycleDelegate callback, not the Application onCreate above; this overload only raises
     * isRunningApp.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        isRunningApp = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // No view is supplied for this delegate.
        return null;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        isRunningApp = true;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroyView() {

    }

    @Override
    public void onDestroy() {
        isRunningApp = false;
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Drops all of Glide's in-memory caches, a stronger step than the level-based trim above.
        Glide.get(this).clearMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return mReactNativeHost;
    }

    /**
     * The returned factory serves local, asset and content URIs itself and hands http and https
     * URIs to the HTTP factory built below; the listener receives transfer events from both.
     */
    public DataSource.Factory buildDataSourceFactory(TransferListener listener,
                                                     String cookieProperties) {
        return new DefaultDataSourceFactory(this, listener,
                buildHttpDataSourceFactory(listener, cookieProperties));
    }

    public HttpDataSource.Factory buildHttpDataSourceFactory(TransferListener listener, String cookieProperties) {
        // A new factory is made on each call, so a cookie set for one playback is not carried into
        // another.
        DefaultHttpDataSourceFactory sourceFactory = new DefaultHttpDataSourceFactory(userAgent, listener);
        // A null or empty cookie string adds no header; otherwise the Cookie header goes on every
        // request made by sources from this factory.
        if (!TextUtils.isEmpty(cookieProperties)) {
            sourceFactory.getDefaultRequestProperties().set("Cookie", cookieProperties);
        }
        return sourceFactory;
    }

    public boolean useExtensionRenderers() {
        return "".equals("withExtensions");
    }
}
