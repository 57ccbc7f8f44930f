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


import com.didi.unifylogin.base.manager.LoginFragmentManager;
import com.didi.unifylogin.base.net.LoginScene;
import com.didi.unifylogin.listener.ListenerManager;
import com.didi.unifylogin.listener.LoginListeners;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.strategy.LoginWayHelper;
import com.didi.unifylogin.utils.LoginState;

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
        if (savedInstanceState == null) {
            openFirstPage();
        }
    }

    /**
     * Opens the scene's first page: sign-in opens on the way the recommend strategies pick, the
     * other flows on the page their presenters begin with. Changing the password, closing the
     * account and the multi-factor check act on the signed-in number.
     */
    private void openFirstPage() {
        switch (scene) {
            case SCENE_SET_PHONE:
                LoginFragmentManager.start(this, LoginState.STATE_PRE_SET_CELL);
                break;
            case SCENE_RETRIEVE:
                getMessenger().setCell(LoginStore.getInstance().getPhone());
                LoginFragmentManager.start(this, LoginState.STATE_CONFIRM_PHONE);
                break;
            case SCENE_CANCEL_ACCOUNT:
                getMessenger().setCell(LoginStore.getInstance().getPhone());
                LoginFragmentManager.start(this, LoginState.STATE_CODE);
                break;
            case SCENE_MULTI_FACTOR:
                getMessenger().setCell(LoginStore.getInstance().getPhone());
                LoginFragmentManager.start(this, LoginState.STATE_SELECT_VERIFY_TYPE);
                break;
            case SCENE_VERIFY_CODE:
                LoginFragmentManager.start(this, LoginState.STATE_NEW_PHONE);
                break;
            default:
                new LoginWayHelper(this, (type, params) -> {
                    if (type == LoginWayHelper.THIRD_PART_LOGIN) {
                        getMessenger().setRecommendThirdType(LoginStore.getInstance().getThirdLoginChannel());
                    }
                    LoginFragmentManager.start(this, getRecommendedState(type));
                }).getRecommend();
                break;
        }
    }

    /** The sign-in page of a way that LoginWayHelper recommends; the number's page by default. */
    private static LoginState getRecommendedState(int type) {
        switch (type) {
            case LoginWayHelper.ONE_KEY_LOGIN:
                return LoginState.STATE_ONE_KEY;
            case LoginWayHelper.THIRD_PART_LOGIN:
                return LoginState.STATE_RECOMMEND_THIRD;
            case LoginWayHelper.ONE_KEY_HALF_SCREEN_LOGIN:
            case LoginWayHelper.GUIDE_HALF_SCREEN_LOGIN:
                return LoginState.STATE_ONE_KEY_HALF_SCREEN;
            default:
                return LoginState.STATE_INPUT_PHONE;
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
