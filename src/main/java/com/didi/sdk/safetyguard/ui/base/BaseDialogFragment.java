/*
 * Dialog fragment base that fetches dashboard data through a presenter and hands each result to a
 * subclass through onSuccess or onFailure. onCreate builds the presenter with createPresenter
 * unless the fragment is being restored, in which case it dismisses itself instead.
 * onActivityCreated then requests data, and onResume requests it again once each time
 * mNeedRefreshData is set. The presenter answers through updateView, which posts the response to
 * mHandler. onDestroy removes pending messages and clears the handler and presenter, so results
 * that arrive late are dropped.
 */
package com.didi.sdk.safetyguard.ui.base;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.business.SafetyGuardCore;
import com.didi.sdk.safetyguard.business.SafetyGuardViewParameters;
import com.didi.sdk.safetyguard.net.BaseResponse;
import com.didi.sdk.safetyguard.ui.view.AbstractDialogFragment;

/**
 * Base dialog fragment with MVP data callback.
 */
@SuppressWarnings("WeakerAccess")
public abstract class BaseDialogFragment<R extends BaseResponse> extends AbstractDialogFragment
        implements DialogInterface.OnKeyListener, DialogInterface.OnShowListener, BaseDialogInterface.View {

    /**
     * handler msg type of refresh.
     */
    private static final int MSG_REFRESH = 101;
    /**
     * whether from cache.
     */
    protected boolean mIsCache;
    /**
     * dashboard view params.
     */
    protected SafetyGuardViewParameters mSafetyGuardViewParameters;
    /**
     * dashboard presenter.
     */
    protected BaseDialogInterface.Presenter mPresenter;
    /**
     * application callback parameter.
     */
    public ISceneParameters mSceneParametersCallback;
    /**
     * application scene callback parameter.
     */
    protected SceneEventListener mSceneEventListener;
    /**
     * safety event callback parameter.
     */
    public SafetyEventListener mSafetyEventListener;
    /**
     * data refresh parameter.
     */
    public boolean mNeedRefreshData;
    /**
     * security shield status refresh parameter.
     */
    private boolean mNeedRefreshSheild;
    /**
     * scene id parameter.
     */
    public int mSceneId;
    /**
     * dashboard status parameter.
     */
    public int mSafetyLevel;
    /**
     * dashboard dismiss listener, will pass params.
     */
    private SafetyGuardViewParameters.OnDismissListener mOnDismissListener;

    /**
     * Handler() with no looper binds to the looper of the thread that constructs the fragment, so
     * responses passed to updateView from any thread are handled on that looper.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The mHandler null check drops messages handled after onDestroy has cleared the
            // field.
            if (msg.what == MSG_REFRESH && mHandler != null) {
                R response = (R) msg.obj;
                // A null response and a response with null data both go to onFailure, so onSuccess
                // always sees populated data.
                if (response != null && response.data != null) {
                    onSuccess(response);
                } else {
                    onFailure();
                }
            }
        }
    };

    @NonNull
    protected abstract BaseDialogInterface.Presenter createPresenter();

    /**
     * Runs on the handler's looper, only for a non-null response whose data is non-null.
     */
    protected abstract void onSuccess(R response);

    /**
     * The default does nothing, so the dialog stays as it is when a fetch fails unless a subclass
     * overrides this.
     */
    protected void onFailure() {
    }

    /**
     * update data from server.
     */
    public void refreshDashboardData() {
        // With no presenter, because it was not yet created, creation was skipped on restore, or
        // it was destroyed, the request is silently skipped.
        if (mPresenter != null) {
            if (mSceneParametersCallback != null) {
                // The scene's current token is pushed to the core singleton before every request.
                SafetyGuardCore.getInstance().setToken(mSceneParametersCallback.getToken());
            }
            mPresenter.getDashboardConfig();
        }
    }

    /**
     * close dashboard.
     */
    public void closeDashboard() {
        dismiss();
    }

    /**
     * update view data.
     *
     * @param response
     * @param isCache
     */
    @Override
    public void updateView(BaseResponse response, boolean isCache) {
        // mIsCache is set at once rather than when the message is handled, so onSuccess sees the
        // flag from the latest updateView call.
        mIsCache = isCache;
        Handler handler = mHandler;
        // Reading mHandler into a local once keeps the check and the send on the same object even
        // if onDestroy nulls the field in between.
        if (handler != null && !isDetached()) {
            Message msg = handler.obtainMessage(MSG_REFRESH);
            msg.obj = response;
            handler.sendMessage(msg);
        }
    }

    /**
     * get dashboard param.
     *
     * @return
     */
    @Override
    public SafetyGuardViewParameters getSafetyGuardViewParameters() {
        return mSafetyGuardViewParameters;
    }

    /**
     * set view param.
     *
     * @param safetyGuardViewParams
     */
    public void setSafetyGuardViewParameters(@NonNull SafetyGuardViewParameters safetyGuardViewParams) {
        mSafetyGuardViewParameters = safetyGuardViewParams;
        // open interface callback parameter.
        mSceneEventListener = safetyGuardViewParams.getSceneEventListener();
        mSceneParametersCallback = safetyGuardViewParams.getParametersCallback();
        // safety event callback parameter.
        mSafetyEventListener = safetyGuardViewParams.getSafetyEventListener();
        mSafetyLevel = safetyGuardViewParams.getSafetyLevel();
        mSceneId = safetyGuardViewParams.getSceneId();
        mOnDismissListener = safetyGuardViewParams.getOnDismissListener();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A non-null bundle means the system recreated the fragment. The parameters and callbacks
        // from setSafetyGuardViewParameters live only in fields and are gone, so the fragment
        // dismisses and leaves mPresenter null.
        if (savedInstanceState != null) {
            // dismiss when restored from saved instance state.
            dismiss();
            return;
        }
        mPresenter = createPresenter();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The first fetch runs here, after onCreate has created the presenter.
        refreshDashboardData();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        if (mSceneEventListener != null) {
            mSceneEventListener.onCancel();
        }

        if (mOnDismissListener != null) {
            // Passes true only if a flagged refresh ran in onResume while this dialog was alive.
            mOnDismissListener.onDismiss(mNeedRefreshSheild);
        }
    }

    /**
     * refresh data when requested.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mNeedRefreshData) {
            // Records that a refresh happened, so onDismiss can report it to the dismiss listener.
            mNeedRefreshSheild = true;
            // request shield status.
            refreshDashboardData();
            // The flag is cleared after the request, so later resumes do not fetch again unless it
            // is set anew.
            mNeedRefreshData = false;
        }
    }

    @Override
    public void onDestroy() {
        // Pending MSG_REFRESH messages are removed and the handler is nulled, so a queued response
        // is never delivered to the destroyed fragment.
        if (mHandler != null) {
            mHandler.removeMessages(MSG_REFRESH);
            mHandler = null;
        }

        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter = null;
        }
        super.onDestroy();
    }
}
