/*
 * Recommends third-party login when the cached last channel matches a supported, non-one-key
 * third-party login the server list allows. Otherwise it falls through to default login in the
 * half-screen treatment group, or to the one-key check.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.unifylogin.config.ConfigType;
import com.didi.unifylogin.entrance.OneLoginActivity;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

/**
 * 老用户前缀, 推荐三方方式
 */
class CacheRecommendStrategy extends AbsRecommendStrategy {

    private static final String TAG = "CacheRecommendStrategy";

    public CacheRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    public void doStrategy() {
        String lastThirdLoginChannel = LoginStore.getInstance().getThirdLoginChannel();

        LoginLog.write(TAG + "doStrategy ");
        // 取缓存中记录的上次登录方式
        if (!TextUtils.isEmpty(lastThirdLoginChannel)
                && ThirdPartyLoginManager.getThirdPartyLogins() != null) {
            LoginLog.write(TAG + "doStrategy lastThirdLoginChannel is NoEmpty");
            for (AbsThirdPartyLoginBase absThirdPartyLoginBase : ThirdPartyLoginManager.getThirdPartyLogins()) {
                // A channel match that is one-key or unsupported is skipped and the loop goes on.
                // getChannel() must be non-null, or equals throws.
                if (absThirdPartyLoginBase.getChannel().equals(lastThirdLoginChannel) && !absThirdPartyLoginBase.isOneKeyLogin() && absThirdPartyLoginBase.isSupport()) {
                    // 存在服务端推荐方式的场景，需要与服务端推荐方式行为保持一致 -->

                    if (LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains(absThirdPartyLoginBase.getChannel())) {
                        nextStrategy();
                        return;
                    }
                    // 存在服务端推荐方式的场景，需要与服务端推荐方式行为保持一致 <--

                    LoginLog.write(TAG + "doStrategy third part");
                    callBack(LoginWayHelper.THIRD_PART_LOGIN);
                    return;
                }
            }
        }

        // Reached for an empty cached channel, a null login list, or no usable match.
        nextStrategy();
    }

    @Override
    public void nextStrategy() {
        // In the treatment group the one-key check is skipped and default login is reported
        // directly.
        if (OneLoginActivity.isHalfScreenLogin() == ConfigType.TREATMENT) {
            callBack(LoginWayHelper.DEFAULT_LOGIN);
        } else {
            new OneKeyRecommendStrategy(helper).doStrategy();
        }
    }
}
