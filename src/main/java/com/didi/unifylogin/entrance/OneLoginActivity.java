package com.didi.unifylogin.entrance;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.config.ILoginDynamicConfig;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.FrameLayout;


import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;

/**
 * The login module's screen: it opens on the scene of the flow the host asked for and holds that
 * flow's pages. Leaving it before the flow finishes cancels the flow for the listener that waits.
 */
public class OneLoginActivity extends AbsLoginBaseActivity {
    public static final String EXTRA_SCENE = "login_scene";
    public static final String EXTRA_MFA_ID = "mfa_id";
    public static final String EXTRA_SESSION_ID = "session_id";

    /** The experiments' default groups, as no experiment platform is set. */
    private static final ILoginDynamicConfig HALF_SCREEN_CONFIG = new ILoginDynamicConfig() {
    };

    private LoginScene scene = LoginScene.SCENE_LOGIN;
    private boolean finishedFlow;

    public static void start(Context context, LoginScene scene, String mfaId, String sessionId) {
        Intent intent = new Intent(context, OneLoginActivity.class);
        intent.putExtra(EXTRA_SCENE, scene.name());
        intent.putExtra(EXTRA_MFA_ID, mfaId);
        intent.putExtra(EXTRA_SESSION_ID, sessionId);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String name = getIntent().getStringExtra(EXTRA_SCENE);
        if (name != null) {
            scene = LoginScene.valueOf(name);
        }
        getMessenger().setScene(scene);
        if (scene == LoginScene.SCENE_MULTI_FACTOR) {
            // the check's scene id and session, as go2VerifyPersonalData hands them in
            String mfaId = getIntent().getStringExtra(EXTRA_MFA_ID);
            if (mfaId != null && !mfaId.isEmpty() && TextUtils.isDigitsOnly(mfaId)) {
                getMessenger().setMfaScene(Integer.parseInt(mfaId));
            }
            LoginStore.getInstance().setVerifySessionId(getIntent().getStringExtra(EXTRA_SESSION_ID));
        }
        FrameLayout container = new FrameLayout(this);
        container.setId(android.R.id.custom);
        setContentView(container);
        if (scene == LoginScene.SCENE_VERIFY_CODE && ListenerManager.getVerifyCodeListener() != null) {
            ListenerManager.getVerifyCodeListener().onActivityCreated(this);
        }
    }

    /** Whether sign-in opens as a half screen (the experiment's group; its default, CONTROL, is not). */
    public static ConfigType isHalfScreenLogin() {
        return HALF_SCREEN_CONFIG.getEnableHalfScreenLogin();
    }

    public LoginScene getScene() {
        return scene;
    }

    /** Marks the flow as done, so that leaving the screen no longer cancels it. */
    public void onFlowFinished() {
        finishedFlow = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (scene == LoginScene.SCENE_VERIFY_CODE && isFinishing()) {
            LoginListeners.VerifyCodeListener verify = ListenerManager.getVerifyCodeListener();
            ListenerManager.setVerifyCodeListener(null);
            if (verify != null) {
                verify.onActivityDestroy();
            }
            return;
        }
        if (finishedFlow || !isFinishing()) {
            return;
        }
        switch (scene) {
            case SCENE_SET_PHONE:
                LoginListeners.SetCellListener setCell = ListenerManager.getSetCellListener();
                ListenerManager.setSetCellListener(null);
                if (setCell != null) {
                    setCell.onCancel();
                }
                break;
            case SCENE_RETRIEVE:
                LoginListeners.ModifyPasswordListener modify = ListenerManager.getModifyPasswordListener();
                ListenerManager.setModifyPasswordListener(null);
                if (modify != null) {
                    modify.onCancel();
                }
                break;
            case SCENE_CANCEL_ACCOUNT:
                LoginListeners.CancelAccFinishListener cancel = ListenerManager.getCancelAccFinishListener();
                ListenerManager.setCancelAccFinishListener(null);
                if (cancel != null) {
                    cancel.onCancel();
                }
                break;
            case SCENE_MULTI_FACTOR:
                LoginListeners.MultiFactorListener multi = ListenerManager.getMultiFactorListener();
                ListenerManager.setMultiFactorListener(null);
                if (multi != null) {
                    multi.onCancel();
                }
                break;
            default:
                LoginListeners.LoginListener once = ListenerManager.getOnceLoginListener();
                ListenerManager.setOnceLoginListener(null);
                if (once != null) {
                    once.onCancel();
                }
                for (LoginListeners.LoginListener listener : ListenerManager.getLoginListeners()) {
                    listener.onCancel();
                }
                break;
        }
    }
}
