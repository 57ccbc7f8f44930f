package com.mivalio.alvilix.driver.ui.home.card;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * A tap on the lock-screen row: the app's system settings open, where the driver lets it show on
 * the lock screen.
 */
final class LockScreenClickListener extends ClickListener {

    private final NoticeCardView card;

    LockScreenClickListener(NoticeCardView card) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + card.getContext().getPackageName()));
        card.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
