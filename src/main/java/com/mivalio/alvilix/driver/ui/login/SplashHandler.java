package com.mivalio.alvilix.driver.ui.login;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.mivalio.alvilix.driver.ui.home.IndexActivity;
import com.mivalio.alvilix.driver.ui.more.WebViewActivity;

import java.lang.ref.WeakReference;

/**
 * Carries out the splash's scheduled route (the message's what: 1 guide, 2 and 4 login, 3 and 5
 * home, 6 the stored recruit page) and closes the splash. A splash already gone routes nowhere.
 */
final class SplashHandler extends Handler {

    private final WeakReference<SplashActivity> pageRef;

    SplashHandler(SplashActivity page) {
        super(Looper.getMainLooper());
        pageRef = new WeakReference<>(page);
    }

    @Override
    public void handleMessage(Message msg) {
        SplashActivity page = pageRef.get();
        if (page == null || page.isFinishing()) {
            return;
        }
        Intent intent = new Intent();
        switch (msg.what) {
            case 1:
                intent.setClass(page, GuideActivity.class);
                break;
            case 2:
            case 4:
                intent.setClass(page, LoginActivity.class);
                break;
            case 3:
            case 5:
                intent.setClass(page, IndexActivity.class);
                break;
            case 6:
                String url = PrefGlobal.getString("H5_recruitInfo", null);
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                intent.setClass(page, WebViewActivity.class);
                intent.putExtra(WebViewActivity.EXTRA_URL, url);
                break;
            default:
                return;
        }
        page.startActivity(intent);
        page.finish();
    }
}
