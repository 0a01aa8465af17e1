/*
 * Watchlist screen that hosts a WatchListFragment, lets the user switch it between movies and TV
 * shows or sort it, and surrounds it with banner and interstitial ads. initView reads TinDB
 * settings and looks up the views. loadData then wires the clicks, starts the banner chain
 * (Amazon, then AppLovin, then loadBannerStartApp) and preloads the Amazon, Unity and AppLovin
 * interstitials when the stored back-press counter is 6. On back, the counter either advances and
 * the screen finishes, or it resets and an interstitial is shown whose close callback finishes the
 * screen. initView must run before loadData, because loadData uses the fields it sets.
 */
package com.belvaro.mshow;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.InterstitialAd;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;
import com.belvaro.mshow.base.BaseActivity;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.commons.Utils;
import com.belvaro.mshow.fragment.WatchListFragment;
import com.vallenor.services.RemoteConfig;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class WatchListActivity extends BaseActivity {

    private TextView tvTitle;
    private ImageView imgBack;
    private TextView tvType;
    private View vType;
    private ImageView imgSort;
    private Fragment fragment;
    private LinearLayout bannerContainer;

    private View bannerView;

    /**
     * Read in initView with a default of true; when false, loadData skips the Amazon banner and
     * goes straight to loadBannerStartApp.
     */
    private boolean enable_amz;
    /**
     * Amazon banner, created only in loadBanner and destroyed in cancelRequest.
     */
    private AdLayout adView;
    private AppLovinAdView bannerApplovin;
    private TinDB tinDB;
    /**
     * Created only when loadData finds the counter at 6; otherwise it stays null, which
     * onBackPressed checks.
     */
    private InterstitialAd interstitialAd;
    /**
     * AppLovin interstitial dialog, created alongside the Amazon one and dismissed in
     * cancelRequest.
     */
    private AppLovinInterstitialAdDialog interstitialAdDialog;

    /**
     * Shared click handler that dispatches by view id: the back arrow runs the ad-aware back path,
     * the type selector opens the movie/TV menu and the sort icon forwards to the fragment.
     */
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.imgBackWatchList:
                    onBackPressed();
                    break;
                case R.id.vType:
                    showPopupType();
                    break;

                case R.id.imgSort:
                    sortData();
                    break;
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_watchlist;
    }

    @Override
    public void cancelRequest() {
        if (adView != null) {
            adView.destroy();
        }
        if (interstitialAdDialog != null) {
            interstitialAdDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {

        // Counts back presses across visits in TinDB; each visit raises it by one until it reaches
        // 6.
        int count = tinDB.getInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0);

        // Example: starting from 0, six visits leave with counts 1 to 6 and finish at once; the
        // seventh finds 6, resets to 0 and shows an interstitial instead of finishing directly,
        // and the ad's close callback then finishes the screen.
        if (count == 6) {
            // Reset before any ad is shown, so an ad that never appears cannot keep the counter at
            // 6.
            tinDB.putInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0);
            // Amazon is tried first; if it has not loaded yet, showAdsBack tries the others.
            if (interstitialAd != null && interstitialAd.isReady())
                interstitialAd.showAd();
            else
                showAdsBack();
        } else {
            count++;
            tinDB.putInt(Constants.COUNT_SHOW_ADS_WATCHLIST, count);
            finish();
        }
    }

    private void showAdsBack() {
        // Fallback order: the Unity video placement, then the AppLovin interstitial, then
        // finishing with no ad. Each shown ad finishes the activity from its own close callback
        // (onUnityAdsFinish, DisplayListener.adHidden).
        if (UnityAds.isReady("video"))
            UnityAds.show(this, "video");
        else if (interstitialAdDialog != null && interstitialAdDialog.isAdReadyToDisplay())
            interstitialAdDialog.showAndRender(loadedAd);
        else
            finish();
    }

    /**
     * Filled by LoadedAdListener when the AppLovin interstitial arrives and null until then;
     * showAdsBack renders it only after isAdReadyToDisplay is true.
     */
    AppLovinAd loadedAd;

    private void loadIntertitialAds() {
        // Amazon interstitial; only its onAdDismissed callback acts, finishing the screen once the
        // ad closes.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad arg0, AdProperties arg1) {

            }

            @Override
            public void onAdFailedToLoad(Ad arg0, AdError arg1) {

            }

            @Override
            public void onAdExpanded(Ad arg0) {

            }

            @Override
            public void onAdCollapsed(Ad arg0) {

            }

            @Override
            public void onAdDismissed(Ad arg0) {
                finish();
            }
        });
        interstitialAd.loadAd();

        // onUnityAdsFinish finishes the screen for any finish state, whether the video completed,
        // was skipped or failed.
        IUnityAdsListener unityListener = new IUnityAdsListener() {

            @Override
            public void onUnityAdsReady(String placementId) {

            }

            @Override
            public void onUnityAdsStart(String placementId) {

            }

            @Override
            public void onUnityAdsFinish(String placementId, UnityAds.FinishState result) {
                finish();
            }

            @Override
            public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

            }
        };
        // Initializes Unity Ads with Constants.UNTKEY; the isReady("video") check in showAdsBack
        // can only pass after this call.
        UnityAds.initialize(this, Constants.UNTKEY, unityListener);
    }

    @Override
    public void initView() {
        // Has to run before loadData, which reads tinDB, enable_amz and each view looked up here.
        tinDB = new TinDB(getApplicationContext());
        enable_amz = tinDB.getBooleanWithDefaultValue(Constants.ENABLE_AMZ, true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        imgBack = (ImageView) findViewById(R.id.imgBackWatchList);
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        vType = findViewById(R.id.vType);
        tvType = (TextView) findViewById(R.id.tvType);
        imgSort = (ImageView) findViewById(R.id.imgSort);
    }

    @Override
    public void loadData() {
        vType.setOnClickListener(onClick);
        imgBack.setOnClickListener(onClick);
        imgSort.setOnClickListener(onClick);
        tvTitle.setText("Watchlist");
        // The Amazon key has to be registered before loadBanner or loadIntertitialAds make Amazon
        // requests.
        AdRegistration.setAppKey(RemoteConfig.imageUp);
        // Banner chain: the Amazon AdLayout, then an AppLovin banner if Amazon fails, then
        // loadBannerStartApp if AppLovin fails.
        if (enable_amz)
            loadBanner();
        else
            loadBannerStartApp();

        // Interstitials are preloaded only on the visit whose back press will show one, meaning
        // the counter already reads 6.
        if (tinDB.getInt(Constants.COUNT_SHOW_ADS_WATCHLIST, 0) == 6) {
            loadIntertitialAds();
            loadFullApplovin();
        }
        // Added last; sortData and checkType depend on fragment being set by this call.
        initFragment();
    }

    private void loadBannerUnity() {
        IUnityBannerListener listener = new UnityBannerListener();
        IUnityMonetizationListener monetizationListener = new UnityMonetizationListener();
        UnityMonetization
                .initialize(this, Constants.UNTKEY, monetizationListener, false);
        UnityBanners.setBannerListener(listener);
        // Load a banner ad.
        UnityBanners.loadBanner(this, "bannerAds");
    }

    private void loadBanner() {
        AdSize adSize = AdSize.DEFAULT;
        // DirectTV devices get the DIRECT_TV ad size instead of DEFAULT.
        if (Utils.isDirectTv(getApplicationContext())) {
            adSize = AdSize.DIRECT_TV;
        }
        adView = new AdLayout(this, adSize);
        // Full width, with the height wrapped to the ad, inside bannerContainer.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        adView.setLayoutParams(layoutParams);
        bannerContainer.addView(adView);
        adView.setListener(new AdListener() {

            @Override
            public void onAdLoaded(Ad arg0, AdProperties arg1) {

            }

            @Override
            public void onAdFailedToLoad(Ad arg0, AdError arg1) {
                // Any Amazon banner failure moves on to an AppLovin banner placed in the same
                // container.
                loadbannerApplovin();
            }

            @Override
            public void onAdExpanded(Ad arg0) {

            }

            @Override
            public void onAdCollapsed(Ad arg0) {

            }

            @Override
            public void onAdDismissed(Ad arg0) {

            }
        });
        //load the ad
        adView.loadAd();
    }

    private void initFragment() {
        // Starts on type 0, which checkType maps to Movies.
        fragment = WatchListFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.MOVIE_TYPE, 0);
        fragment.setArguments(bundle);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.watchlist_container, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Maps the chosen menu item to a fragment type: R.id.movies gives 0 and any other item gives
     * 1. The label and fragment change only when the type differs; for example, with type 0,
     * picking TV Show sets the label and calls changeType(1), while picking Movies does nothing.
     */
    private void checkType(int checkedId) {
        if (fragment != null && fragment instanceof WatchListFragment) {
            int type = ((WatchListFragment) fragment).getmType();
            if (checkedId == R.id.movies) {
                if (type != 0) {
                    tvType.setText("Movies");
                    ((WatchListFragment) fragment).changeType(0);
                }
            } else {
                if (type != 1) {
                    tvType.setText("TV Show");
                    ((WatchListFragment) fragment).changeType(1);
                }
            }
        }
    }

    /**
     * Casts without a check; fragment is only assigned in initFragment, so this must not run
     * before loadData.
     */
    private void sortData() {
        ((WatchListFragment) fragment).sortData();
    }

    private void showPopupType() {
        // The themed wrapper applies the PopupMenu style to this menu without changing the
        // activity theme.
        ContextThemeWrapper popupContext = new ContextThemeWrapper(this, R.style.PopupMenu);
        final PopupMenu popupMenu = new PopupMenu(popupContext, vType);
        popupMenu.getMenuInflater().inflate(R.menu.popup_type, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                checkType(item.getItemId());
                // Returning true marks the item click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    private void loadbannerApplovin() {
        // Second banner in the chain; FallbackAdListener passes its failure on to
        // loadBannerStartApp.
        bannerApplovin = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        bannerContainer.addView(bannerApplovin);
        bannerApplovin.setAdLoadListener(new FallbackAdListener(this));
        bannerApplovin.loadNextAd();
    }

    private void loadFullApplovin() {
        // The dialog's DisplayListener finishes the screen when the ad is hidden, and
        // LoadedAdListener stores the loaded ad in loadedAd for showAndRender in showAdsBack.
        interstitialAdDialog = AppLovinInterstitialAd.create(AppLovinSdk.getInstance(this), this);
        interstitialAdDialog.setAdDisplayListener(new DisplayListener(this));
        AppLovinSdk.getInstance(this).getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new LoadedAdListener(this));
    }

    final void loadBannerStartApp() {
    }

    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            bannerView = view;
            bannerContainer.addView(view);
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            bannerView = null;
        }

        @Override
        public void onUnityBannerShow(String placementId) {
        }

        @Override
        public void onUnityBannerClick(String placementId) {
        }

        @Override
        public void onUnityBannerHide(String placementId) {

        }

        @Override
        public void onUnityBannerError(String message) {
        }
    }

    private class UnityMonetizationListener implements IUnityMonetizationListener {

        @Override
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {

        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {

        }
    }


}
