package com.didi.unifylogin.base.manager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.didi.unifylogin.base.model.FragmentMessenger;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginState;
import com.didi.unifylogin.view.VerifyCodeFragment;

/**
 * Moves a login flow from one page to the next. Each LoginState has its page, a fragment shown in
 * the page container of the flow's activity (OneLoginActivity's); the pages of one flow share
 * that activity's back stack.
 */
public class LoginFragmentManager {
    private static final String TAG = "LoginFragmentManager ";

    /** The page container that OneLoginActivity lays out. */
    private static final int CONTAINER_ID = android.R.id.custom;

    /** The state the flow started at, or the half-screen state once the flow has shown its page. */
    private static LoginState shownState;

    /**
     * Shows the page of {@code to}. The page of {@code from} stays below it, so going back returns
     * to it; with no {@code from} the flow starts anew at {@code to}.
     */
    public static void transform(LoginState from, LoginState to, ILoginBaseFragment view) {
        FragmentManager manager = getManager(view);
        if (manager == null || to == null) {
            return;
        }
        if (from == null) {
            manager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        show(manager, view.getBaseActivity(), view.getMessager(), from, to, from != null);
    }

    /** Opens the flow's first page, the page of {@code to}, on its screen. */
    public static void start(AbsLoginBaseActivity activity, LoginState to) {
        if (activity == null || activity.isFinishing() || to == null) {
            return;
        }
        show(activity.getSupportFragmentManager(), activity, activity.getMessenger(), null, to, false);
    }

    /** Goes straight to the page of {@code to} in place of the page of {@code from}. */
    public static void direcTransform(LoginState from, LoginState to, ILoginBaseFragment view) {
        FragmentManager manager = getManager(view);
        if (manager == null || to == null) {
            return;
        }
        show(manager, view.getBaseActivity(), view.getMessager(), from, to, false);
    }

    /** Whether the flow shows as the half-screen (pop-up) sign-in. */
    public static boolean isHalfScreen() {
        return shownState == LoginState.STATE_ONE_KEY_HALF_SCREEN;
    }

    private static FragmentManager getManager(ILoginBaseFragment view) {
        FragmentActivity activity = view != null ? view.getBaseActivity() : null;
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return activity.getSupportFragmentManager();
    }

    private static void show(FragmentManager manager, FragmentActivity activity, FragmentMessenger messenger,
                             LoginState from, LoginState to, boolean keepFrom) {
        String page = getPageName(to, messenger);
        Fragment fragment = null;
        if (page != null) {
            try {
                fragment = manager.getFragmentFactory().instantiate(activity.getClassLoader(), page);
            } catch (Fragment.InstantiationException e) {
                LoginLog.write(TAG + "page of " + to + " not found: " + e.getMessage());
            }
        }
        if (fragment == null) {
            LoginLog.write(TAG + "no page for " + to + ", staying on " + from);
            return;
        }
        LoginLog.write(TAG + "transform " + from + " -> " + to);
        androidx.fragment.app.FragmentTransaction transaction = manager.beginTransaction()
                .replace(CONTAINER_ID, fragment, to.name());
        if (keepFrom) {
            transaction.addToBackStack(to.name());
        }
        transaction.commitAllowingStateLoss();
        if (from == null || to == LoginState.STATE_ONE_KEY_HALF_SCREEN) {
            shownState = to;
        }
    }

    /** The page (fragment class) of each state that has one; the code page only for a flow with a code presenter. */
    private static String getPageName(LoginState state, FragmentMessenger messenger) {
        switch (state) {
            case STATE_CODE:
                return VerifyCodeFragment.hasPage(messenger) ? "com.didi.unifylogin.view.VerifyCodeFragment" : null;
            case STATE_NEW_CODE:
                return "com.didi.unifylogin.view.VerifyNewCodeFragment";
            case STATE_NEW_PHONE:
                return "com.didi.unifylogin.view.InputNewPhoneFragment";
            case STATE_SET_PWD:
                return "com.didi.unifylogin.view.SetPwdFragment";
            case STATE_CHECK_IDENTITY:
                return "com.didi.unifylogin.view.CheckIdentityFragment";
            case STATE_VERIFY_EMAIL:
                return "com.didi.unifylogin.view.VerifyEmailFragment";
            case STATE_PRE_FACE:
                return "com.didi.unifylogin.view.PreFaceFragment";
            case STATE_PRE_CERTIFICATION:
                return "com.didi.unifylogin.view.PreCertificationFragment";
            case STATE_INPUT_PHONE:
                return "com.didi.unifylogin.view.InputPhoneFragment";
            case STATE_ONE_KEY:
                return "com.didi.unifylogin.view.OneKeyLoginFragment";
            case STATE_ONE_KEY_HALF_SCREEN:
                return "com.didi.unifylogin.view.OneKeyHalfScreenFragment";
            case STATE_THIRD_ONE_KEY_BIND:
                return "com.didi.unifylogin.view.OneKeyBindFragment";
            case STATE_RECOMMEND_THIRD:
                return "com.didi.unifylogin.view.RecommendThirdFragment";
            case STATE_PASSWORD:
                return "com.didi.unifylogin.view.LoginPasswordFragment";
            case STATE_PRE_SET_CELL:
                return "com.didi.unifylogin.view.PreSetCellFragment";
            case STATE_SETCELL_ERROR:
                return "com.didi.unifylogin.view.SetCellErrorFragment";
            case STATE_CONFIRM_SNATCH:
                return "com.didi.unifylogin.view.ConfirmSnatchCellFragment";
            case STATE_CONFIRM_QRC:
                return "com.didi.unifylogin.view.ConfirmQRCFragment";
            case STATE_CONFIRM_PHONE:
                return "com.didi.unifylogin.view.ConfirmPhoneFragment";
            case STATE_IDENTITY_PHONE:
                return "com.didi.unifylogin.view.IdentityPhoneFragment";
            case STATE_MULTI_IDENTITY:
                return "com.didi.unifylogin.view.MultiIdentityFragment";
            case STATE_SELECT_VERIFY_TYPE:
                return "com.didi.unifylogin.view.SelectVerifyTypeFragment";
            case STATE_LOGIN_SELECT_VERIFY_TYPE:
                return "com.didi.unifylogin.view.LoginSelectVerifyTypeFragment";
            case STATE_PERSON_ORDER_VERIFY:
                return "com.didi.unifylogin.view.LoginVerifyOrderFragment";
            case STATE_MERCHANT_VERIFY:
                return "com.didi.unifylogin.view.VerifyOrderFragment";
            case STATE_LOGIN_PROBLEM:
                return "com.didi.unifylogin.view.LoginWithProblemFragment";
            case STATE_QR_CODE_VERIFY:
                return "com.didi.unifylogin.view.VerifyQrCodeFragment";
            case STATE_CAPTCHA:
                return "com.didi.unifylogin.view.CaptchaFragment";
            case STATE_BIND_THIRD_PHONE:
                return "com.didi.unifylogin.view.BindThirdPhoneFragment";
            case STATE_PRE_SET_PWD:
                return "com.didi.unifylogin.view.PreSetPwdFragment";
            default:
                return null;
        }
    }
}
