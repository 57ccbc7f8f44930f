/*
 * Base presenter for the safety guard view. It holds the view, its context, scene state, and a
 * server API taken from the SafetyGuardCore singleton. It shows at most one picker dialog at a
 * time, and only on a FragmentActivity. It gives that dialog a parameters object whose listeners
 * are fixed when the dialog is shown, while the level and scene id are read live. attached and
 * detached swap the view and context in and out. Subclasses supply only the dismiss listener.
 */
package com.didi.sdk.safetyguard.business;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.safetyguard.api.ISceneParameters;
import com.didi.sdk.safetyguard.api.SafetyEventListener;
import com.didi.sdk.safetyguard.api.SafetyGuardView;
import com.didi.sdk.safetyguard.api.SceneEventListener;
import com.didi.sdk.safetyguard.ui.base.BaseDialogFragment;
import com.didichuxing.foundation.rpc.RpcService;

public abstract class BaseSafetyGuardViewPresenter<S extends RpcService> implements SafetyGuardViewInterface.Presenter {
    protected S mServerApi;
    protected Context mContext;
    protected SafetyGuardViewInterface.View mView;
    protected int mSafetyLevel;
    protected int mSceneId;
    protected String mColor;
    protected String mContent;
    protected BaseDialogFragment mDialog;
    protected boolean mDetached;

    public BaseSafetyGuardViewPresenter(SafetyGuardViewInterface.View view, Context context) {
        mSafetyLevel = 0;
        mSceneId = 0;
        mColor = "";
        mContent = "";

        mView = view;
        mContext = context;

        // The field is set only by SafetyGuardCore.init or setServerEnv, so a presenter built
        // before init gets null here.
        mServerApi = (S) SafetyGuardCore.getInstance().getServerApi();
    }

    /**
     * True only while a dialog reference is held and getShowsDialog reports true; dismissWindow
     * drops the reference.
     */
    protected boolean isPickerShowing() {
        return (mDialog != null && mDialog.getShowsDialog());
    }

    /**
     * Returns false without showing anything in three cases: the view or context is missing (as
     * after detached), the context is not a FragmentActivity, or a picker is already showing.
     * Otherwise it stores the dialog and shows it.
     */
    protected boolean showPickerDialog(@NonNull final BaseDialogFragment dialog) {
        if (null == mView || null == mContext || !(mContext instanceof FragmentActivity)) {
            return false;
        }

        // The listeners are captured now, so the dialog keeps them even if detached later nulls
        // mView.
        final ISceneParameters parametersCallback = mView.getParametersCallback();
        final SceneEventListener sceneEventListener = mView.getSceneEventListener();
        final SafetyEventListener safetyEventListener = mView.getSafetyEventListener();
        FragmentActivity activity = (FragmentActivity) mContext;

        if (isPickerShowing()) {
            return false;
        }

        mDialog = dialog;
        mDialog.setSafetyGuardViewParameters(new SafetyGuardViewParameters() {
            @Override
            public ISceneParameters getParametersCallback() {
                return parametersCallback;
            }

            @Override
            public SceneEventListener getSceneEventListener() {
                return sceneEventListener;
            }

            @Override
            public SafetyEventListener getSafetyEventListener() {
                return safetyEventListener;
            }

            @Override
            public int getSafetyLevel() {
                // Read from the presenter field on each call, so later level changes reach the
                // open dialog.
                return mSafetyLevel;
            }

            @Override
            public int getSceneId() {
                return mSceneId;
            }

            @Override
            public OnDismissListener getOnDismissListener() {
                // Asks the subclass on every call rather than caching the listener.
                return BaseSafetyGuardViewPresenter.this.getDismissListener();
            }
        });

        mDialog.show(activity.getSupportFragmentManager(), "SafetyGuardPicker");
        return true;
    }

    public void dismissWindow() {
        if (isPickerShowing()) {
            // The dialog is closed only when showing, but the reference is always dropped so the
            // next showPickerDialog can proceed.
            mDialog.closeDashboard();
        }
        mDialog = null;
    }

    public void attached(SafetyGuardView view) {
        mDetached = false;
        mView = view;
        mContext = view.getContext();
    }

    /**
     * Until attached runs again, showPickerDialog returns false.
     */
    public void detached() {
        mDetached = true;
        mView = null;
        mContext = null;
    }

    protected abstract SafetyGuardViewParameters.OnDismissListener getDismissListener();

    public void dragStart() {

    }

    public void dragEnd() {

    }

    public void orderStatusChanged(){

    }
}
