/*
 * Routes by the stored new-phone flag. New phones go straight to the one-key check, and others
 * first try the cached third-party channel, which can itself fall through to one-key.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;

/**
 * 新用户登录策略推荐
 */
class NewUserRecommendStrategy extends AbsRecommendStrategy {

    private static final String TAG = "NewUserRecommendStrategy";
    private boolean isTimeOut = false;

    public NewUserRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    public void doStrategy() {
        // Only logs here; the routing decision is made in nextStrategy.
        LoginLog.write(TAG + " isNewPhone:" + LoginStore.getInstance().isNewPhone());
        nextStrategy();
    }

    @Override
    public void nextStrategy() {
        if (LoginStore.getInstance().isNewPhone()) {
            new OneKeyRecommendStrategy(helper).doStrategy();
        } else {
            new CacheRecommendStrategy(helper).doStrategy();
        }
    }
}
