/*
 * Lets a script show and hide one progress dialog at a time on the Activity it was created with,
 * tracked in mDialog. showLoadingView always replaces any current dialog with a new one that has a
 * message, while showLoadedView either updates the current dialog in place or replaces it, then
 * sets a success or warning icon. A main-thread Handler closes the dialog after the chosen number
 * of seconds, and each show call cancels any earlier pending close so it cannot hide the newer
 * dialog. dismiss clears mDialog, so the next show creates a fresh fragment.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.ui.widget.dialog.BaseDialogFragment;
import com.didi.alvilix.driver.base.ui.widget.dialog.ProgressDialogFragment;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@KeepClassMember
@Component("ProgressView")
public class ProgressView {
    /**
     * <p>
     * Tag 用于区分不同的对话框
     */
    private String TAG = ProgressView.class.getSimpleName();

    /**
     * <p>
     * 加载 Loading 中的对话框
     */
    private ProgressDialogFragment mDialog;

    /**
     * <p>
     * 主线程 Handler，用于延时关闭对话框
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Any message sent to this handler closes the dialog; its what value is not checked.
            dismiss();
        }
    };
    private Context mContext;

    public ProgressView(Context context) {
        mContext = context;
    }

    /**
     * <p>放弃显示对话框
     */
    @JsMethod("dismiss")
    public void dismiss() {
        // Clearing mDialog after dismissing means a later overlaying showLoadedView creates a new
        // dialog instead of updating the dismissed one.
        BaseDialogFragment dialog = mDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            mDialog = null;
        }
    }

    /**
     * <p>显示结束加载的对话框
     *
     * @param statusCode 1:成功 其它:失败
     * @param message    展示提示文字
     * @param time       展示秒数，取值 1~50 时按传入值展示，否则默认展示 3 秒
     * @param overlaying true:复用当前对话框 false:关闭当前对话框后重新展示
     */
    @JsMethod("showLoadedView")
    public void showLoadedView(int statusCode, String message, int time, boolean overlaying) {
        if (overlaying) {
            // Overlaying with no current dialog still has to create and show one before the
            // message and icon can be set.
            if (mDialog == null) {
                mDialog = new ProgressDialogFragment();
                mDialog.show(((Activity) mContext).getFragmentManager(), TAG);
            }
            mDialog.setMessage(message);
            // Any status other than exactly 1, such as 0 or 2, gets the warning icon.
            mDialog.setIconResId(statusCode == 1 ? R.drawable.fs_progress_success : R.drawable.fs_progress_warning);
        } else {
            // Without overlaying, the old dialog is closed first so only one
            // ProgressDialogFragment under TAG is showing.
            BaseDialogFragment dialog = mDialog;
            if (dialog != null) {
                dialog.dismissAllowingStateLoss();
                mDialog = null;
            }
            mDialog = new ProgressDialogFragment();
            mDialog.setMessage(message);
            mDialog.setIconResId(statusCode == 1 ? R.drawable.fs_progress_success : R.drawable.fs_progress_warning);
            mDialog.show(((Activity) mContext).getFragmentManager(), TAG);
        }

        // 计算展示时间周期
        int delayMillisSecond = 3;
        // Out-of-range values fall back to 3: time 0 or 60 gives 3 seconds and time 10 gives 10;
        // the value counts seconds and is multiplied by 1000 when posted.
        if (time > 0 && time <= 50) {
            delayMillisSecond = time;
        }

        // 展示时间结束后自动隐藏弹层
        mHandler.removeCallbacksAndMessages(null);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed runnable only sends message 1, so the actual close happens in
                // handleMessage on the main looper.
                mHandler.sendEmptyMessage(1);
            }
        }, (delayMillisSecond * 1000));
    }

    /**
     * <p>显示开始加载的对话框
     *
     * @param message 展示提示
     * @param outside 对话框外部能否点击,true:外侧点击消失 false:外侧点击不消失
     */
    @JsMethod("showLoadingView")
    public void showLoadingView(String message, boolean outside) {
        // A close still pending from an earlier showLoadedView is cancelled first, otherwise it
        // would hide this loading dialog.
        mHandler.removeCallbacksAndMessages(null);
        BaseDialogFragment dialog = mDialog;
        if (dialog != null) {
            dialog.dismissAllowingStateLoss();
            mDialog = null;
        }
        mDialog = new ProgressDialogFragment();
        mDialog.setMessage(message);
        mDialog.setIconResId(-1);
        mDialog.setCancelableOnTouch(outside);
        mDialog.show(((Activity) mContext).getFragmentManager(), TAG);
    }

}
