/*
 * Persists two shown flags in shared preferences. The sensitive-info flag is keyed per user while
 * logged in. The sign-list prompt flag has one key for everyone and is mirrored in an in-memory
 * field. Callers get a shared instance through SingletonHolder, so the in-memory flag is shared
 * too.
 */
package com.didi.payment.wallet.china.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.didi.payment.base.utils.PaySharedPreferencesUtil;
import com.didi.sdk.util.SingletonHolder;
import com.didi.unifylogin.api.OneLoginFacade;

/**
 * 钱包信息持久化操作
 *
 */

public class WalletSPHelper {

    public static final String sensitiveInfoKey = "KEY_WALLET_SENSITIVE_INFO";
    //签约列表敏感信息开启持久化KEY
    public static final String signListPromptKey = "KEY_SIGN_LIST_PROMPT_STATE";

    /**
     * Set by setSignListPromptShown; once true, isSignListPromptShown answers without reading
     * preferences.
     */
    public boolean promptShown;

    public static WalletSPHelper getInstance() {
        return SingletonHolder.getInstance(WalletSPHelper.class);
    }

    public boolean isSensitiveInfoShown(@NonNull Context context) {
        // While logged in, the key is the base key plus "_" and the uid; when logged out, the bare
        // base key is used, giving that state its own flag. setSensitiveInfoShown builds the same
        // key, and the two must stay in step.
        String key = OneLoginFacade.getStore().isLoginNow() ? sensitiveInfoKey + "_" + OneLoginFacade.getStore().getUid() : sensitiveInfoKey;
        return PaySharedPreferencesUtil.getPrefBoolean(context, key, false);
    }


    public boolean isSignListPromptShown(Context context) {
        // Only a true in-memory value short-circuits; false still falls through to the stored
        // value.
        if (promptShown) {
            return true;
        }
        return PaySharedPreferencesUtil.getPrefBoolean(context, signListPromptKey, false);
    }

    public void setSensitiveInfoShown(@NonNull Context context, boolean shown) {
        String key = OneLoginFacade.getStore().isLoginNow() ? sensitiveInfoKey + "_" + OneLoginFacade.getStore().getUid() : sensitiveInfoKey;
        PaySharedPreferencesUtil.putPrefBoolean(context, key, shown);
    }

    /**
     * 设置签约列表敏感信息开启引导弹框的展示状态
     *
     * @param context
     * @param value
     */
    public void setSignListPromptShown(Context context, boolean value) {
        promptShown = value;
        PaySharedPreferencesUtil.putPrefBoolean(context, signListPromptKey, value);
    }
}
