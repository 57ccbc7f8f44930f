package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import com.mivalio.alvilix.driver.ui.support.ClickListener;

/**
 * A tap on the lock-screen row: the app's system settings open, where the driver lets it show on
 * the lock screen.
 */
final class LockScreenPermissionClickListener extends ClickListener {

    private final TaskCardView card;

    LockScreenPermissionClickListener(TaskCardView card, ViewGroup itemsContainer) {
        this.card = card;
    }

    @Override
    public void onClickView(View v) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + card.getContext().getPackageName()));
        card.getContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
