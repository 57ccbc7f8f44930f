package com.mivalio.alvilix.driver.ui.more;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mivalio.alvilix.driver.ui.support.ClickListener;
import com.mivalio.alvilix.driver.ui.support.QRScannerActivity;

/** The scan button on the more page: opens the scanner, whose result opens in an H5 page. */
final class ScanQrClickListener extends ClickListener {

    private final Activity activity;

    ScanQrClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClickView(View v) {
        activity.startActivity(new Intent(activity, QRScannerActivity.class));
    }
}
