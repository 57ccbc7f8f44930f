/*
 * Shows a bind-success page with a back button and closes it on its own after three seconds. The
 * timer is posted on a Handler and cleared in onDestroy, so a pending close cannot run after the
 * activity is destroyed.
 */
package com.didi.payment.creditcard.china.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.payment.creditcard.R;
import com.didi.sdk.view.titlebar.CommonTitleBar;

/**
 * 添加银行卡成功
 *
 */
public class CreditCardAddSuccessActivity  extends FragmentActivity {

    /**
     * Created while the activity is constructed on the main thread, so the delayed finish runs on
     * that thread.
     */
    public Handler handler = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is applied before super.onCreate and setContentView so the layout inflates
        // with it.
        initStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.one_payment_creditcard_activity_bind_success);

        initTitleBar();
        // Example: 3000L finishes the page three seconds after creation unless the user leaves
        // first with the back button.
        scheduleFinish(3000L);
    }

    /**
     * 初始化状态栏
     */
    private void initStatusBar() {
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarLighting(this, true, getResources().getColor(R.color.white));
    }

    /**
     * 初始化标题栏
     */
    public final void initTitleBar() {
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.one_payment_creditcard_pagetitle);
        titleBar.setRightVisible(View.INVISIBLE);
        titleBar.setTitleBarLineVisible(View.GONE);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector,
                new View.OnClickListener() {
                    @Override public void onClick(final View view) {
                        CreditCardAddSuccessActivity.this.finish();
                    }
                });
    }

    /**
     * 定时关闭页面
     * @param delayMilSec
     */
    public final void scheduleFinish(long delayMilSec) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, delayMilSec);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, cancelling the scheduled finish when the
        // page closes early.
        handler.removeCallbacksAndMessages(null);
    }
}
