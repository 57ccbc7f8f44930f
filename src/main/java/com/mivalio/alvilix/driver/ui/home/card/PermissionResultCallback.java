package com.mivalio.alvilix.driver.ui.home.card;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.mivalio.alvilix.driver.util.PermissionUtil;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The answer to a permission row's request: granted, the row leaves the card (and the card with
 * its last row); refused for good, the driver is sent to the app's settings.
 */
final class PermissionResultCallback implements EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_PERMISSION_SETTINGS = 1102;

    private final NoticeCardView card;
    private final View itemView;
    private final Activity activity;

    PermissionResultCallback(NoticeCardView card, View itemView, Activity activity) {
        this.card = card;
        this.itemView = itemView;
        this.activity = activity;
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        ViewGroup container = card.itemContainer;
        container.removeView(itemView);
        if (container.getChildCount() == 0) {
            card.setVisibility(View.GONE);
        }
        card.updateDividers();
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        if (EasyPermissions.somePermissionPermanentlyDenied(activity, perms)) {
            PermissionUtil.showSettingsDialog(activity, REQUEST_PERMISSION_SETTINGS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
