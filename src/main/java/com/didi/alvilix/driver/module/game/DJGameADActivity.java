/*
 * Shows an ad page in the inherited web view and makes the user wait out a minimum number of
 * seconds, read from DJGameManager, before a reward close is reported. onCreate runs init, which
 * lays an AdFloatView countdown over the web container and starts a CountDownTimer that ticks
 * every 100 ms. onPause cancels the timer and onResume rebuilds it from remainingTime, so the
 * timer fields are state shared between the lifecycle methods and the timer callbacks. Back,
 * closeSelf and the float view all check countDownSuccess: once the timer has finished they report
 * CLOSE_TYPE_SUCCESS, and before that they open a confirm dialog instead. Results go out through
 * DJGameManager's show and close listeners, and a DJGameInstance stays registered under the page
 * url for the page's lifetime.
 */
package com.didi.alvilix.driver.module.game;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.didi.alvilix.driver.R;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.daijia.driver.base.web.WebViewActivity;
import com.didi.alvilix.driver.module.game.component.AdFloatView;
import com.didi.alvilix.driver.module.game.component.DJConfirmDialogFragment;
import com.didi.ph.foundation.log.PLog;

public class DJGameADActivity extends WebViewActivity {

    public static final String TAG2 = "DJGameADActivity";

    public ToolBar toolBar2;
    public DJConfirmDialogFragment confirmDialog;

    /**
     * A placeholder until init replaces it with the manager's limit in milliseconds; progress is
     * always measured against this value.
     */
    public long totalTime = 10 * 1000; // 总时长
    public CountDownTimer countDownTimer;
    public AdFloatView floatView; // 浮窗
    public final int progressMax = 100; // 进度

    public boolean countDownSuccess = false; // 计时是否完成
    /**
     * Milliseconds still to wait. onTick updates it, and onFinish sets it to 0 so that onResume
     * stops restarting the timer.
     */
    public long remainingTime = 10 * 1000; // 剩余时间
    /**
     * Seconds left, not seconds watched; this is the number passed to the close listener and shown
     * in the dialog.
     */
    public int currentSecond = 0; // 当前秒
    /**
     * onResume only restarts the timer when this is false, which keeps it from starting a second
     * timer on top of the one init started.
     */
    public boolean countDownRunning = false; // 是否正在计时

    public static final int MAX_SECONDS = 10; // 最大秒数
    public static final int CLOSE_TYPE_NONE = 0; // 关闭页面类型：正常关闭
    public static final int CLOSE_TYPE_SUCCESS = 1; // 关闭页面类型：奖励成功关闭
    public static final int CLOSE_TYPE_CANCEL = -1; // 关闭页面类型：取消关闭
    public FrameLayout webViewContainer;

    /**
     * 容器类型的广告浮窗和控制器
     *
     * @param context 跳转的上下文
     * @param url     广告页面地址
     */
    public static void startPage(Context context, String url) {
        // With a null context or an empty url, the call only logs and starts nothing.
        if (context == null) {
            PLog.error(TAG2, "[startPage] context is null");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            PLog.error(TAG2, "[startPage] url is null");
            return;
        }
        Intent intent = new Intent(context, DJGameADActivity.class);
        // An Application context has no task of its own, so Android needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity from it.
        if (context instanceof Application) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("ARG_IGNORE_BACK_ICON", false);
        intent.putExtra("ARG_URL", url);
        context.startActivity(intent);
    }

    /**
     * 页面初始化
     */
    private void init() {
        PLog.info(TAG2, "[init]");
        floatView = new AdFloatView(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.LEFT | Gravity.TOP;
        webViewContainer.addView(floatView, lp);
        // Taps do nothing until the countdown has finished; after that a tap closes the page as a
        // success.
        floatView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PLog.info(TAG2, "[floatView.onClick()]"+" " + " countDownSuccess=" + countDownSuccess);
                if (countDownSuccess) {
                    closeSelfPage();
                }
            }
        });
        toolBar2.setBackgroundColor(Color.WHITE);
        // 获取本地广告最小限制时间
        currentSecond = DJGameManager.getInstance().getAdMinTimeLimit();
        // The limit is in seconds and 1000L keeps the product a long. A limit of 15 gives
        // currentSecond 15, totalTime 15000 and remainingTime 15000. A limit of 0 makes
        // CountDownTimer call onFinish at once, so the page can close straight away.
        totalTime =
            DJGameManager.getInstance().getAdMinTimeLimit() * 1000L;
        remainingTime = totalTime;
        // The timer starts here in onCreate. Because countDownRunning is now true, the first
        // onResume does not start it again.
        startCountDown();
    }

    @Override
    public String getPageName() {
        return "game_ad_page";
    }

    @Override
    public void onBackPressed() {
        PLog.info(TAG2, "[onBackPressed] countDownSuccess=" + countDownSuccess);
        // The success is reported before super.onBackPressed, so listeners hear of it before the
        // page leaves.
        if (countDownSuccess) {
            handleClosePage(CLOSE_TYPE_SUCCESS);
            super.onBackPressed();
        } else {
            showConfirmDialog();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A light status bar gives dark icons on the white bar set just below.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(Color.WHITE);
        toolBar2 = findViewById(R.id.tool_bar);
        webViewContainer = (FrameLayout) findViewById(R.id.webview_container);
        // init uses toolBar2 and webViewContainer, so it has to run after the two lookups above.
        // handleShowPage is only sent once the countdown is running.
        init(); // 页面初始化
        handleShowPage(); // 通知外界
        // 创建广告实例并添加到管理器中
        DJGameInstance instance = new DJGameInstance(this, url, DJGameInstance.TYPE_AD);
        instance.setKdWebView(webView);
        instance.setWebView(webView.getWebView());
        DJGameManager.getInstance().addInstance(url, instance);
    }

    @Override
    public void onDestroy() {
        // 移除广告实例
        DJGameManager.getInstance().removeInstance(url);
        // 取消定时器
        cancelCountDown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // 取消定时器
        cancelCountDown();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 计时未结束则重新开始倒计时
        if (!countDownRunning && remainingTime > 0) {
            restartCountDown();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void closeSelf() {
        PLog.info(TAG2, "[closeWebPage] countDownSuccess=" + countDownSuccess);
        // This goes through the same gate as onBackPressed, so a close asked for by the page
        // before the timer ends opens the dialog instead.
        if (countDownSuccess) {
            handleClosePage(CLOSE_TYPE_SUCCESS);
            super.closeSelf();
        } else {
            showConfirmDialog();
        }
    }

    /**
     * 关闭广告页面
     */
    public final void closeSelfPage() {
        // No countDownSuccess check happens here. The float view only calls this after checking
        // the flag itself.
        PLog.info(TAG2, "[closeSelfPage] countDownSuccess=" + countDownSuccess);
        handleClosePage(CLOSE_TYPE_SUCCESS);
        super.closeSelf();
    }

    /**
     * 通知广告页面关闭结果
     *
     * @param closeType 关闭页面类型 {@link #CLOSE_TYPE_SUCCESS} {@link #CLOSE_TYPE_CANCEL}
     */
    public final void handleClosePage(int closeType) {
        PLog.info(TAG2,
            "[handleClosePage] type=" + closeType + ",currentSecondTime=" + currentSecond);
        // 通知观看结果事件监听器
        DJGameManager.getInstance().dispatchOnAdPageCloseListener(closeType, currentSecond);
    }

    /**
     * 通知广告页面展示
     */
    public final void handleShowPage() {
        PLog.info(TAG2, "[handleShowPage] ");
        DJGameManager.getInstance().dispatchOnAdPageShowListener();
    }

    /**
     * 重新开始计时
     */
    public final void restartCountDown() {
        PLog.info(TAG2, "[reStartCountDown] time=" + remainingTime);
        cancelCountDown();
        // The new timer runs only for what is left, but onTick still divides by totalTime, so the
        // bar carries on from where it stopped. With totalTime 10000 and a pause at 4000, the
        // first tick shows about 0.6.
        countDownTimer = new CountDownTimer(remainingTime, 100) {
            @Override
            public void onFinish() {
                // Sets the fields that unlock closing: countDownSuccess enables success closes,
                // and remainingTime 0 stops resumes from restarting.
                floatView.setProgress(1.0f);
                floatView.showFinishState();
                remainingTime = 0;
                currentSecond = 0;
                countDownSuccess = true;
                countDownRunning = false;
            }

            @Override
            public void onTick(long m) {
                // m is a long, and adding 0.5 makes the sum a double that the cast truncates, so
                // 4900 ms shows 4.
                int second = (int) ((m + 0.5) / 1000);
                // This is the fraction of time already spent: 2500 ms left of 10000 gives 0.75.
                float progress = 1 - ((m * 1.0f) / totalTime);
                floatView.showCountdown(second);
                floatView.setProgress(progress);
                currentSecond = second;
                remainingTime = m;
            }
        };
        countDownRunning = true;
        countDownTimer.start();
    }

    /**
     * 开始计时
     */
    private void startCountDown() {
        PLog.info(TAG2, "[startCountDown] time=" + totalTime);
        // Same callbacks as restartCountDown, but the timer starts from the full totalTime rather
        // than from remainingTime.
        countDownTimer = new CountDownTimer(totalTime, 100) {
            @Override
            public void onFinish() {
                floatView.setProgress(1.0f);
                floatView.showFinishState();
                remainingTime = 0;
                currentSecond = 0;
                countDownSuccess = true;
                countDownRunning = false;
            }

            @Override
            public void onTick(long m) {
                int second = (int) ((m + 0.5) / 1000);
                float progress = 1 - ((m * 1.0f) / totalTime);
                floatView.showCountdown(second);
                floatView.setProgress(progress);
                currentSecond = second;
                remainingTime = m;
            }
        };
        countDownRunning = true;
        countDownTimer.start();
    }

    /**
     * 展示自定义弹窗
     */
    public final void showConfirmDialog() {
        PLog.info(TAG2, "[showConfirmDDialog]");
        // The countdown pauses while the dialog is open. Only the cancel button resumes it.
        cancelCountDown();
        // One fragment is reused across openings, and its texts and listener are reset on each
        // call.
        if (confirmDialog == null) {
            confirmDialog = new DJConfirmDialogFragment();
        }
        confirmDialog.setTag("game-ad_dialog");
        confirmDialog.setTitleText("是否确认退出");
        confirmDialog.setCancelText("暂不退出");
        confirmDialog.setConfirmText("确认退出");
        // The dialog is not cancelable, so the user has to pick one of the two buttons.
        confirmDialog.setCancelable(false);
        // With currentSecond 7 the message is "再观看7秒即可获得道具" and the match is "7秒". indexOf finds
        // it at 3, so characters 3 to 5 are coloured red.
        String expString = "再观看" + currentSecond + "秒即可获得道具";
        String matchString = currentSecond + "秒";
        SpannableString spannableString = new SpannableString(expString);
        int start = expString.indexOf(matchString);
        int end = start + matchString.length();
        spannableString.setSpan(
            new ForegroundColorSpan(Color.RED), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        confirmDialog.setMessageText(spannableString);
        confirmDialog.setClickListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // Confirm reports CLOSE_TYPE_NONE and finishes directly, without going back
                // through the closeSelf gate. Cancel resumes the timer and then reports
                // CLOSE_TYPE_CANCEL, which means the user stayed.
                if (i == DialogInterface.BUTTON_POSITIVE) {
                    handleClosePage(CLOSE_TYPE_NONE);
                    finish();
                } else {
                    restartCountDown();
                    handleClosePage(CLOSE_TYPE_CANCEL);
                }
            }
        });
        confirmDialog.displayDialog(getFragmentManager(), true);
    }

    /**
     * 取消定时器
     */
    public final void cancelCountDown() {
        // The flag is cleared before the cancel so that onResume sees the timer as stopped.
        countDownRunning = false;
        countDownTimer.cancel();
    }
}
