/*
 * The companion keeps two shared, nullable callback slots, one for login-type selection and one
 * for multi-factor verification; LawDialogCallback is only declared here and has no slot.
 */
package com.didi.unifylogin.callback

class CallbackManager {

    companion object {
        // 选择登录类型页面的回调
        var loginTypeCallback: LoginTypeCallback? = null

        // 多重校验的回调
        var verifyIdentityCallback: VerifyIdentityCallback? = null
    }

    /**
     * 选择登录类型页面的回调
     */
    interface LoginTypeCallback {
        fun onSuccess()
    }

    /**
     * 多重验证的回调
     */
    interface VerifyIdentityCallback {
        fun onSuccess()
    }

    /**
     * 协议弹窗相关回调
     */
    interface LawDialogCallback {
        fun onAgree()
    }
}
