/*
 * Times a verification step of code login and reports the elapsed time once. start() records the
 * monotonic clock and sets `from` back to DEFAULT. track() reports only after `from` has been
 * changed to CAPTCHA or SLIDER, and only in the code-login scene. It then sends the elapsed
 * milliseconds and resets, so a second track() sends nothing until start() runs again.
 * getVerifyParam separately builds the slider verification parameters.
 */
package com.didi.unifylogin.utils

import android.content.Context
import android.os.SystemClock
import com.didi.unifylogin.base.api.BaseListenerContainer
import com.didi.unifylogin.base.model.FragmentMessenger
import com.didi.unifylogin.base.net.LoginScene
import com.didichuxing.security.hmverify.slider.HMSliderVerifyParam
import com.didichuxing.security.safecollector.WsgSecInfo

object SlideCodeUtil {
    var from = From.DEFAULT

    enum class From(val value: String) {
        DEFAULT("default"),
        CAPTCHA("picture"),
        SLIDER("slider")
    }

    /**
     * A value of 0 means no timing is running, and track() skips reporting in that case.
     */
    var start: Long = 0

    /**
     * 获取滑块验证参数
     */
    fun getVerifyParam(context: Context): HMSliderVerifyParam {
        val hmSliderVerifyParam = HMSliderVerifyParam()
        hmSliderVerifyParam.sceneId = "1"
        //安全相关参数
        hmSliderVerifyParam.sid = WsgSecInfo.C(context)
        // When no net-param listener is registered, bizAppId and lang are not set here.
        BaseListenerContainer.getNetParamListener()?.run {
            hmSliderVerifyParam.bizAppId = getAppId().toString()
            hmSliderVerifyParam.lang = getLanguage()
        }
        return hmSliderVerifyParam
    }

    fun reset() {
        from = From.DEFAULT
        start = 0
    }

    fun start() {
        start = SystemClock.elapsedRealtime()
        from = From.DEFAULT
    }

    fun track() {
        // For example, start = 10000 and `from` = SLIDER in the code-login scene at clock 10350
        // reports cost 350 with "slider"; with `from` still DEFAULT nothing is sent.
        if (FragmentMessenger.nowScene != LoginScene.SCENE_CODE_LOGIN || from == From.DEFAULT || start == 0L) {
            return
        }
        val cost = SystemClock.elapsedRealtime() - start
        LoginLog.write("SlideCodeUtil", "cost: $cost ms, verify_type: ${from.value}")
        LoginOmegaUtil("pub_passport_code_loading_cost_bt")
            .add("cost", cost)
            .add("verity_type", from.value)
            .send()
        reset()
    }
}
