/*
 * Hosts the search screen: a SearchFragment in R.id.content_search, a back button and a banner ad
 * row. initView creates the TinDB store and attaches the fragment, and loadData then uses that
 * store to choose the banner path, so the two must run in that order. Key handling moves
 * D-pad-down from the search field to the result list and turns Enter into a SearchDetailActivity
 * launch carrying the typed text. Back first closes the keyboard if the fragment reports it open,
 * otherwise it counts the exit in TinDB and finishes. Banners fall back from Amazon to AppLovin to
 * loadBannerStartApp.
 */
package com.belvaro.mshow;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.applovin.adview.AppLovinAdView;
import com.applovin.sdk.AppLovinAdSize;
import com.belvaro.mshow.base.BaseActivity;
import com.belvaro.mshow.commons.Constants;
import com.belvaro.mshow.commons.TinDB;
import com.belvaro.mshow.commons.Utils;
import com.belvaro.mshow.fragment.SearchFragment;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class SearchActivity extends BaseActivity {

    private TinDB tinDB;
    /**
     * The fragment attachFragment last added or showed; key and back handling cast it to
     * SearchFragment.
     */
    private Fragment activeFragment;

    private boolean enable_amz;
    private boolean enableAdmob;

    private View bannerView;
    private ImageView imgBack;
    private LinearLayout bannerContainer;

    private AppLovinAdView bannerApplovin;
    private AdLayout adView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    public void cancelRequest() {

    }

    @Override
    public void initView() {
        imgBack = (ImageView) findViewById(R.id.imgBack);
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        tinDB = new TinDB(getApplicationContext());
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Keyed by the class's simple name, so a later call with the same tag finds the existing
        // instance and shows it instead of adding another.
        attachFragment(SearchFragment.newInstance(), SearchFragment.class.getSimpleName());
    }


    @Override
    public void loadData() {
        //CHECK LOAD ADS BASED ON CONFIG
        enable_amz = tinDB.getBooleanWithDefaultValue(Constants.ENABLE_AMZ, true);
        enableAdmob = tinDB.getBoolean(Constants.ENABLE_ADMOB);
        // Unlike the history screen, the Amazon flag is read with true as its default, and turning
        // it off goes to AppLovin instead of straight to loadBannerStartApp.
        if (enable_amz) {
            loadBanner();
        } else {
            loadbannerApplovin();
        }
    }


    /**
     * Same Amazon banner setup as the history screen: DIRECT_TV size when Utils.isDirectTv says
     * so, full width, added to the row before loading, and a load failure adds an AppLovin banner
     * beside it.
     */
    private void loadBanner() {

        AdSize adSize = AdSize.DEFAULT;

        if (Utils.isDirectTv(getApplicationContext())) {
            adSize = AdSize.DIRECT_TV;
        }

        adView = new AdLayout(this, adSize);

        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        adView.setLayoutParams(params);
        bannerContainer.addView(adView);
        adView.setListener(new AdListener() {
            @Override
            public void onAdLoaded(final Ad ad, final AdProperties adProperties) {

            }

            @Override
            public void onAdFailedToLoad(final Ad ad, final AdError error) {
                loadbannerApplovin();
            }

            @Override
            public void onAdExpanded(final Ad ad) {

            }

            @Override
            public void onAdCollapsed(final Ad ad) {

            }

            @Override
            public void onAdDismissed(final Ad ad) {

            }
        });
        /* Load an ad. */
        adView.loadAd();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only acts while the active fragment is a SearchFragment; any other event, or no
        // fragment, goes straight to super.
        if (activeFragment != null && activeFragment instanceof SearchFragment) {
            // D-pad down from the focused search field moves focus into the result list; returning
            // true consumes the key so super does not also move focus.
            if (((SearchFragment) activeFragment).getEdtSearch() != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && ((SearchFragment) activeFragment).getEdtSearch().isFocused()
                    ) {
                ((SearchFragment) activeFragment).requestFocusListview();
                return true;
            }

            // Enter acts on its key-down only, so one press opens one search. An empty query only
            // shows a toast and opens nothing. In both cases the event still goes on to super.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && ((SearchFragment) activeFragment).getEdtSearch() != null) {
                String key = ((SearchFragment) activeFragment).getEdtSearch().getText().toString();
                if (!TextUtils.isEmpty(key)){
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(((SearchFragment) activeFragment).getEdtSearch().getWindowToken(), 0);

                    // The keyboard is hidden first, then the query goes to SearchDetailActivity
                    // under Constants.SEARCH_KEY.
                    Intent searchDetailActivity = new Intent(getApplicationContext(), SearchDetailActivity.class);
                    searchDetailActivity.putExtra(Constants.SEARCH_KEY,key);
                    startActivity(searchDetailActivity);
                }else{
                    Toast.makeText(getApplicationContext(),"Please input search movie name?",Toast.LENGTH_SHORT).show();
                }

            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        // Back has two stages: with the keyboard marked open it only hides it and clears the flag,
        // keeping the activity; the next back press exits.
        if (activeFragment != null && ((SearchFragment) activeFragment).isShowKeyboard()) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(((SearchFragment) activeFragment).getEdtSearch().getWindowToken(), 0);
            ((SearchFragment) activeFragment).setShowKeyboard(false);
        } else {
            // exit counter cycles back to 0 after reaching 3
            int countAds = tinDB.getInt(Constants.COUNT_SHOW_ADS_SEARCH, 0);
            // Both branches finish and differ only in the stored count; e.g. a stored 2 becomes 3,
            // and the exit after that stores 0 instead of 4.
            if (countAds == 3) {
                countAds = 0;
                tinDB.putInt(Constants.COUNT_SHOW_ADS_SEARCH, countAds);
                finish();
            } else {
                ++countAds;
                tinDB.putInt(Constants.COUNT_SHOW_ADS_SEARCH, countAds);
                finish();
            }
        }
    }

   /**
    * New tag: adds the fragment to R.id.content_search, pushes it on the back stack under that tag
    * and makes it active. Known tag: the passed fragment is not used; the loop hides other
    * fragments and, on reaching the tagged one, makes it active, shows it and commits.
    */
   @SuppressLint("RestrictedApi")
    public void attachFragment(Fragment v4Fragment, String tag) {

        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (fragmentManager.findFragmentByTag(tag) == null) {
            transaction.add(R.id.content_search, v4Fragment, tag);
            transaction.addToBackStack(tag);
            activeFragment = v4Fragment;
            transaction.commit();
        } else {

            for (int i = 0; i < fragmentManager.getFragments().size(); ++i) {
                Fragment fragment = fragmentManager.getFragments().get(i);
                if (fragment != null) {
                    if (fragment != fragmentManager.findFragmentByTag(tag)) {
                        transaction.hide(fragment);
                    } else {
                        this.activeFragment = fragmentManager.findFragmentByTag(tag);
                        transaction.show(fragmentManager.findFragmentByTag(tag));
                        transaction.commit();
                    }
                }

            }
        }
    }

    /**
     * Unity monetization callbacks, each with an empty body, so no event changes state here.
     */
    private class UnityMonetizationListener implements IUnityMonetizationListener {
        public void onPlacementContentReady(String placementId, PlacementContent placementContent) {

        }

        @Override
        public void onPlacementContentStateChange(String placementId, PlacementContent placementContent, UnityMonetization.PlacementContentState previousState, UnityMonetization.PlacementContentState newState) {

        }

        @Override
        public void onUnityServicesError(UnityServices.UnityServicesError error, String message) {

        }
    }

    /**
     * Same Unity banner handling as the history screen: a loaded view is kept and added to the
     * row, and unloading only clears the kept reference.
     */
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
        public void onUnityBannerError(String s) {

        }
    }

    /**
     * Adds an AppLovin banner to the row and loads it; SearchActivityAdLoadListener turns a failed
     * load into a call to loadBannerStartApp.
     */
    private void loadbannerApplovin() {
        bannerApplovin = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        bannerContainer.addView(bannerApplovin);
        bannerApplovin.setAdLoadListener(new SearchActivityAdLoadListener(this));
        bannerApplovin.loadNextAd();
    }

    /**
     * Final step of the banner chain, package-private so SearchActivityAdLoadListener can reach
     * it; its body adds no banner.
     */
    final void loadBannerStartApp() {
    }

}
