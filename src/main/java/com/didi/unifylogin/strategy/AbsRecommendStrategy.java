/*
 * Base of the login-way recommendation chain. Each strategy copies the helper's activity and
 * callback when it is built. doStrategy decides, then either reports a code through callBack or
 * hands off through nextStrategy to another strategy built from the same helper.
 */
package com.didi.unifylogin.strategy;

import com.didi.sdk.util.UiThreadHandler;
import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

// 获取推荐方式
public abstract class AbsRecommendStrategy {

    LoginWayHelper.RecommendBack recommendBack;
    LoginWayHelper helper;

    AbsLoginBaseActivity activity;

    public AbsRecommendStrategy(LoginWayHelper helper) {
        this.helper = helper;
        // Copied once here, so a callback or activity set on the helper after construction is not
        // seen by this strategy.
        this.recommendBack = helper.recommendBack;
        this.activity = helper.activity;
    }

    /**
     * 执行当前策略
     */
    public abstract void doStrategy();

    /**
     * 执行下一次策略
     */
    public abstract void nextStrategy();

    public void callBack(int loginId) {
        callBack(loginId, null);
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
    }

    public void showLoading(String title) {
        if (activity != null) {
            activity.showLoading(title);
        }
    }

    public void callBack(final int loginId, final Map<String, Object> params) {
        if (recommendBack != null) {
            // Posting moves the result to the UI thread, because results can come from a Timer
            // thread, as in OneKeyRecommendStrategy. With a null callback nothing is posted.
            UiThreadHandler.post(new Runnable() {
                @Override
                public void run() {
                    recommendBack.recommend(loginId, params);
                }
            });

        }
    }
}
