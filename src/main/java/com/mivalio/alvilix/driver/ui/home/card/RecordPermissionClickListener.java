package com.mivalio.alvilix.driver.ui.home.card;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the record permission row: the permission is asked for; granted, the row goes. */
final class RecordPermissionClickListener extends ClickListener {

    private final NoticeCardView card;
    private final String[] permissions;
    private final View itemView;

    RecordPermissionClickListener(NoticeCardView card, String[] permissions, View itemView) {
        this.card = card;
        this.permissions = permissions;
        this.itemView = itemView;
    }

    @Override
    public void onClickView(View v) {
        card.requestPermission(permissions, "dest_d_x_record_permission_ck", itemView);
    }
}
