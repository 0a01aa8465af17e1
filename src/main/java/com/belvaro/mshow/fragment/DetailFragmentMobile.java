/*
 * Shows the detail screen for one movie or TV show and fills it from several independent
 * background requests, whose results are handled on the main thread. loadView binds the views,
 * creates the preferences helper and creates the two lists. loadData then reads the arguments,
 * sets up both horizontal lists, starts the details, see-also, trailer and status requests, picks
 * a banner chain and wires the clicks, so loadView has to run first. mType 0 selects the movie
 * paths, and seasons and episodes are only filled when mType is 1. Each request's Disposable is
 * kept in a field so cancelRequest can dispose it.
 */
package com.belvaro.mshow.fragment;

import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.applovin.adview.AppLovinAdView;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.android.gms.ads.AdView;
import com.belvaro.mshow.AdsObj;
import com.belvaro.mshow.EpisodeActivity;
import com.belvaro.mshow.LinkActivity;
import com.belvaro.mshow.R;
import com.belvaro.mshow.TrailerActivity;
import com.belvaro.mshow.adapter.SeasonAdapterMobile;
import com.belvaro.mshow.adapter.SeeAlsoAdapterMobile;
import com.belvaro.mshow.base.BaseFragment;
import com.belvaro.mshow.callback.OnClickItemPos;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.commons.Utils;
import com.belvaro.mshow.custom.DividerRecyclerview;
import com.belvaro.mshow.database.DatabaseHelper;
import com.belvaro.mshow.model.Episode;
import com.belvaro.mshow.model.Movies;
import com.belvaro.mshow.model.Season;
import com.belvaro.mshow.network.TraktMovieApi;
import com.belvaro.mshow.utils.AnalyticsUlti;
import com.belvaro.mshow.utils.JsonUtils;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The watched and collection states live in the activated flag of imgWatched and imgAddCollection,
 * and the click handler reads that flag to choose between adding and removing.
 */
public class DetailFragmentMobile extends BaseFragment {
    private ImageView imgThumbAlpha, imgThumb,imgAddCollection,imgWatched;
    private ImageView imgWrapSeason,imgDuration;
    private AppLovinAdView bannerApplovin;
    private TextView tvName,tvPlay, tvYear, tvTrailer;
    private TextView tvOverview,tvRate,tvDuration,tvStatus;
    private ProgressBar loading;
    /**
     * Created empty in loadView and replaced by the parsed list for shows. The season-order button
     * reverses it in place, so index 0 is whichever end is currently first.
     */
    private ArrayList<Season> seasons;
    private SeasonAdapterMobile seasonAdapterMobile;
    private RecyclerView rcSeason;
    private LinearLayout vSeason;
    /**
     * Filled from the arguments. overview, thumbUrl and coverUrl are taken from the details
     * response only when the arguments left them empty.
     */
    private String titleMovies, overview, year, thumbUrl, coverUrl;
    /**
     * 0 selects the movie branches and 1 the show branches (seasons, episodes). Request type
     * strings use "movie" for 0 and "tv" for any other value.
     */
    private int mType;
    /**
     * Banner chain switches read from preferences in loadData. enable_amz defaults to true when
     * the key is unset, and enableAdmob defaults to false.
     */
    private boolean enable_amz,enableAdmob;
    /**
     * Id sent with every request and compared against the tmdb ids in the collection response.
     */
    private long mMovieId;
    private View vPlay;
    /**
     * Key of the first trailer result. It stays null until the trailer request succeeds, and
     * intentTrailer passes on whatever it holds.
     */
    private String mYoutubeTrailerId;
    private AdView admobBanner;
    private RecyclerView rcSeeAlso;
    /**
     * Created once in loadView and appended to by each see-also response. Adapter positions index
     * into this same list.
     */
    private ArrayList<Movies> moviesSeealso;
    private SeeAlsoAdapterMobile seeAlsoAdapterMobile;
    private ArrayList<Episode> episodes;
    /**
     * Shared target for all banner networks. The AdMob path clears it before adding its view,
     * while the Amazon and Unity paths only append.
     */
    public LinearLayout bannerContainer;
    public View bannerView;
    /**
     * One handle per request so that cancelRequest can dispose each of them.
     */
    private Disposable requestDetails;
    private Disposable requestSeeAlso;
    private Disposable requestSeason;
    private Disposable requestTrailer;
    private Disposable getCollectionRequest;
    private Disposable requestStatus;
    private Disposable requestAddcollection;
    private Disposable requestRemoveCollections;
    private Disposable requestAddHistory;
    private Disposable requestRemoveHistory;
    /**
     * Preferences helper created in loadView. loadData and every click path read through it, so it
     * must exist before them.
     */
    private TinDB tinDb;
    private AdLayout adView;

    /**
     * Initializes Unity monetization with the app key, then registers the banner listener before
     * requesting the "bannerAds" placement, so the loaded callback can attach the view. The
     * initialize call runs each time this method is used.
     */
    private void loadBannerUnity() {
        IUnityBannerListener listener = new UnityBannerListener();
        UnityMonetization.initialize(getActivity(), Constants.UNTKEY, new UnityMonetizationListener(), false);
        UnityBanners.setBannerListener(listener);
        UnityBanners.loadBanner(getActivity(), "bannerAds");
    }


    /**
     * initialize needs a monetization listener, but none of these callbacks react, so placement
     * and service errors are ignored.
     */
    private class UnityMonetizationListener implements IUnityMonetizationListener {
        @Override
        public void onPlacementContentReady (String placementId, PlacementContent placementContent) {

        }
        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

        }
        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {

        }
    }
    /**
     * Only load and unload have effects: load attaches the banner view and unload clears
     * bannerView. Click, error, show and hide are ignored.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        public void onUnityBannerClick(String placementId) {
        }
        public  void onUnityBannerError(String message) {
        }
        public void onUnityBannerHide(String placementId) {
        }
        public void onUnityBannerLoaded(String placementId, View view) {
            // A view that is already attached elsewhere has to be detached first, because
            // ViewGroup.addView throws when the child already has a parent.
            if (view.getParent() != null) {
                ((ViewGroup)view.getParent()).removeView(view);
            }
            // Appended after whatever bannerContainer already holds, such as an Amazon view whose
            // load failed.
            bannerContainer.addView(view);
        }
        public void onUnityBannerShow(String placementId) {
        }
        public void onUnityBannerUnloaded(String placementId) {
            bannerView = null;
        }
    }

    /**
     * The arguments bundle starts empty, and the caller is expected to fill it before data loads.
     * Otherwise loadData reads 0 for type and id and null for every string.
     */
    public static DetailFragmentMobile newInstance() {
        Bundle bundle = new Bundle();
        DetailFragmentMobile detailFragment = new DetailFragmentMobile();
        detailFragment.setArguments(bundle);
        return detailFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_mobile;
    }

    /**
     * Looks up the trailers for this title and keeps the key of the first result as the YouTube
     * id. Nothing is updated when the request fails.
     */
    private void getTrailer() {
        // mType 0 maps to "movie", and every other value, including 1, maps to "tv".
        String type = mType == 0 ? "movie" : "tv";
        requestTrailer = TraktMovieApi.getTrailer(getmContext(), type, mMovieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(JsonElement jsonElement) throws Exception {
                        // When the response has no results key, nothing changes and the trailer
                        // label keeps the visibility the layout gave it.
                        if (jsonElement.getAsJsonObject().has("results")) {
                            //get first results, may be has many trailer
                            JsonObject objectTrailer = jsonElement.getAsJsonObject().get("results").getAsJsonArray().get(0).getAsJsonObject();
                            if (objectTrailer != null) {
                                tvTrailer.setVisibility(View.VISIBLE);
                                // This key becomes the id that intentTrailer hands to
                                // TrailerActivity.
                                mYoutubeTrailerId = objectTrailer.get("key").getAsString();
                            } else {
                                tvTrailer.setVisibility(View.GONE);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An empty error consumer still matters, because it stops RxJava from routing
                    // the failure to its global error handler.
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                    }
                });
    }


    /**
     * Main-thread handler for the details response. For shows it builds seasons and starts the
     * first-season episode fetch. It then fills missing text and image URLs, loads the images,
     * duration, rating, title and overview, and binds a fresh season adapter.
     */
    private Consumer<JsonElement> succes = new Consumer<JsonElement>() {
        @Override
        public void accept(JsonElement jsonElement) throws Exception {
            // Logs the whole response at error level each time details load.
            Log.e("detail", "get detail = " + jsonElement);
            if (jsonElement != null) {
                if (loading != null) {
                    loading.setVisibility(View.GONE);
                }
                // Only mType 1 parses seasons. For movies, seasons stays the empty list created in
                // loadView.
                if (mType == 1) {
                    //show episode
                    boolean isHideSeason = tinDb.getBoolean(Constants.IS_HIDE_SEASON);
                    // The hide-season preference is passed straight to the parser, which decides
                    // how to apply it.
                    seasons = JsonUtils.parseSeason(jsonElement, isHideSeason);
                    // A leading season numbered 0 is dropped, so the default season handed to the
                    // play button is a numbered one. For example, seasons 0,1,2 become 1,2.
                    if (seasons != null && seasons.size() > 0 && seasons.get(0).getNumber() == 0) {
                        seasons.remove(0);
                    }
                    //get list episode first season
                    if (seasons != null && seasons.size() > 0) {
                        getDataSeasonsFist();
                    }
                }
                // Arguments take precedence: the response's overview is used only when none was
                // passed in.
                if (TextUtils.isEmpty(overview)) {
                    overview = jsonElement.getAsJsonObject().get("overview").getAsString();
                }

                if (TextUtils.isEmpty(coverUrl)) {
                    // A JSON null backdrop leaves coverUrl empty, and the cover image load below
                    // is then skipped.
                    if (!jsonElement.getAsJsonObject().get("backdrop_path").isJsonNull()) {
                        // The w780 size segment gives the wide cover, while the poster below uses
                        // w342.
                        coverUrl = "http://image.tmdb.org/t/p/w780/" + jsonElement.getAsJsonObject().get("backdrop_path").getAsString();
                    }
                }
                if (TextUtils.isEmpty(thumbUrl)) {
                    if (!jsonElement.getAsJsonObject().get("poster_path").isJsonNull()) {
                        thumbUrl = "http://image.tmdb.org/t/p/w342/" + jsonElement.getAsJsonObject().get("poster_path").getAsString();
                    }
                }
                // The poster URL is loaded into imgThumbAlpha and the cover URL into imgThumb.
                // Both loads use Glide's ALL disk cache strategy.
                if (!TextUtils.isEmpty(thumbUrl)) {
                    requestManager.load(thumbUrl)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .placeholder(R.drawable.placeholder_horizontal)
                            .into(imgThumbAlpha);
                }
                if (!TextUtils.isEmpty(coverUrl)) {
                    requestManager.load(coverUrl)
                            .placeholder(R.drawable.place_holder)
                            .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                            .into(imgThumb);
                }
                // Runtime is shown only for movies; for example, 142 becomes "142mins". Shows hide
                // both the duration text and its icon.
                if(mType==0){
                    if (!jsonElement.getAsJsonObject().get("runtime").isJsonNull()) {
                        int duration = jsonElement.getAsJsonObject().get("runtime").getAsInt();
                        tvDuration.setText(duration+"mins");
                    }
                }else {
                    tvDuration.setVisibility(View.GONE);
                    imgDuration.setVisibility(View.GONE);
                }
                // A JSON null rating leaves tvRate as the layout set it.
                if (!jsonElement.getAsJsonObject().get("vote_average").isJsonNull()) {
                    double rate = jsonElement.getAsJsonObject().get("vote_average").getAsDouble();
                    // Concatenating with an empty string turns the double into text, so 7.4 shows
                    // as "7.4".
                    tvRate.setText("" + rate);
                }
                // The title always comes from the arguments, never from this response.
                tvName.setText(titleMovies);
                // Html.fromHtml turns any markup in the overview into styled text.
                tvOverview.setText(Html.fromHtml(overview));

                // A new adapter is built on every details response and bound to seasons.
                seasonAdapterMobile = new SeasonAdapterMobile(seasons, requestManager, new OnClickItemPos() {
                    @Override
                    public void onClickItemPos(int pos) {
                        //click item season in list
                        Intent intent = new Intent(getmContext(), EpisodeActivity.class);
                        // The clicked season, the full season list and the show metadata go to
                        // EpisodeActivity. pos indexes seasons in its current order, including
                        // after a reverse.
                        intent.putExtra(Constants.SEASON_NUMBER, seasons.get(pos));
                        intent.putExtra(Constants.MOVIE_TYPE, 1);
                        intent.putExtra(Constants.MOVIE_TITLE, titleMovies);
                        intent.putExtra(Constants.MOVIE_YEAR, year);
                        intent.putExtra(Constants.MOVIE_COVER, coverUrl);
                        intent.putExtra(Constants.TV_SEASONS, seasons);
                        intent.putExtra(Constants.MOVIE_ID, mMovieId);
                        intent.putExtra(Constants.MOVIE_THUMB, thumbUrl);
                        startActivity(intent);
                    }
                });
                rcSeason.setAdapter(seasonAdapterMobile);
            }
        }
    };


    /**
     * Fetches episodes for seasons.get(0); it is called only when a season remains after trimming.
     * The result only fills episodes, which the play button reads. On failure episodes keeps its old
     * value and play opens without episode extras.
     */
    private void getDataSeasonsFist() {
        // Sends the number of the current first season as a string, together with the id as a
        // string.
        requestSeason = TraktMovieApi.getListEpisode(getmContext(), mMovieId + "", seasons.get(0).getNumber() + "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                          @Override
                          public void accept(@NonNull JsonElement jsonElement) {
                              // Replaces episodes with the parsed list, with the hide-episode
                              // preference passed through to the parser.
                              boolean isHideEpisode = tinDb.getBoolean(Constants.IS_HIDE_EPISODE);
                              episodes = JsonUtils.parseEpisodes(jsonElement, isHideEpisode);
                          }
                      }
                        , new Consumer<Throwable>() {
                            @Override
                            public void accept(@NonNull Throwable throwable) {

                            }
                        });
    }


    /**
     * Requests details on an io thread and hands the result to succes on the main thread. Failures
     * are only logged, so in that case only the see-also handler can hide the loading spinner.
     */
    private void loadDetails() {
        String type = mType == 0 ? "movie" : "tv";
        requestDetails = TraktMovieApi.getDetails(getmContext(), type, mMovieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(succes, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        Log.e("detail", "get detail error = " + throwable);
                    }
                });
    }

    /**
     * Builds a full-width AdMob banner and swaps it into bannerContainer. It returns early when
     * the activity is gone or finishing, because the AdView is created from that activity.
     */
    private void loadbannerAdmob() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        admobBanner = new AdView(getActivity());
        admobBanner.setAdSize(com.google.android.gms.ads.AdSize.c);
        admobBanner.setAdUnitId(AdsObj.bannerID);
        RelativeLayout.LayoutParams adParams =
                new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        admobBanner.setLayoutParams(adParams);
        // removeAllViews drops any earlier banner, such as the Amazon view whose failure led here,
        // so only the AdMob view remains.
        if (bannerContainer != null) {
            bannerContainer.removeAllViews();
            bannerContainer.addView(admobBanner);
        }
        // Only a load failure is acted on; every other callback is an empty override.
        admobBanner.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {
                // A failed AdMob load passes on to loadBannerStartApp.
                loadBannerStartApp();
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

            }
        });
        com.google.android.gms.ads.AdRequest admodRequest = new com.google.android.gms.ads.AdRequest.Builder().a();
        // The load starts after the listener is attached, so an early failure still reaches
        // onAdFailedToLoad.
        admobBanner.loadAd(admodRequest);

    }

    final void loadBannerStartApp() {
    }

    /**
     * Reads the arguments and preferences, prepares the lists, then starts the requests, banner
     * and click handlers. It depends on the views and tinDb set in loadView.
     */
    @Override
    public void loadData() {
        // Missing keys fall back to 0 for the type and id and to null for the strings.
        if (getArguments() != null) {
            mType = getArguments().getInt(Constants.MOVIE_TYPE);
            mMovieId = getArguments().getLong(Constants.MOVIE_ID);
            titleMovies = getArguments().getString(Constants.MOVIE_TITLE);
            overview = getArguments().getString(Constants.MOVIE_OVERVIEW);
            year = getArguments().getString(Constants.MOVIE_YEAR);
            thumbUrl = getArguments().getString(Constants.MOVIE_THUMB);
            coverUrl = getArguments().getString(Constants.MOVIE_COVER);
        }
        enable_amz = tinDb.getBooleanWithDefaultValue(Constants.ENABLE_AMZ, true);
        enableAdmob = tinDb.getBoolean(Constants.ENABLE_ADMOB);
        // Resets the collection icon and, when a login token exists, checks whether this id is
        // already collected.
        checkCollection();

        //show and hide seasons
        if (mType == 0) {
            // Movies hide the whole season section, and shows display it.
            vSeason.setVisibility(View.GONE);
        } else {
            vSeason.setVisibility(View.VISIBLE);
        }
        // An empty year leaves tvYear as the layout set it. The year is still passed unchanged to
        // the play and episode intents.
        if (!TextUtils.isEmpty(year)) {
            tvYear.setText(year);
        }

        // Both lists scroll horizontally. setHasFixedSize tells RecyclerView that adapter changes
        // do not change the list's own size.
        rcSeason.setLayoutManager(new LinearLayoutManager(getmContext(), LinearLayoutManager.HORIZONTAL, false));
        rcSeason.setHasFixedSize(true);
        rcSeason.addItemDecoration(new DividerRecyclerview(getResources().getDrawable(R.drawable.horizontal_divider), false, false));

        rcSeeAlso.setLayoutManager(new LinearLayoutManager(getmContext(), LinearLayoutManager.HORIZONTAL, false));
        rcSeeAlso.setHasFixedSize(true);
        rcSeeAlso.addItemDecoration(new DividerRecyclerview(getResources().getDrawable(R.drawable.horizontal_divider), false, false));

        // These four requests run concurrently, and none waits for another. Each updates its own
        // views when it finishes.
        loadDetails();
        loadDataSeeAlso();
        getTrailer();
        getStatus();


        // Amazon is tried first when enabled and fails over to AdMob or Unity according to
        // enableAdmob. With Amazon off, AdMob or Unity is chosen directly.
        if (enable_amz) {
            loadBanner();
        } else {
            if(enableAdmob){
                loadbannerAdmob();
            }else {
                loadBannerUnity();
            }
        }
        // The watched toggle and the Resume/Watch now label apply only to movies, and shows hide
        // the toggle.
        if(mType==0){
            imgWatched.setVisibility(View.VISIBLE);
            checkWatched();
            checkRecent();
        }else {
            imgWatched.setVisibility(View.GONE);
        }
        // One shared listener dispatches on view id for collection, season order, trailer and
        // watched.
        imgAddCollection.setOnClickListener(onClickData);
        imgWrapSeason.setOnClickListener(onClickData);
        tvTrailer.setOnClickListener(onClickData);
        imgWatched.setOnClickListener(onClickData);
        // Play opens LinkActivity with the title metadata. Movies add a resume position, and shows
        // add the first season and episode when those lists are filled.
        vPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType == 0) {
                    AnalyticsUlti.sendEventWithLabel("Movie", getActivity(), "Click play", titleMovies);
                } else {
                    // For shows, the analytics label appends a fixed "-S1E1" to the title.
                    AnalyticsUlti.sendEventWithLabel("TVShow", getActivity(), "Click play", titleMovies + "-S1E1");
                }
                // Stays 0 for shows. Movies read the saved play position for this id from the
                // local database.
                long resumeDuration = 0;
                if (mType == 0) {
                    DatabaseHelper helper = new DatabaseHelper(getmContext());
                    resumeDuration = helper.getPlayPos(String.valueOf(mMovieId), "", 0);
                }
                Intent intent = new Intent(getmContext(), LinkActivity.class);
                intent.putExtra(Constants.NEXT_EPISODE, false);
                intent.putExtra(Constants.MOVIE_ID, mMovieId);
                intent.putExtra(Constants.MOVIE_TITLE, titleMovies);
                intent.putExtra(Constants.MOVIE_YEAR, year);
                intent.putExtra(Constants.MOVIE_THUMB, thumbUrl);
                intent.putExtra(Constants.MOVIE_COVER, coverUrl);
                intent.putExtra(Constants.MOVIE_TYPE, mType);
                intent.putExtra(Constants.DURATION_CURRENT,resumeDuration);
                // Season and episode extras are added independently, and each only when its own
                // list is non-empty.
                if (mType == 1) {
                    if (seasons != null && seasons.size() > 0) {
                        intent.putExtra(Constants.SEASON_NUMBER, seasons.get(0));
                        intent.putExtra(Constants.TV_SEASONS, seasons);
                    }
                    if (episodes != null && episodes.size() > 0) {
                        intent.putExtra(Constants.EPISODE_NUMBER, episodes.get(0));
                        intent.putExtra(Constants.TV_EPISODES, episodes);
                    }
                }
                startActivity(intent);
            }
        });
    }
    /**
     * Animates the text color from its current value to colorTo in 30 ms. The custom Property lets
     * ObjectAnimator read getCurrentTextColor and write setTextColor, and ArgbEvaluator blends
     * each color channel rather than interpolating the packed int.
     */
    private void animateTextViewColors(TextView textView, Integer colorTo) {
        ObjectAnimator colorAnimator = ObjectAnimator.ofInt(textView, new Property<TextView, Integer>(int.class, "textColor") {
            @Override
            public Integer get(TextView object) {
                return object.getCurrentTextColor();
            }

            @Override
            public void set(TextView object, Integer value) {
                object.setTextColor(value);
            }
        }, colorTo);
        colorAnimator.setDuration(30);
        colorAnimator.setEvaluator(new ArgbEvaluator());
        colorAnimator.setInterpolator(new DecelerateInterpolator(2));
        colorAnimator.start();

    }

    /**
     * Flashes the text between white and red. A background thread issues 50 color steps 300 ms
     * apart, about 15 seconds in all; even steps go to red and odd steps back to white, and each
     * step is animated on the UI thread.
     */
    private void oscillateDemo(final TextView textView) {
        final int from = getResources().getColor(R.color.white);
        final int to = getResources().getColor(R.color.red);

        final Thread t = new Thread() {
            public void run() {
                for (int index = 0; index < 50; index++) {
                    int currentTo = index % 2 == 0 ? to : from;
                    // Steps are skipped while the activity is gone or finishing, but the loop
                    // still runs and sleeps until all 50 steps are done.
                    if (getActivity() != null && !getActivity().isFinishing()) {
                        final Integer fadeToColor = currentTo;
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                animateTextViewColors(textView, fadeToColor);
                            }
                        });
                    }
                    try {
                        // An interrupt only cuts the current pause short, and the loop carries on.
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                    }
                }
            }

        };
        t.start();
    }


    /**
     * Looks up a status string by title and year rather than by id. A non-empty status is shown
     * and then flashed by oscillateDemo.
     */
    private void getStatus() {
        requestStatus = TraktMovieApi.getStatus(titleMovies, year)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        // An exception thrown inside accept, for example from a missing status
                        // key, is delivered to the empty error consumer below.
                        String status = jsonElement.getAsJsonObject().get("status").getAsString();
                        if (!TextUtils.isEmpty(status)) {
                            tvStatus.setText(status);
                            tvStatus.setVisibility(View.VISIBLE);
                            oscillateDemo(tvStatus);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });
    }
    /**
     * Labels the play button "Resume" when the local database lists this id as recent, and "Watch
     * now" otherwise. Only movies call it.
     */
    private void checkRecent() {
        DatabaseHelper db = new DatabaseHelper(getmContext());
        if (db.isRecent(String.valueOf(mMovieId))) {
            tvPlay.setText("Resume");
        } else {
            tvPlay.setText("Watch now");
        }
    }
    /**
     * Sets the watched icon from the local database. The click handler later reads this activated
     * state to decide the toggle direction.
     */
    private void checkWatched(){
        DatabaseHelper helper = new DatabaseHelper(getmContext());
        if(helper.isWatchedMovie(String.valueOf(mMovieId))){
            imgWatched.setActivated(true);
        }else {
            imgWatched.setActivated(false);
        }
    }

    /**
     * Local half of marking as watched. Unmarking goes through deleteHistoryMovies for the same
     * id.
     */
    private void addWatchedDatabase(){
        DatabaseHelper helper = new DatabaseHelper(getmContext());
        helper.addWatchedMovie(String.valueOf(mMovieId));
    }
    private void removeWatchedDatabase(){
        DatabaseHelper helper = new DatabaseHelper(getmContext());
        helper.deleteHistoryMovies(String.valueOf(mMovieId));
    }


    /**
     * Remote half of unmarking as watched. Without a token, only the icon and the local database
     * change.
     */
    private void removeHistoryMovies() {
        String token = tinDb.getString(Constants.TOKEN_TRAKT);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        // The payload is a one-element array. For example, id 550 gives [{"ids":{"tmdb":550}}],
        // sent under "movies".
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObjectSub = new JsonObject();
        jsonObjectSub.addProperty("tmdb", mMovieId);
        jsonObject.add("ids", jsonObjectSub);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);

        // Both the result and any error are ignored, so the icon is not changed again here.
        requestRemoveHistory = TraktMovieApi.removeHistory(jsonArray, "movies", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement l) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });

    }

    /**
     * Sends the same payload shape as removeHistoryMovies to the add call. The caller has already
     * switched the icon before this runs.
     */
    private void addHistoryMovies() {
        String token = tinDb.getString(Constants.TOKEN_TRAKT);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObjectSub = new JsonObject();
        jsonObjectSub.addProperty("tmdb", mMovieId);
        jsonObject.add("ids", jsonObjectSub);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);

        requestAddHistory = TraktMovieApi.addHistory(jsonArray, "movies", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement l) {

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    private View.OnClickListener onClickData = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The activated icon chooses between remove and add, and it only flips when the server
            // call succeeds. Without a token, a login toast is shown instead.
            if (v.getId() == R.id.imgAddCollection) {
                String token = tinDb.getString(Constants.TOKEN_TRAKT);
                if (!TextUtils.isEmpty(token)) {
                    if (imgAddCollection.isActivated()) {
                        removeCollection();
                    } else {
                        addCollectionData();
                    }
                } else {
                    Toast.makeText(getmContext(), "Please login Trakt.tv", Toast.LENGTH_SHORT).show();
                }
            } else if (v.getId() == R.id.imgWrapSeason) {
                // Each press reverses the order; for example, 1,2,3 becomes 3,2,1. The play button
                // then passes the new first entry as the default season.
                if (mType == 1 && seasons != null) {
                    Collections.reverse(seasons);
                    if (seasonAdapterMobile != null) {
                        seasonAdapterMobile.notifyDataSetChanged();
                    }
                }
            } else if (v.getId() == R.id.tvTrailer) {
                // Trailer clicks are ignored unless a YouTube app is installed; see intentTrailer.
                intentTrailer();
            }else if (v.getId() == R.id.imgWatched){
                // Flips the icon at once, then updates the local database and the remote history.
                // The remote part is skipped without a token.
                if(imgWatched.isActivated()){
                    imgWatched.setActivated(false);
                    removeWatchedDatabase();
                    removeHistoryMovies();
                }else {
                    imgWatched.setActivated(true);
                    addHistoryMovies();
                    addWatchedDatabase();
                }
            }
        }
    };

    /**
     * Opens TrailerActivity only when the phone or TV YouTube package is installed, and does
     * nothing otherwise.
     */
    public void intentTrailer() {
        if (!Utils.isPackageInstalled("com.google.android.youtube", getmContext())
                && !Utils.isPackageInstalled("com.google.android.youtube.tv", getmContext())) {
        } else {
            Intent intent = new Intent(getmContext(), TrailerActivity.class);
            intent.putExtra(TrailerActivity.YOUTUBE_ID, mYoutubeTrailerId);
            intent.putExtra(Constants.MOVIE_TITLE, titleMovies);
            intent.putExtra(Constants.MOVIE_TYPE, mType);
            startActivity(intent);
        }
    }

    /**
     * Requests related titles for this type and id. A failure leaves the list as it was.
     */
    private void loadDataSeeAlso() {
        requestSeeAlso = TraktMovieApi.getSeeAlso(getmContext(), mType, mMovieId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(succesSeeAlso, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    private Consumer<JsonElement> succesSeeAlso = new Consumer<JsonElement>() {
        @Override
        public void accept(JsonElement jsonElement) throws Exception {
            // Parsed items are appended to the shared list and a new adapter is bound. A null
            // parse leaves the list untouched, but the spinner is still hidden.
            ArrayList<Movies> moviesSeeAlsos = JsonUtils.parseListMovie(jsonElement, mType);
            if (moviesSeeAlsos != null) {
                boolean isHideInfor = tinDb.getBoolean(Constants.HIDE_TITLE_AND_YEAR);
                boolean isHidePoster = tinDb.getBoolean(Constants.HIDE_POSTER);
                moviesSeealso.addAll(moviesSeeAlsos);
                // The hide-title/year and hide-poster preferences are read on each response and
                // passed to the adapter.
                seeAlsoAdapterMobile = new SeeAlsoAdapterMobile(isHideInfor,isHidePoster, moviesSeealso, requestManager, new OnClickItemPos() {
                    @Override
                    public void onClickItemPos(int pos) {
                        // The clicked related title, taken from the list the adapter displays,
                        // goes to handClickMovies.
                        handClickMovies(moviesSeealso.get(pos));
                    }
                });
                rcSeeAlso.setAdapter(seeAlsoAdapterMobile);
            }
            if (loading != null) {
                loading.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Binds all views and creates tinDb. The lists are created only when null, so data from an
     * earlier pass is kept.
     */
    @Override
    public void loadView(View v) {
        if (seasons == null) {
            seasons = new ArrayList<>();
        }
        if(moviesSeealso==null){
            moviesSeealso = new ArrayList<>();
        }

        tinDb = new TinDB(getmContext());
        bannerContainer = (LinearLayout) v.findViewById(R.id.bannerContainer);

        loading = (ProgressBar) v.findViewById(R.id.loading);
        imgWrapSeason = (ImageView) v.findViewById(R.id.imgWrapSeason);
        imgThumbAlpha = (ImageView) v.findViewById(R.id.imgThumbAlphaDetail);
        imgThumb = (ImageView) v.findViewById(R.id.imgThumb);
        tvOverview = (TextView) v.findViewById(R.id.tvOverview);
        tvPlay = (TextView) v.findViewById(R.id.tvPlay);
        rcSeason = (RecyclerView) v.findViewById(R.id.rcSeason);
        tvName = (TextView) v.findViewById(R.id.tvName);
        rcSeeAlso = (RecyclerView) v.findViewById(R.id.rcSeeAlso);
        vPlay = v.findViewById(R.id.vPlay);
        tvYear = (TextView) v.findViewById(R.id.tvYear);
        tvRate = (TextView) v.findViewById(R.id.tvRate);
        tvDuration = (TextView) v.findViewById(R.id.tvDuration);
        tvTrailer = (TextView) v.findViewById(R.id.tvTrailer);
        imgDuration = (ImageView) v.findViewById(R.id.imgDuration);
        imgAddCollection = (ImageView) v.findViewById(R.id.imgAddCollection);
        vSeason = (LinearLayout) v.findViewById(R.id.vSeason);
        imgWatched = (ImageView) v.findViewById(R.id.imgWatched);
        tvStatus = (TextView)v.findViewById(R.id.tvStatus);

    }

    /**
     * Clears the collection icon before the asynchronous check. Movies query "movies" and match on
     * "movie", while shows use "shows" and "show".
     */
    private void checkCollection() {
        imgAddCollection.setActivated(false);
        if (mType == 0) {
            getCollectionType("movies", "movie");
        } else {
            getCollectionType("shows", "show");
        }
    }

    /**
     * Sends the ids payload under "shows" for mType 1 and "movies" otherwise. On success the icon
     * is cleared and a toast confirms it.
     */
    private void removeCollection() {
        String token = tinDb.getString(Constants.TOKEN_TRAKT);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObjectSub = new JsonObject();
        jsonObjectSub.addProperty("tmdb", mMovieId);
        jsonObject.add("ids", jsonObjectSub);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);

        requestRemoveCollections = TraktMovieApi.removeCollectionTrakt(jsonArray, mType == 1 ? "shows" : "movies", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement l) throws Exception {
                        imgAddCollection.setActivated(false);
                        Toast.makeText(getmContext(), "Remove collection success", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {

                    }
                });

    }

    /**
     * Mirrors removeCollection with the add call. On success the icon is activated and a toast
     * confirms it.
     */
    private void addCollectionData() {
        String token = tinDb.getString(Constants.TOKEN_TRAKT);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        JsonObject jsonObject = new JsonObject();
        JsonObject jsonObjectSub = new JsonObject();
        jsonObjectSub.addProperty("tmdb", mMovieId);
        jsonObject.add("ids", jsonObjectSub);

        JsonArray jsonArray = new JsonArray();
        jsonArray.add(jsonObject);

        requestAddcollection = TraktMovieApi.addCollectionTrakt(jsonArray, mType == 1 ? "shows" : "movies", token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement l) throws Exception {
                        imgAddCollection.setActivated(true);
                        Toast.makeText(getmContext(), "Add collection success!", Toast.LENGTH_SHORT).show();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });

    }

    /**
     * typeGet names the list to fetch and typeParse the key of each entry's nested item. The icon
     * is activated when any entry's tmdb id equals mMovieId.
     */
    private void getCollectionType(String typeGet, String typeParse) {
        String token = tinDb.getString(Constants.TOKEN_TRAKT);
        if (TextUtils.isEmpty(token)) {
            return;
        }
        getCollectionRequest = TraktMovieApi.getCollectionTrakt(typeGet, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<JsonElement>() {
                    @Override
                    public void accept(@NonNull JsonElement jsonElement) throws Exception {
                        // A missing field or index ends the scan quietly, and the icon keeps
                        // whatever state was set so far.
                        try {
                            JsonArray array = jsonElement.getAsJsonArray();
                            if (array.size() > 0) {
                                // Stops at the first match, and entries whose tmdb id is JSON null
                                // are skipped.
                                for (int i = 0; i < array.size(); i++) {
                                    JsonObject movie = array.get(i).getAsJsonObject().get(typeParse).getAsJsonObject();
                                    if (!movie.get("ids").getAsJsonObject().get("tmdb").isJsonNull()) {
                                        // The int id is widened to long for the comparison, so 550
                                        // matches an mMovieId of 550.
                                        int id = movie.get("ids").getAsJsonObject().get("tmdb").getAsInt();
                                        if (mMovieId == id) {
                                            imgAddCollection.setActivated(true);
                                            break;
                                        }
                                    }
                                }
                            }

                        }catch (NullPointerException exception){

                        }catch (IndexOutOfBoundsException exception){

                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) {

                    }
                });
    }

    /**
     * Disposes each stored request so that results arriving later, such as a late details
     * response, never reach the handlers.
     */
    @Override
    public void cancelRequest() {
        if (requestDetails != null) {
            requestDetails.dispose();
        }
        if (requestSeeAlso != null) {
            requestSeeAlso.dispose();
        }
        if (requestStatus != null) {
            requestStatus.dispose();
        }
        if (admobBanner != null) {
            admobBanner.d();
        }
        if (requestTrailer != null) {
            requestTrailer.dispose();
        }
        if (getCollectionRequest != null) {
            getCollectionRequest.dispose();
        }
        if (requestSeason != null) {
            requestSeason.dispose();
        }
        if (requestRemoveCollections != null) {
            requestRemoveCollections.dispose();
        }
        if (requestAddcollection != null) {
            requestAddcollection.dispose();
        }
        if (requestRemoveHistory != null) {
            requestRemoveHistory.dispose();
        }
        if (requestAddHistory != null) {
            requestAddHistory.dispose();
        }

    }

    /**
     * Amazon banner: uses the DIRECT_TV size when Utils.isDirectTv reports true and DEFAULT
     * otherwise. The view is added to bannerContainer before loading.
     */
    private void loadBanner() {
        if (getActivity() != null) {
            AdSize adSize = AdSize.DEFAULT;

            if (Utils.isDirectTv(getmContext())) {
                adSize = AdSize.DIRECT_TV;
            }
            adView = new AdLayout(getActivity(), adSize);
            LinearLayout.LayoutParams adParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            adView.setLayoutParams(adParams);
            bannerContainer.addView(adView);
            AdListener listener = new AdListener() {
                @Override
                public void onAdLoaded(final com.amazon.device.ads.Ad adLayout, final AdProperties adProperties) {


                }

                @Override
                public void onAdFailedToLoad(final com.amazon.device.ads.Ad adLayout, final com.amazon.device.ads.AdError adError) {
                    // Uses the same switch as loadData's non-Amazon branch, so this chain tries
                    // AdMob or Unity next, never both.
                    if(enableAdmob){
                        loadbannerAdmob();
                    }else {
                        loadBannerUnity();
                    }

                }

                @Override
                public void onAdExpanded(final com.amazon.device.ads.Ad adLayout) {
                }

                @Override
                public void onAdCollapsed(final com.amazon.device.ads.Ad adLayout) {
                }

                @Override
                public void onAdDismissed(final com.amazon.device.ads.Ad adLayout) {

                }
            };

            adView.setListener(listener);
            // Loading starts after the listener is attached, so a failure reaches
            // onAdFailedToLoad.
            adView.loadAd();

        }

    }
}
