package com.didi.sdk.pay.sign.util;

import android.app.Activity;
import android.content.Context;

import com.didi.payment.thirdpay.openapi.ThirdPayFactory;
import com.didi.sdk.login.view.CommonDialog;
import com.didi.sdk.login.view.DialogHelper;
import com.didi.sdk.pay.base.PayCommonParamsUtil;
import com.didi.sdk.payment.R;

/**
 * The old sign controller's notices: the one-button dialogs it shows when a sign can't go on
 * (logged out, WeChat missing or too old, a server message), and whether QQ can sign.
 */
@Deprecated
public class SignUtil {

    /**
     * The token is no longer valid: tells the user so and, once confirmed, asks the host to log in
     * again.
     */
    public static void promptLoginDialog(final Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final DialogHelper helper = new DialogHelper(activity);
        helper.setTitleContent(null, message);
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        helper.setSubmitBtnText(activity.getString(R.string.confirm));
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submitOnly() {
                helper.dismiss();
                PayCommonParamsUtil.getInstance().startLogin(activity);
            }
        });
        helper.show();
    }

    /**
     * A notice with one confirm button; when finishOnConfirm, confirming also closes the page.
     */
    public static void showOneButtonDialog(final Activity activity, String message, final boolean finishOnConfirm) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final DialogHelper helper = new DialogHelper(activity);
        helper.setTitleContent(null, message);
        helper.setButtonType(CommonDialog.ButtonType.ONE);
        helper.setSubmitBtnText(activity.getString(R.string.confirm));
        helper.setListener(new DialogHelper.DialogHelperListener() {
            @Override
            public void submitOnly() {
                helper.dismiss();
                if (finishOnConfirm) {
                    activity.finish();
                }
            }
        });
        helper.show();
    }

    public static void showWXUnstalledDialog(Activity activity) {
        if (activity != null) {
            showOneButtonDialog(activity, activity.getString(R.string.one_payment_cashier_wechat_not_installed), false);
        }
    }

    public static void showWXLowVersionDialog(Activity activity) {
        if (activity != null) {
            showOneButtonDialog(activity, activity.getString(R.string.one_payment_sign_wechat_version_low), false);
        }
    }

    /** Whether the QQ wallet can sign here (the QQ pay channel's install check). */
    public static boolean isQQClientAvailable(Context context) {
        return context != null && ThirdPayFactory.createQQPay(context).isQQInstalled();
    }
}
