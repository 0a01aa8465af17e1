/*
 * Shows the history screen: a RecentFragment in the container, a header with back, select, delete
 * and a Movies/TV Show type picker, and a banner ad row. initView looks up the views, and loadData
 * then wires their clicks, picks the ad path from TinDB flags and attaches the fragment with type
 * 0, so initView has to run first. The select, delete and type controls only forward to the
 * fragment held in the fragment field. Banners fall back in a chain: a failed Amazon ad adds an
 * AppLovin banner, whose failure calls loadBannerStartApp through RecentActivityAdLoadListener;
 * with Amazon off, loadData calls loadBannerStartApp directly.
 */
package com.belvaro.mshow;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.view.ContextThemeWrapper;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.belvaro.mshow.fragment.RecentFragment;
import com.unity3d.services.UnityServices;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.monetization.IUnityMonetizationListener;
import com.unity3d.services.monetization.UnityMonetization;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

public class RecentActivity extends BaseActivity {

    private TinDB tinDB;

    /**
     * Read from TinDB in loadData; true starts the chain at the Amazon banner, while false skips
     * both Amazon and AppLovin and calls loadBannerStartApp.
     */
    private boolean enable_amz;
    private boolean enableAdmob;


    private AppLovinAdView bannerApplovin;
    private AdLayout adView;

    private View bannerView;
    /**
     * The fragment last attached by initFragment; the select, delete and type controls act on it
     * only when it is non-null.
     */
    private RecentFragment fragment;
    private TextView tvTitle;
    private ImageView imgBack;
    private ImageView imgSelect, imgDelete;
    private LinearLayout container;
    private LinearLayout bannerContainer;
    private TextView tvType;
    private View vType;

    public int getLayoutId() {
        return R.layout.activity_recent;
    }

    @Override
    public void cancelRequest() {

    }

    public void initView() {
        bannerContainer = (LinearLayout) findViewById(R.id.bannerContainer);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        container = (LinearLayout) findViewById(R.id.container);
        imgSelect = (ImageView) findViewById(R.id.imgSelected);
        imgDelete = (ImageView) findViewById(R.id.imgDelete);
        vType = findViewById(R.id.vType);
        tvType = (TextView) findViewById(R.id.tvType);
    }

    @Override
    public void loadData() {
        tvTitle.setText("History");
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        imgSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select();
            }
        });
        tinDB = new TinDB(getApplicationContext());
        enable_amz = tinDB.getBoolean(Constants.ENABLE_AMZ);
        enableAdmob = tinDB.getBoolean(Constants.ENABLE_ADMOB);
        if (enable_amz) {
            loadBanner();
        } else {
            loadBannerStartApp();
        }
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteRecent();
            }
        });
        vType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopupType();
            }
        });
        // Type 0 is the value checkType maps to R.id.movies, so the list opens on movies.
        initFragment(0);
    }

    /**
     * Builds an Amazon AdLayout sized DIRECT_TV on devices Utils.isDirectTv reports and DEFAULT
     * otherwise, stretches it across the banner row and adds it before loading. Only a load
     * failure acts: it adds an AppLovin banner next to this view, which stays in the container.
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


    // type 0 = movies, 1 = TV shows
    private void checkType(int id) {
        // Picking the type already shown does nothing; e.g. with the fragment on 0, choosing TV
        // Show sets the label and calls changeType(1), and choosing it again changes nothing. Any
        // item other than R.id.movies counts as TV Show, and without a fragment the pick is
        // ignored.
        if (fragment != null) {
            int type = fragment.getType();
            if (id == R.id.movies) {
                if (type != 0) {
                    tvType.setText("Movies");
                    fragment.changeType(0);
                }
            } else {
                if (type != 1) {
                    tvType.setText("TV Show");
                    fragment.changeType(1);
                }
            }
        }
    }

    /**
     * Anchors the popup_type menu to vType, themed through R.style.PopupMenu; every item click
     * goes to checkType and is reported as handled.
     */
    private void showPopupType() {
        ContextThemeWrapper wrapper = new ContextThemeWrapper(this, R.style.PopupMenu);
        PopupMenu popup = new PopupMenu(wrapper, vType);
        popup.getMenuInflater().inflate(R.menu.popup_type, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                checkType(menuItem.getItemId());
                return true;
            }
        });
        popup.show();
    }


    /**
     * The activated state of the select button doubles as the selection-mode flag; select() is the
     * only method here that changes it.
     */
    public boolean isActiveSelected() {
        return imgSelect.isActivated();
    }

    /**
     * Toggles selection mode: entering it shows the delete button, and leaving it hides the button
     * and asks the fragment to clear its selections, so no marks remain while delete is hidden.
     */
    public void select() {
        imgSelect.setActivated(!imgSelect.isActivated());
        if (imgSelect.isActivated()) {
            imgDelete.setVisibility(View.VISIBLE);
        } else {
            imgDelete.setVisibility(View.GONE);
            if (fragment != null && fragment instanceof RecentFragment) {
                fragment.removeSelect();
            }
        }
    }

    /**
     * What gets deleted is decided by the fragment; without a fragment the tap does nothing.
     */
    public void deleteRecent() {
        if (fragment != null && fragment instanceof RecentFragment) {
            fragment.deleteRecent();

        }
    }

    /**
     * Finishes at once rather than popping the fragment back stack that initFragment adds to, so
     * one back press leaves the screen.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Creates a fresh RecentFragment carrying mType under Constants.MOVIE_TYPE and replaces
     * whatever R.id.container holds; the new instance becomes the target of the select, delete and
     * type controls.
     */
    private void initFragment(int mType) {

        fragment = RecentFragment.newInstance();
        Bundle args = new Bundle();
        args.putInt(Constants.MOVIE_TYPE, mType);
        fragment.setArguments(args);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();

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
     * Second step of the banner chain: adds an AppLovin banner to the row and loads it; its
     * listener calls loadBannerStartApp if no ad arrives.
     */
    private void loadbannerApplovin() {
        bannerApplovin = new AppLovinAdView(AppLovinAdSize.BANNER, this);
        bannerContainer.addView(bannerApplovin);
        bannerApplovin.setAdLoadListener(new RecentActivityAdLoadListener(this));
        bannerApplovin.loadNextAd();
    }


    /**
     * Keeps the Unity banner view it receives and adds it to the banner row; unloading only drops
     * the kept reference and leaves the view in the container.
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
     * Last step of the banner chain, reached from loadData when Amazon is off and from the
     * AppLovin listener on failure; package-private so that listener can call it, and its body
     * adds no banner.
     */
    final void loadBannerStartApp() {
    }
}
