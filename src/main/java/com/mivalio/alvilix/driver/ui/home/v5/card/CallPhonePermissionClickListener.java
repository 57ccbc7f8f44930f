package com.mivalio.alvilix.driver.ui.home.v5.card;

import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;

/** A tap on the call phone permission row: the permission is asked for; granted, the row goes. */
final class CallPhonePermissionClickListener extends ClickListener {

    private final TaskCardView card;
    private final String[] permissions;
    private final View itemView;

    CallPhonePermissionClickListener(TaskCardView card, String[] permissions, View itemView) {
        this.card = card;
        this.permissions = permissions;
        this.itemView = itemView;
    }

    @Override
    public void onClickView(View v) {
        card.requestPermission(permissions, "serviceinfoI_permission_phonecall_ck", itemView);
    }
}
