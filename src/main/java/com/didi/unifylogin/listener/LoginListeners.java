package com.didi.unifylogin.listener;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.didi.unifylogin.listener.pojo.FaceParam;
import com.didi.unifylogin.listener.pojo.VerifyCodeModel;
import com.didi.unifylogin.listener.pojo.WebViewModel;

/**
 * The callbacks that the login module hands back to the host app.
 */
public interface LoginListeners {

    /** Sign-in finished with the ticket (token) of the session, or was left. */
    interface LoginListener {
        void onSuccess(Activity activity, String ticket);

        void onCancel();
    }

    /** The user signed out. */
    interface LoginOutListener {
        void onSuccess();
    }

    /** The user signed out, with the reason that was sent to the sign-in service. */
    interface IntactLoginOutListener {
        void onSuccess(String reason);
    }

    interface SetCellListener {
        void onSuccess(Activity activity);

        void onCancel();
    }

    interface ModifyPasswordListener {
        void onSuccess(Activity activity);

        void onCancel();
    }

    interface CancelAccFinishListener {
        void onSuccess(Activity activity);

        void onCancel();
    }

    interface MultiFactorListener {
        void onSuccess(Activity activity);

        void onFail(Exception e);

        void onCancel();
    }

    /**
     * A verify-code flow opened with go2VerifyCode: the new number was confirmed by its code
     * (onSuccess), or the flow failed; the flow's screen is reported as it opens and closes.
     */
    interface VerifyCodeListener {
        void onSuccess(FragmentActivity activity, String tel, String key);

        void onSuccess(VerifyCodeModel verifyCodeModel);

        void onFail();

        void onActivityCreated(Activity activity);

        void onActivityDestroy();
    }

    /** The host's resource (a banner) on the login pages: shown, clicked, closed. */
    interface ResourceTrackListener {
        void onShow();

        void onClick();

        void onClose();
    }

    /** Opens a page of the login module in the host's web view. */
    interface WebViewListener {
        void callWebView(WebViewModel webViewModel);
    }

    /** The host's check of a number before it signs in or up (continue, or stop with a message). */
    interface BeforeRegisterInterceptor {
        void onInterceptor(String phone, BeforeInterceptorCallback callback);
    }

    interface BeforeInterceptorCallback {
        void onContinue();

        void onInterrupt(String msg);
    }

    /** Where the user is, sent with the sign-in requests. */
    interface LocationListener {
        int getCityId();

        double getLat();

        double getLng();

        String getMapType();

        int getUtcOffset();
    }

    interface SkipConfirmListener {
        void onSkip();
    }

    /** The host's face check, which the face sign-in and the number change run through. */
    interface FaceListener {
        int getLoginBizCode();

        int getChangePhoneBizCode();

        void callFaceListener(FaceParam param, FaceCallback callback);
    }

    /** The face check's result: 0 to 9 passed, anything else failed. */
    interface FaceCallback {
        void onResult(int status);
    }

    /** Gives the address of the law terms' page, which the host may change (with the user's country ...). */
    interface PolicyListener {
        String getPolicyUrl();

        /** The personal information statement's page. */
        String getPISUrl();
    }
}
