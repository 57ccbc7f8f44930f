/*
 * Drives two loading indicators for login fragments: a loading state on the next button and a
 * full-screen timeout dialog hosted by the activity. showBtnLoading starts the button state, makes
 * mLoadingView visible so it swallows taps, and posts a 5-second callback that escalates to a
 * non-cancelable full-screen dialog if nothing has ended the request. The hide methods close
 * whichever indicator their flag says is active and cancel that pending callback, and showError
 * closes both after the base error display. onDestroy clears the handler so the escalation cannot
 * fire after the fragment is destroyed.
 */
package com.didi.unifylogin.base.view;

import android.os.Handler;
import android.view.View;

import com.didi.unifylogin.base.presenter.ILoginBasePresenter;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.customview.LoginCustomButton;

public abstract class AbsLoginExtendedFragment<P extends ILoginBasePresenter> extends AbsLoginBaseFragment<P> implements ILoginBaseFragment {
    /**
     * Set only when this fragment opened the activity dialog, so the hide methods never close a
     * dialog they did not open.
     */
    private boolean isShowTimeOutLoading;
    public boolean isShowTimeOutBtnLoading;
    /**
     * Holds the pending timeout escalation; removeCallbacksAndMessages(null) drops everything
     * queued on it at once.
     */
    private final Handler handler = new Handler();

    /**
     * 用于显示全屏loading，即在所有页面展示
     * @param loadingMsg loading弹框调用默认文案
     */
    @Override
    public void showLoading(String loadingMsg) {
        showLoading(loadingMsg, true);
    }

    /**
     * 用于显示全屏loading，即在所有页面展示, 可自定制是否点击屏幕取消loading
     * @param loadingMsg loading弹框调用默认文案
     * @param touchCancel 是否点击屏幕即取消loading
     */
    public void showLoading(String loadingMsg, boolean touchCancel) {
        // With no activity nothing is shown and the flag stays false, so later hide calls skip the
        // activity entirely.
        if (baseActivity != null) {
            // 展示loading弹框
            baseActivity.showTimeOutLoading(loadingMsg, touchCancel);
            isShowTimeOutLoading = true;
        }
    }

    /**
     * 关闭loading弹框，并在按钮上展示失败状态
     * @param failMsg 失败文案
     */
    @Override
    public void hideLoadingWithFail(String failMsg) {
        // 关闭页面的全屏loading弹框
        if (baseActivity != null && isShowTimeOutLoading) {
            baseActivity.hideTimeOutLoading();
            isShowTimeOutLoading = false;
        }

        // The button is reset only while its loading flag is set, so repeated hide calls do
        // nothing after the first.
        if (mNextButton != null) {
            if (isShowTimeOutBtnLoading) {
                mNextButton.showFailStatus(failMsg);
                mLoadingView.setVisibility(View.GONE);
                // 移除loading倒计时
                handler.removeCallbacksAndMessages(null);
                isShowTimeOutBtnLoading = false;
            }
        }
    }

    /**
     * 关闭loading弹框
     */
    @Override
    public void hideLoading() {
        // 关闭页面的全屏loading弹框
        if (baseActivity != null && isShowTimeOutLoading) {
            baseActivity.hideTimeOutLoading();
            isShowTimeOutLoading = false;
        }

        if (mNextButton != null) {
            if (isShowTimeOutBtnLoading) {
                mNextButton.hideLoading();
                mLoadingView.setVisibility(View.GONE);
                // 移除loading倒计时
                handler.removeCallbacksAndMessages(null);
                isShowTimeOutBtnLoading = false;
            }
        }
    }
    @Override
    public boolean isShowingBtnLoading() {
        return isShowTimeOutBtnLoading;
    }

    @Override
    public void onDestroy() {
        // 移除loading倒计时
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * Unlike hideLoading, this leaves the button's loading state and flag untouched; it only
     * closes the dialog and cancels the pending escalation.
     */
    public void removeLoadingMessage() {
        if (baseActivity != null && isShowTimeOutLoading) {
            baseActivity.hideTimeOutLoading();
            isShowTimeOutLoading = false;
        }
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void showError(String error) {
        super.showError(error);
        hideLoading();
    }

    @Override
    public void showError(int errorId) {
        super.showError(errorId);
        hideLoading();
    }

    @Override
    public void showBtnLoading() {
        // Each call posts another delayed runnable; all of them are removed together by the hide
        // methods.
        if (mNextButton != null) {
            // 展示按钮 loading
            mNextButton.showLoading(null);
            mLoadingView.setVisibility(View.VISIBLE);
            // 倒计时
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 超时展示全屏loading弹框
                    showLoading("", false);
                }
            }, 5000);

            //在登录请求结束前，屏蔽这一这一块的触摸事件
            mLoadingView.setOnClickListener(v -> {

            });

            isShowTimeOutBtnLoading = true;
        }
    }

}
