/*
 * Debug-panel entry that opens the QR scanner for a result and routes the scanned text. http links
 * ending in js open in the Hummer container, other http links open in the web container, and any
 * other text is shown as a toast. The scan is launched through ActivityLauncher from the top
 * activity, whose callback receives the result. The static dispatch helpers then call the instance
 * start methods, which pack the URL into a NavPage and start the target activity with a new-task
 * flag.
 */
package com.didi.daijia.driver.module.dokit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.module.qrcode.QRScannerActivity;
import com.didi.alvilix.driver.base.ui.support.ActivityMaintenance;
import com.didi.daijia.driver.ui.activity.DJHummerActivity;
import com.didi.alvilix.driver.web.DJWebActivity;
import com.didi.hummer.adapter.navigator.NavPage;
import com.didi.sdk.util.ToastUtil;
import com.didichuxing.doraemonkit.kit.AbstractKit;

public class ScanQrCodeKit extends AbstractKit {
    @Override
    public int getName() {
        return R.string.scan_qr_code;
    }

    @Override
    public int getIcon() {
        return R.drawable.ic_launcher;
    }

    @Override
    public int getCategory() {
        return 0;
    }

    @Override
    public void onAppInit(Context context) {

    }

    @Override
    public void onClick(Context context) {
        final Activity activity = ActivityMaintenance.getInstance().getTopActivity();
        Intent scanIntent = new Intent();
        scanIntent.setClass(context, QRScannerActivity.class);
        // Flag passed to the scanner; the scanned text comes back to the callback under the RESULT
        // key.
        scanIntent.putExtra("arg_for_result", true);
        ActivityLauncher.Callback callback = new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, @Nullable Intent data) {
                // Cancelled scans, results with no data and empty strings are all ignored.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String result = data.getStringExtra("RESULT");
                    if (TextUtils.isEmpty(result)) {
                        return;
                    }
                    // 解析这个串
                    if (result.startsWith("http")) {
                        if (result.endsWith("js")) {
                            dispatchToHummer(ScanQrCodeKit.this, activity, result);
                        } else {
                            dispatchToWeb(ScanQrCodeKit.this, activity, result);
                        }
                    } else {
                        ToastUtil.show(activity, result);
                    }
                }
            }
        };
        // The activity captured above is also the context the callback uses for dispatch and for
        // the toast. The result is therefore handled against the activity that started the scan.
        ActivityLauncher.fromActivity(activity).route(scanIntent, callback);
    }

    public static void dispatchToWeb(final ScanQrCodeKit kit, Context context, String url) {
        kit.startWebPage(context, url);
    }

    public static void dispatchToHummer(final ScanQrCodeKit kit, Context context, String url) {
        kit.startHummerPage(context, url);
    }

    /**
     * The web screen receives the URL twice: inside the NavPage under PAGE_MODEL and as a plain
     * ARG_URL string. FLAG_ACTIVITY_NEW_TASK lets the start succeed even when entry is not an
     * activity context.
     */
    public final void startWebPage(Context entry, String url) {
        NavPage navPage = new NavPage();
        navPage.url = url;
        Intent intent = new Intent();
        intent.putExtra("PAGE_MODEL", navPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(entry, DJWebActivity.class);
        intent.putExtra("ARG_URL", navPage.url);
        entry.startActivity(intent);
    }

    /**
     * Same packing as startWebPage but without ARG_URL; the Hummer screen receives only the
     * NavPage.
     */
    public final void startHummerPage(Context entry, String url) {
        NavPage navPage = new NavPage();
        navPage.url = url;
        Intent intent = new Intent();
        intent.putExtra("PAGE_MODEL", navPage);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(entry, DJHummerActivity.class);
        entry.startActivity(intent);
    }
}
