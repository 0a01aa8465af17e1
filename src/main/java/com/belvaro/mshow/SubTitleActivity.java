/*
 * Shows the subtitles found for one movie or TV episode, downloads and unzips the one the user
 * taps, and opens the player with it. loadData reads the intent extras and sets the title. It then
 * starts a scene scraping task and two external-id lookups, one per preferred language, and all of
 * them append to the shared mSubtitles list shown in the list view. A tap stores the row in
 * subtitleData and asks for storage permission. A download task, an unzip task and intentPlayer
 * then run in that order, and intentPlayer forwards every received extra plus the subtitle path
 * and encoding. Stored flags choose the banner, and a stored counter makes one back press in four
 * try to show an interstitial before the screen closes.
 */
package com.belvaro.mshow;

import android.Manifest;
import android.app.ProgressDialog;
import android.app.UiModeManager;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.MediaRouteButton;
import android.support.v7.view.ContextThemeWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.InterstitialAd;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.belvaro.mshow.adapter.SubtitlesAdapter;
import com.belvaro.mshow.base.BaseActivity;
import com.belvaro.mshow.callback.DownloadSubCallback;
import com.belvaro.mshow.callback.GetOpenSubListener;
import com.belvaro.mshow.callback.GetSubsceneListener;
import com.belvaro.mshow.callback.UnZipListener;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.commons.Utils;
import com.belvaro.mshow.model.Episode;
import com.belvaro.mshow.model.Link;
import com.belvaro.mshow.model.Season;
import com.belvaro.mshow.model.Subtitles;
import com.belvaro.mshow.network.TraktMovieApi;
import com.belvaro.mshow.task.DownloadSubTask;
import com.belvaro.mshow.task.GetOpenSubTask;
import com.belvaro.mshow.task.GetSubSceneTask;
import com.belvaro.mshow.task.UnZipFileTask;
import com.vallenor.services.RemoteConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import pl.droidsonroids.casty.Casty;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows come from sources that finish in any order: the scene task and one external-id lookup for
 * each of positions 1 and 2. Each appends to mSubtitles, so the list order follows arrival, not
 * source or language.
 */
public class SubTitleActivity extends BaseActivity {

    private ListView lvSubtitles;
    private SubtitlesAdapter subtitlesAdapter;
    private LinearLayout bannerContainer;
    private long mMovieid;
    private String mUrlPlay;
    private String cover;
    /**
     * 0 means movie. The title code treats any other value as a series, while getImdbId,
     * getSubOpenSub and getSubSceneTask test for exactly 1.
     */
    private int mType;
    private Season mCurrentSeason;
    private Episode mCurrentEpisode;
    private int mCountEpisodes;
    private int mCountSeasons;
    private long mEpisodeId;
    private ArrayList<Season> seasons;
    private ArrayList<Episode> episodes;
    private String mTitleMovie;
    private String year;
    private long mCurrentDuration;
    private ArrayList<Link> playlinks;
    /**
     * Backs the adapter and is later passed whole to the player. It is created once in loadData
     * and then only appended to.
     */
    private ArrayList<Subtitles> mSubtitles;
    private ImageView imgBack;
    private ProgressBar loading;
    private TextView tvName;
    private String thumb;
    /**
     * Holds every lookup subscription so cancelRequest can drop them together. It is created in
     * loadData before the first getImdbId call adds to it.
     */
    private CompositeDisposable request;
    /**
     * Read from TinDB in loadData. enable_amz counts as true when never stored, while enableAdmob
     * uses getBoolean's own default.
     */
    private boolean enable_amz, enableAdmob;
    private ImageView imgThumbAlpha;
    private TinDB tinDB;
    private ProgressDialog pDialog;

    /**
     * The path returned by the unzip task, forwarded to the player as SUB_URL.
     */
    private String urlSubUnzip;
    /**
     * The row tapped last. The download chain reads it both when it starts and again when the
     * unzip finishes.
     */
    private Subtitles subtitleData;

    private AdLayout adView;
    private AppLovinInterstitialAdDialog interstitialAdDialog;
    AppLovinAd loadedAd;
    private InterstitialAd interstitialAd;
    private AppLovinAdView bannerApplovin;
    private Casty casty;
    private AdView admobBanner;
    private com.google.android.gms.ads.InterstitialAd admobIntertitials;


    @Override
    public int getLayoutId() {
        return R.layout.activity_subtitle;
    }

    @Override
    public void cancelRequest() {
        if (request != null) request.dispose();
    }

    @Override
    public void initView() {
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        loading = (ProgressBar) findViewById(R.id.loading);
        tvName = (TextView) findViewById(R.id.tvTitle);
        lvSubtitles = (ListView) findViewById(R.id.lvSubtitle);
        imgThumbAlpha = (ImageView) findViewById(R.id.imgThumbAlpha);

        tinDB = new TinDB(getApplicationContext());

    }

    /**
     * Used when Amazon ads are off and AdMob is on, and as the fallback when the Amazon banner
     * fails to load. The view is built in code at full width and content height, then added to
     * bannerContainer before the ad is requested.
     */
    private void loadbannerAdmob() {
        String setID = AdsObj.bannerID;
        admobBanner = new AdView(getApplicationContext());
        admobBanner.setAdUnitId(setID);
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.c);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        admobBanner.setLayoutParams(params);
        bannerContainer.addView(admobBanner);

        AdRequest adRequest = new AdRequest.Builder().a();
        admobBanner.loadAd(adRequest);
    }

    private void loadFullApplovin() {
    }


    /**
     * Order matters here: the extras come first because the title, lookups and ad choice all read
     * them, then the sources start, and the adapter and click handler are attached after.
     */
    @Override
    public void loadData() {
        if (getIntent() != null) {
            mMovieid = getIntent().getLongExtra(Constants.MOVIE_ID, -1);
            mTitleMovie = getIntent().getStringExtra(Constants.MOVIE_TITLE);
            mCurrentSeason = getIntent().getParcelableExtra(Constants.SEASON_NUMBER);
            mCurrentEpisode = getIntent().getParcelableExtra(Constants.EPISODE_NUMBER);
            mCountEpisodes = getIntent().getIntExtra(Constants.EPISODE_COUNT, -1);
            mCountSeasons = getIntent().getIntExtra(Constants.SEASON_COUNT, -1);
            mEpisodeId = getIntent().getLongExtra(Constants.EPISODE_ID, -1);
            seasons = getIntent().getParcelableArrayListExtra(Constants.TV_SEASONS);
            episodes = getIntent().getParcelableArrayListExtra(Constants.TV_EPISODES);
            mType = getIntent().getIntExtra(Constants.MOVIE_TYPE, 0);
            year = getIntent().getStringExtra(Constants.MOVIE_YEAR);
            mUrlPlay = getIntent().getStringExtra(Constants.PLAY_URL);
            mCurrentDuration = getIntent().getLongExtra(Constants.DURATION_CURRENT, 0);
            thumb = getIntent().getStringExtra(Constants.MOVIE_THUMB);
            cover = getIntent().getStringExtra(Constants.MOVIE_COVER);
            playlinks = getIntent().getParcelableArrayListExtra(Constants.PLAY_LIST_URL);
        }
        // Loads the thumbnail into the faded background image, caching on disk and showing
        // place_holder until it arrives.
        requestManager.load(thumb).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.place_holder).into(imgThumbAlpha);

        // An existing list is kept, so results are only ever appended to it.
        if (mSubtitles == null) mSubtitles = new ArrayList<>();
        String number;
        if (mType == 0) {
            tvName.setText(mTitleMovie);
        } else {
            if (!TextUtils.isEmpty(mTitleMovie)) {
                if (mCurrentSeason != null && mCurrentEpisode != null) {
                    int seNumber = mCurrentSeason.getNumber();
                    // Season 0 is shown as season 1, and both numbers are padded to two digits.
                    // For example, season 3, episode 12 gives the title followed by " - S03E12",
                    // and 12 stays "12". A series with an empty title leaves tvName untouched.
                    if (seNumber == 0) seNumber = seNumber + 1;

                    if (seNumber <= 9) {
                        number = "0" + seNumber;
                    } else {
                        number = "" + seNumber;
                    }
                    int epNumber = mCurrentEpisode.getEpisode_number();
                    String eNumber = "";
                    if (epNumber <= 9) {
                        eNumber = "0" + epNumber;
                    } else {
                        eNumber = "" + epNumber;
                    }

                    tvName.setText(mTitleMovie + " - S" + number + "E" + eNumber);
                } else {
                    tvName.setText(mTitleMovie);
                }
            }
        }
        // enable_amz defaults to true, so the Amazon banner is used unless that flag was stored as
        // false.
        enable_amz = tinDB.getBooleanWithDefaultValue(Constants.ENABLE_AMZ, true);
        enableAdmob = tinDB.getBoolean(Constants.ENABLE_ADMOB);


        // Starts the scene scraper; its results arrive through updateSubAdapter.
        getSubSceneTask();

        // Must exist before getImdbId, which adds its subscriptions here. Position 1 uses the
        // first language preference and position 2 the second, so up to two language lists are
        // fetched.
        request = new CompositeDisposable();
        getImdbId(1);
        getImdbId(2);

        subtitlesAdapter = new SubtitlesAdapter(mSubtitles, getApplicationContext());
        lvSubtitles.setAdapter(subtitlesAdapter);
        lvSubtitles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The row is stored rather than passed, because downloadSub and the unzip callback
                // read it later. Request code 100 is the only one whose grant starts downloadSub.
                subtitleData = mSubtitles.get(position);
                requestPermission(100);

            }
        });

        AdRegistration.setAppKey(RemoteConfig.imageUp);
        int count = tinDB.getInt(Constants.COUNT_SHOW_ADS_SUBTITLE, 0);
        // A count of 3 means the next back press will try to show an interstitial (see
        // onBackPressed), so the ads are loaded only on that visit.
        if (count == 3) {
            loadIntertitialAds();
            loadFullApplovin();
        }
        // Banner choice: Amazon when enabled, else AdMob when enabled, else loadBannerStartApp.
        if (enable_amz) {
            loadBanner();
        } else {
            if (enableAdmob) {
                loadbannerAdmob();
            } else {
                loadBannerStartApp();
            }
        }
        // The back arrow goes through onBackPressed, so it advances the same ad counter as the
        // system back key.
        imgBack.setOnClickListener(onClickData);
        setUpCast();

    }

    final void loadBannerStartApp() {
    }

    /**
     * Asks for read and write external storage together, because the zip is saved and unpacked
     * under the external Download folder. A denial leaves the screen as it is, with no message.
     */
    private void requestPermission(int code) {
        AndPermission.with(SubTitleActivity.this).requestCode(code)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .callback(new PermissionListener() {
            @Override
            public void onSucceed(int requestCode, @NonNull List<String> grantPermissions) {
                if (requestCode == 100) {
                    downloadSub();
                }
            }

            @Override
            public void onFailed(int requestCode, @NonNull List<String> deniedPermissions) {

            }
        }).start();
    }

    private void setUpMediaRouteButton() {
        // Replaces the cast button's icon with the theme's externalRouteEnabledDrawable tinted
        // white; if the theme gives none, the default icon stays. Requires casty, which setUpCast
        // assigns just before calling this.
        MediaRouteButton mMediaRouteButton = (MediaRouteButton) findViewById(R.id.media_route_button);

        // Tint the button drawable.
        Drawable mediaRouterButtonDrawable = null;
        ContextThemeWrapper themedContext = new ContextThemeWrapper(getApplicationContext(), R.style.Theme_MediaRouter);

        TypedArray a = themedContext.obtainStyledAttributes(
                null,
                android.support.v7.mediarouter.R.styleable.MediaRouteButton,
                R.attr.mediaRouteButtonStyle, 0);
        mediaRouterButtonDrawable = a.getDrawable(android.support.v7.mediarouter.R.styleable.MediaRouteButton_externalRouteEnabledDrawable);
        // A TypedArray must be recycled after use; the drawable has already been read out.
        a.recycle();

        if (mediaRouterButtonDrawable != null) {
            DrawableCompat.setTint(mediaRouterButtonDrawable, getResources().getColor(R.color.white));
            mMediaRouteButton.setRemoteIndicatorDrawable(mediaRouterButtonDrawable);
        }

        // Shows the new icon in its current state without a transition animation.
        mMediaRouteButton.jumpDrawablesToCurrentState();

        casty.setUpMediaRouteButton(mMediaRouteButton);
    }

    /**
     * Cast is set up only when the UI mode is not television. Any NullPointerException,
     * SecurityException or other RuntimeException is caught and ignored, so a failure leaves the
     * screen running without a working cast button.
     */
    private void setUpCast() {
        try {
            UiModeManager uiModeManager = (UiModeManager) this.getSystemService(UI_MODE_SERVICE);

            if (uiModeManager != null && uiModeManager.getCurrentModeType() != Configuration.UI_MODE_TYPE_TELEVISION) {
                casty = Casty.a(this).c();
                setUpMediaRouteButton();

                casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
                    @Override
                    public void onConnected() {


                    }

                    @Override
                    public void onDisconnected() {

                    }
                });
            }
        } catch (NullPointerException | SecurityException ex) {
        } catch (RuntimeException e) {

        }
    }

    /**
     * Runs in order: download the zip at subtitleData's url, unpack it into the external Download
     * folder, then open the player. The progress dialog is shown when the download starts and
     * dismissed when the unzip succeeds.
     */
    private void downloadSub() {
        DownloadSubTask downloadSubTask = new DownloadSubTask(new DownloadSubCallback() {
            @Override
            public void downloadSubStart() {
                pDialog = new ProgressDialog(SubTitleActivity.this);
                pDialog.setMessage("Please wait unzip subtitles file");
                pDialog.setIndeterminate(false);
                pDialog.setCanceledOnTouchOutside(true);
                pDialog.show();
            }

            @Override
            public void downloadSubError() {
                Toast.makeText(getApplicationContext(), "Download sub error!", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void downloadSubSuccess(final String link) {
                // Unzip target: the Download folder at the root of external storage, which is why
                // both storage permissions are requested first.
                String target = Environment.getExternalStorageDirectory() + "/Download/";
                UnZipFileTask ut = new UnZipFileTask(new UnZipListener() {
                    @Override
                    public void unZipStart() {

                    }

                    @Override
                    public void unzipSuccess(String link) {
                        if (pDialog != null) {
                            pDialog.dismiss();
                        }

                        urlSubUnzip = link;
                        // subtitleData is read at this point, so the encoding comes from whichever
                        // row was tapped last.
                        intentPlayer(subtitleData.getEncoding());

                    }

                    @Override
                    public void unZipError() {

                    }
                }, getApplicationContext());

                // Passes the downloaded file reported by the download task and the target folder,
                // in that order.
                ut.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, link, target);
            }
        }, getApplicationContext());
        // THREAD_POOL_EXECUTOR lets this run in parallel with the other AsyncTasks this screen
        // starts, instead of queuing behind them on the serial default executor.
        downloadSubTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, subtitleData.getUrl());
    }

    /**
     * Forwards every extra read in loadData unchanged, plus the full subtitle list, the unzipped
     * subtitle path and endcode, which is the tapped row's encoding.
     */
    private void intentPlayer(String endcode) {
        Intent i = new Intent(getApplicationContext(), PlayerActivityVer2.class);
        i.putExtra(Constants.MOVIE_ID, mMovieid);
        i.putExtra(Constants.MOVIE_TITLE, mTitleMovie);
        i.putExtra(Constants.SEASON_NUMBER, mCurrentSeason);
        i.putExtra(Constants.EPISODE_NUMBER, mCurrentEpisode);
        i.putExtra(Constants.SEASON_COUNT, mCountSeasons);
        i.putExtra(Constants.EPISODE_COUNT, mCountEpisodes);
        i.putExtra(Constants.EPISODE_ID, mEpisodeId);
        i.putExtra(Constants.TV_SEASONS, seasons);
        i.putExtra(Constants.TV_EPISODES, episodes);
        i.putExtra(Constants.MOVIE_TYPE, mType);
        i.putExtra(Constants.MOVIE_YEAR, year);
        i.putExtra(Constants.PLAY_URL, mUrlPlay);
        i.putExtra(Constants.MOVIE_COVER, cover);
        i.putExtra(Constants.DURATION_CURRENT, mCurrentDuration);
        i.putExtra(Constants.MOVIE_THUMB, thumb);
        i.putExtra(Constants.PLAY_LIST_URL, playlinks);
        i.putExtra(Constants.SUB_LIST_URl,mSubtitles);
        i.putExtra(Constants.SUB_URL, urlSubUnzip);
        i.putExtra(Constants.SUB_ENCODING, endcode);

        startActivity(i);
    }

    private View.OnClickListener onClickData = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.imgBack:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Shows the Unity "video" placement when ready; its finish callback then closes the screen.
     * Otherwise the screen closes at once.
     */
    private void showBack() {
        if (UnityAds.isReady("video")) {
            UnityAds.show(this, "video");
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        int count = tinDB.getInt(Constants.COUNT_SHOW_ADS_SUBTITLE, 0);
        if (count == 3) {
            tinDB.putInt(Constants.COUNT_SHOW_ADS_SUBTITLE, 0);
            if (enable_amz) {
                if (interstitialAd != null && interstitialAd.isReady()) {
                    interstitialAd.showAd();
                } else {
                    if (admobIntertitials != null && admobIntertitials.c() && enableAdmob) {
                        admobIntertitials.f();
                    } else {
                        showBack();
                    }
                }
            } else {
                showBack();
            }

        } else {
            count++;
            tinDB.putInt(Constants.COUNT_SHOW_ADS_SUBTITLE, count);
            finish();
        }

    }

    /**
     * Shared by both getImdbId calls. languageId is overwritten by each call, and the two numbers
     * are read later inside its subscriber.
     */
    String languageId = "";
    int currentSeasonNumber = 0;
    int currentEpisodeNumber = 0;

    /**
     * Looks up external ids for mMovieid, as type "tv" when mType is 1, else "movie". It then
     * fetches subtitles for the imdb_id in the language stored for position mPos, defaulting to
     * "eng".
     */
    private void getImdbId(final int mPos) {
        String type = "movie";
        // Season and episode numbers are passed as stored; season 0 is not raised to 1 here,
        // unlike in getSubOpenSub and getSubSceneTask.
        if (mType == 1) {
            type = "tv";
            if (mCurrentEpisode != null) {
                currentEpisodeNumber = mCurrentEpisode.getEpisode_number();
            }
            if (mCurrentSeason != null) {
                currentSeasonNumber = mCurrentSeason.getNumber();
            }
        }
        if (mPos == 1) {
            languageId = tinDB.getStringDefaultValue(Constants.COUNTRY_CODE_ALPHA3, "eng");
        } else {
            languageId = tinDB.getStringDefaultValue(Constants.COUNTRY_CODE_ALPHA3_TWO, "eng");
        }
        // keep this request's language; the field is overwritten by the next call
        final String language = languageId;
        request.add(TraktMovieApi.getExternalIds(getApplicationContext(), type, mMovieid)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull JsonElement s) throws Exception {
                        if (s.getAsJsonObject() != null) {
                            if (s.getAsJsonObject().has("imdb_id")) {
                                String imdb_id = s.getAsJsonObject().get("imdb_id").getAsString();
                                if (!TextUtils.isEmpty(imdb_id)) {
                                    // Only ids containing "tt" are used, and the first two
                                    // characters are dropped, so "tt0123456" becomes "0123456".
                                    if (imdb_id.contains("tt")) {

                                        String id = imdb_id.substring(2, imdb_id.length());
                                        // The query here tests mType 0 for movies, while the
                                        // lookup type above tests mType 1 for TV.
                                        if (mType == 0) {
                                            getOpensubMovies(id, language, mPos);

                                        } else {
                                            getOpensubTvshows(currentSeasonNumber, currentEpisodeNumber, id, language, mPos);
                                        }
                                    }


                                }
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    // Errors are ignored, so a failed lookup only means fewer rows and, if nothing
                    // else arrives, a spinner that stays visible.
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                }));

    }

    /**
     * Builds one row from a lookup result. The country name comes from the preference that matches
     * mPos (the first or second, defaulting to "English"), mPos is stored as the row's index, and
     * the source is OPENSUB_SOURCES.
     */
    private Subtitles createSubTitles(String subFileName, String zipDownloadLink,
                                      String SubEncoding, int mPos) {
        String countryName = "";
        if (mPos == 1) {
            countryName = tinDB.getStringDefaultValue(Constants.COUNTRY_NAME, "English");
        } else {
            countryName = tinDB.getStringDefaultValue(Constants.COUNTRY_NAME_TWO, "English");
        }
        Subtitles subtitle = new Subtitles();
        subtitle.setUrl(zipDownloadLink);
        subtitle.setName(subFileName);
        subtitle.setIndex(mPos);
        subtitle.setEncoding(SubEncoding);
        subtitle.setSource(Constants.OPENSUB_SOURCES);
        subtitle.setCountryName(countryName);
        return subtitle;
    }

    /**
     * Appends one row and refreshes the list. Lookup subscribers call this on the main thread.
     */
    private void addSubTitle(Subtitles subtitle) {
        synchronized (mSubtitles) {
            mSubtitles.add(subtitle);
            subtitlesAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Fetches movie subtitles for the numeric id in one language and adds one row for each array
     * element, read from SubFileName, ZipDownloadLink and SubEncoding.
     */
    private void getOpensubMovies(String id, String languageId, final int mPos) {
        request.add(TraktMovieApi.getOpensubMovie(id, languageId).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull JsonElement s) throws Exception {
                        // Gson's getAsJsonArray throws if the body is not an array.
                        JsonArray arr = s.getAsJsonArray();
                        // The spinner is hidden only when a non-empty result arrives; an empty
                        // array adds nothing and leaves it as it is.
                        if (arr != null && arr.size() > 0) {
                            dismissLoading();
                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject obj = arr.get(i).getAsJsonObject();
                                String subFileName = obj.get("SubFileName").getAsString();
                                String zipDownloadLink = obj.get("ZipDownloadLink").getAsString();
                                String movieReleaseName = obj.get("MovieYear").getAsString();
                                String SubEncoding = obj.get("SubEncoding").getAsString();
                                Subtitles subtitle = createSubTitles(subFileName, zipDownloadLink,
                                        SubEncoding, mPos);
                                addSubTitle(subtitle);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Same as getOpensubMovies, but the query also carries the season and episode numbers.
     */
    private void getOpensubTvshows(int season, int episode, String imdbid, String languageId,
                                   final int mPos) {
        request.add(TraktMovieApi.getOpensubTvShow(season, episode, imdbid, languageId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull JsonElement s) throws Exception {
                        JsonArray arr = s.getAsJsonArray();
                        if (arr != null && arr.size() > 0) {
                            dismissLoading();
                            for (int i = 0; i < arr.size(); i++) {
                                JsonObject obj = arr.get(i).getAsJsonObject();
                                String subFileName = obj.get("SubFileName").getAsString();
                                String zipDownloadLink = obj.get("ZipDownloadLink").getAsString();
                                String movieReleaseName = obj.get("MovieYear").getAsString();
                                String SubEncoding = obj.get("SubEncoding").getAsString();
                                Subtitles subtitle = createSubTitles(subFileName, zipDownloadLink,
                                        SubEncoding, mPos);
                                addSubTitle(subtitle);
                            }
                        }

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull Throwable throwable) throws Exception {

                    }
                }));
    }

    /**
     * Runs GetOpenSubTask with year, title and type, not logged in and tagged with mPos. It adds
     * the whole returned list at once and hides the spinner.
     */
    private void getSubOpenSub(int mPos) {
        GetOpenSubTask getOpenSubTask = new GetOpenSubTask(year, mTitleMovie, mType,
                new GetOpenSubListener() {
                    @Override
                    public void getSubOpenSubSuccess(ArrayList<Subtitles> subtitles) {
                        dismissLoading();
                        synchronized (mSubtitles) {
                            mSubtitles.addAll(subtitles);
                            subtitlesAdapter.notifyDataSetChanged();

                        }

                    }
                }, getApplicationContext());
        getOpenSubTask.setLoginUser(false);
        getOpenSubTask.setmPos(mPos);
        if (mType == 1) {
            int currentSeasonNumber = 0;
            if (mCurrentEpisode != null)
                getOpenSubTask.setCurrentEpisode(mCurrentEpisode.getEpisode_number());
            if (mCurrentSeason != null) currentSeasonNumber = mCurrentSeason.getNumber();
            // Season 0 becomes 1 here; the episode is set only when an episode was passed in.
            if (currentSeasonNumber == 0) currentSeasonNumber = currentSeasonNumber + 1;
            getOpenSubTask.setCurretnSeason(currentSeasonNumber);
        }
        getOpenSubTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * runOnUiThread runs the change on the main thread, at once if already there, otherwise by
     * posting it. This keeps the list and adapter updates on the main thread.
     */
    private synchronized void updateSubAdapter(final Subtitles subtitles) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mSubtitles.add(subtitles);
                subtitlesAdapter.notifyDataSetChanged();
                dismissLoading();
            }
        });
    }

    /**
     * Starts the scene scraper with year, type and title. Each subtitle it reports is added on its
     * own through updateSubAdapter.
     */
    private void getSubSceneTask() {
        GetSubSceneTask getSubFullTask = new GetSubSceneTask(getApplicationContext(),
                year, mType, mTitleMovie, new GetSubsceneListener() {
            @Override
            public void getSubSceneSuccess(Subtitles subtitles) {
                updateSubAdapter(subtitles);
            }
        });
        if (mType == 1) {
            int currentEpisodeNumber = 0;
            int currentSeasonNumber = 0;
            if (mCurrentEpisode != null)
                currentEpisodeNumber = mCurrentEpisode.getEpisode_number();
            if (mCurrentSeason != null) currentSeasonNumber = mCurrentSeason.getNumber();
            // Season 0 becomes 1, and the episode stays 0 when none was passed in.
            if (currentSeasonNumber == 0) currentSeasonNumber = currentSeasonNumber + 1;
            getSubFullTask.setCurrentSeason(currentSeasonNumber);
            getSubFullTask.setCurrentEpisode(currentEpisodeNumber);
        }
        getSubFullTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Hides the spinner when the first results arrive; repeated calls do nothing because it is
     * already gone.
     */
    private void dismissLoading() {
        if (loading != null && loading.getVisibility() == View.VISIBLE) {
            loading.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the interstitials that onBackPressed may show. Amazon is always loaded, AdMob only
     * when enableAdmob is set, and Unity is initialized with its own listener. Each provider's
     * close callback finishes the activity, since the back press that showed the ad did not.
     */
    private void loadIntertitialAds() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {

            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {

            }

            @Override
            public void onAdExpanded(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdDismissed(Ad ad) {
                // Closes the screen once the Amazon interstitial is dismissed.
                finish();
            }
        });
        interstitialAd.loadAd();
        if (enableAdmob) {
            admobIntertitials = new com.google.android.gms.ads.InterstitialAd(this);
            admobIntertitials.setAdUnitId(AdsObj.interstetialID);
            admobIntertitials.setAdListener(new com.google.android.gms.ads.AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int i) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {
                    // Closes the screen once the AdMob interstitial is closed.
                    finish();
                }
            });
            admobIntertitials.loadAd(
                    new AdRequest.Builder().a());
        }
        IUnityAdsListener listener = new IUnityAdsListener() {
            @Override
            public void onUnityAdsReady(String s) {

            }

            @Override
            public void onUnityAdsStart(String s) {

            }

            @Override
            public void onUnityAdsFinish(String s, UnityAds.FinishState finishState) {
                // Closes the screen after the Unity ad, whatever the finish state.
                finish();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {

            }
        };
        UnityAds.initialize(this, Constants.UNTKEY, listener);

    }

    /**
     * Amazon banner: DIRECT_TV size when Utils.isDirectTv reports so, otherwise DEFAULT, at full
     * width in bannerContainer.
     */
    private void loadBanner() {
        AdSize size = AdSize.DEFAULT;
        boolean isTv = Utils.isDirectTv(getApplicationContext());
        if (isTv) size = AdSize.DIRECT_TV;
        adView = new AdLayout(this, size);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(params);
        bannerContainer.addView(adView);
        adView.setListener(new AdListener() {
            @Override
            public void onAdLoaded(Ad ad, AdProperties adProperties) {

            }

            @Override
            public void onAdFailedToLoad(Ad ad, AdError adError) {
                // On failure the banner falls back to AdMob when enabled, otherwise to
                // loadbannerApplovin.
                if (enableAdmob) {
                    loadbannerAdmob();
                } else {
                    loadbannerApplovin();
                }
            }

            @Override
            public void onAdExpanded(Ad ad) {

            }

            @Override
            public void onAdCollapsed(Ad ad) {

            }

            @Override
            public void onAdDismissed(Ad ad) {

            }
        });
        adView.loadAd();
    }

    private void loadbannerApplovin() {
    }

}
