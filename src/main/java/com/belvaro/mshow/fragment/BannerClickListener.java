/*
 * Click handler that opens a stored banner link through the detail fragment, using a generic view
 * intent so the system picks the app for the URI.
 */
package com.belvaro.mshow.fragment;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class BannerClickListener implements View.OnClickListener {
    private final DetailFragmentMobile fragment;
    private final String bannerLink;

    BannerClickListener(DetailFragmentMobile fragment, String bannerLink) {
        this.fragment = fragment;
        this.bannerLink = bannerLink;
    }

    @Override
    public void onClick(View v) {

        // A null or empty link ends the click quietly, so no intent is built from an empty URI.
        if (TextUtils.isEmpty(bannerLink)) {
            return;
        }
        //open link ads when click
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bannerLink));
        fragment.startActivity(intent);

    }
}
