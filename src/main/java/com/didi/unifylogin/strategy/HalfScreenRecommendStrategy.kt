package com.didi.unifylogin.strategy

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager
import com.didi.unifylogin.api.LoginPreferredConfig

class HalfScreenRecommendStrategy(helper: LoginWayHelper)
    : AbsRecommendStrategy(helper) {

    /**
     * Recommends third-party login only when a provider exists, is supported and has a phone model; 4 is
     * reported when a resource data adapter is configured, else 3.
     */
    override fun doStrategy() {
        val thirdPartyBaseLogin = ThirdPartyLoginManager.getOneKeyLogin()
        if (thirdPartyBaseLogin != null && thirdPartyBaseLogin.isSupport() && thirdPartyBaseLogin.hasPhoneModel()) {
            if (LoginPreferredConfig.getResDataAdapter() != null) {
                callBack(4)
            } else {
                callBack(3)
            }
        } else {
            nextStrategy()
        }
    }

    /**
     * Next in the chain is the cached login-way strategy.
     */
    override fun nextStrategy() {
        CacheRecommendStrategy(helper).doStrategy()
    }

}
