/*
 * Holds the activity and the result callback that every strategy copies, and defines the int codes
 * passed to that callback. getRecommend starts the chain at IssuedRecommendStrategy.
 */
package com.didi.unifylogin.strategy;

import com.didi.unifylogin.base.view.AbsLoginBaseActivity;

import java.util.Map;

/**
 * 登录方式推荐，依次执行各推荐策略并回调推荐结果
 */
public class LoginWayHelper {
    /**
     * 推荐方式 一键登录
     */
    public static final int ONE_KEY_LOGIN = 1;
    /**
     * 推荐方式 三方登录方式
     */
    public static final int THIRD_PART_LOGIN = 2;
    /**
     * 推荐方式 默认登录方式
     */
    public static final int DEFAULT_LOGIN = 0;
    /**
     * 半屏一键登录
     */
    public static final int ONE_KEY_HALF_SCREEN_LOGIN = 3;
    /**
     * 半屏填写手机号登录
     */
    public static final int GUIDE_HALF_SCREEN_LOGIN = 4;
    /**
     * 超时时间
     */
    public static final int TIME_OUT = 1500;

    /**
     * May be null; strategies then skip showing and hiding loading.
     */
    public AbsLoginBaseActivity activity;

    /**
     * 登录方式推荐回调
     */
    public interface RecommendBack {
        /**
         * type is one of the codes above. params is null whenever the one-argument callBack is
         * used.
         */
        void recommend(int type, Map<String, Object> params);
    }

    public RecommendBack recommendBack;

    public LoginWayHelper(AbsLoginBaseActivity activity, RecommendBack recommendBack) {
        this.recommendBack = recommendBack;
        this.activity = activity;
    }

    // 入口
    public void getRecommend() {
        // Each call builds fresh strategy objects, so per-request state such as the one-key timer
        // is not shared between calls.
        new IssuedRecommendStrategy(this).doStrategy();
    }
}
