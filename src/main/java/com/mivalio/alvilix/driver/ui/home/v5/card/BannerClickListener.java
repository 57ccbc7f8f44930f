package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.home.model.ActivityInfo;

/**
 * Click on a banner page of {@link BannerCardView}: the page's tag is its {@link ActivityInfo},
 * and the banner's picture is opened in a viewer.
 */
class BannerClickListener implements View.OnClickListener {

    private final BannerCardView cardView;

    BannerClickListener(BannerCardView cardView) {
        this.cardView = cardView;
    }

    @Override
    public void onClick(View v) {
        if (!(v.getTag() instanceof ActivityInfo)) {
            return;
        }
        String url = ((ActivityInfo) v.getTag()).imgUrl;
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            cardView.getContext().startActivity(intent);
        } catch (ActivityNotFoundException e) {
            PLog.d("BannerCardView", "No viewer for " + url);
        }
    }
}
