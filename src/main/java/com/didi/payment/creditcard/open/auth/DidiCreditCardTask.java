/*
 * Starts 3DS card verification: auth stores the caller's callback in a static field, then opens a
 * web activity loaded with the challenge HTML and told which URL to intercept. getInstance builds
 * a fresh, stateless instance each time, so all instances share that one callback, which stays set
 * until release clears it.
 */
package com.didi.payment.creditcard.open.auth;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.Keep;

import com.didi.payment.creditcard.china.view.activity.web.PayWebWithLocalDataActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * 3D 验证
 */
@Keep
public class DidiCreditCardTask {
    /**
     * Static, so the last callback given to auth outlives the task instance and stays reachable
     * through getCallback.
     */
    private static CallBack callBack;

    private DidiCreditCardTask() {
    }

    public static CallBack getCallback() {
        return callBack;
    }

    public static void release() {
        callBack = null;
    }

    public static DidiCreditCardTask getInstance() {
        return new DidiCreditCardTask();
    }

    public interface CallBack extends Serializable {
        /**
         * 验证结果回调
         * @param status 状态
         * @param errno 错误码
         * @param map 附加数据
         */
        void onResult(int status, String errno, final Map map);
    }

    public void auth(Activity activity, DDCreditCardAuthParam payParams, CallBack callBack) {
        // Any null argument makes auth return silently, without starting the activity or replacing
        // the stored callback.
        if (activity == null) {
            return;
        }

        if (payParams == null) {
            return;
        }

        if (callBack == null) {
            return;
        }

        this.callBack = callBack;

        Intent intent = new Intent(activity, PayWebWithLocalDataActivity.class);
        intent.putExtra("html_data", payParams._3DsRedirectHtml);
        intent.putExtra("intercept_url", payParams.redirectUrl);
        intent.putExtra("title_visible", false);
        intent.putExtra("is_use_wide_view_port", false);
        intent.putExtra("source_channel", "DidiCreditCardAuth");
        activity.startActivity(intent);
    }
}
