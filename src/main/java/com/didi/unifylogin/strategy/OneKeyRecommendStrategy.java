/*
 * Decides whether to recommend one-key login. With a supported provider and an already fetched
 * phone it answers at once. While a prefetch is running it waits for whichever comes first, the
 * fetch finishing or a TIME_OUT ms timer, and reports default login on timeout. An AtomicBoolean
 * shared by the timer task and the phone listener lets only one of them report. Without a usable
 * provider it reports default login through nextStrategy.
 */
package com.didi.unifylogin.strategy;

import android.text.TextUtils;

import com.didi.thirdpartylogin.base.ThirdPartyLoginManager;
import com.didi.thirdpartylogin.base.onekey.AbsOneKeyLogin;
import com.didi.thirdpartylogin.base.onekey.OnGetPhoneListener;
import com.didi.thirdpartylogin.base.onekey.OneKeyPhoneModel;
import com.didi.thirdpartylogin.base.onekey.RequestOneKeyScene;
import com.didi.unifylogin.api.LoginPreferredConfig;
import com.didi.unifylogin.store.LoginStore;
import com.didi.unifylogin.utils.LoginLog;
import com.didi.unifylogin.utils.LoginOmegaUtil;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 判断一键登录
 * <p>
 * 1、已有预取号码：推荐一键登录
 * 2、isGettingPhone：获取号码中，进入1.5S定时，超时直接走默认登录方式
 */
class OneKeyRecommendStrategy extends AbsRecommendStrategy {

    private static final String TAG = "OneKeyRecommendStrategy";

    public OneKeyRecommendStrategy(LoginWayHelper helper) {
        super(helper);
    }

    @Override
    public void doStrategy() {
        LoginLog.write(TAG + " doStrategy");
        final AbsOneKeyLogin absOneKeyLogin = ThirdPartyLoginManager.getOneKeyLogin();

        if (absOneKeyLogin != null && absOneKeyLogin.isSupport()) {
            OneKeyPhoneModel oneKeyPhoneModel = absOneKeyLogin.getPhoneModel();

            if (oneKeyPhoneModel != null && !TextUtils.isEmpty(oneKeyPhoneModel.getPhone())) {
                LoginLog.write(TAG + "->has pre phone");

                // The server list overrides the fetched phone. If the list is valid and lacks
                // "onekey", default login is recommended even though a number is present.
                if (LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                    callBack(LoginWayHelper.DEFAULT_LOGIN);
                } else {
                    callBack(LoginWayHelper.ONE_KEY_LOGIN);
                }
                return;
            }

            // With prefetch refresh enabled and no phone cached, no wait is attempted and default
            // login is returned at once.
            if (LoginPreferredConfig.isEnablePrefetchRefresh()) {
                callBack(LoginWayHelper.DEFAULT_LOGIN);
                return;
            }

            // 未命中缓存
            if (absOneKeyLogin.isPreFetching()) {
                LoginLog.write(TAG + "->isGettingPhone");
                // 正在拉取手机号，等待取号结果，超时则走默认登录方式
                final AtomicBoolean done = new AtomicBoolean(false);
                final Timer timer = new java.util.Timer();
                final TimerTask timeoutTask = new TimerTask() {
                    @Override
                    public void run() {
                        if (!done.compareAndSet(false, true)) {
                            return;
                        }
                        // Cancelling ends the Timer's background thread, which would otherwise
                        // stay alive after this one-shot task.
                        timer.cancel();
                        absOneKeyLogin.clearPhoneListener();
                        LoginLog.write(TAG + "->getting phone timeout");
                        // 超时仍未获取到手机号，直接走默认登录方式
                        callBack(LoginWayHelper.DEFAULT_LOGIN);
                        new LoginOmegaUtil("pub_passport_strategy_getting_phone_timeout_bt").send();
                    }
                };
                // The task runs on the Timer's own thread, not the UI thread; callBack reposts the
                // result.
                timer.schedule(timeoutTask, LoginWayHelper.TIME_OUT);
                // Only onGetPhoneFinish acts. The success and fail callbacks are empty, so the
                // outcome is read from hasPhoneModel after the finish event.
                absOneKeyLogin.setPhoneListener(new OnGetPhoneListener() {
                    @Override
                    public void onGetPhoneSuccess(OneKeyPhoneModel oneKeyPhoneModel) {

                    }

                    @Override
                    public void onGetPhoneFail(String failReason) {

                    }

                    @Override
                    public void onGetPhoneFinish() {
                        if (done.compareAndSet(false, true)) {
                            timer.cancel();
                            // The model's presence decides, so a fetch that finishes without a
                            // number yields default login.
                            boolean isGettingPhone = absOneKeyLogin.hasPhoneModel();
                            new LoginOmegaUtil("pub_passport_strategy_getting_phone_finish_bt").add("status", isGettingPhone).send();
                            LoginLog.write("isGettingPhone " + isGettingPhone);
                            if (isGettingPhone) {
                                // Same server-list rule as for an already fetched phone.
                                if (LoginStore.getInstance().getLoginTypeValidity() && !LoginStore.getInstance().getAvailableLoginType().contains("onekey")) {
                                    callBack(LoginWayHelper.DEFAULT_LOGIN);
                                } else {
                                    callBack(LoginWayHelper.ONE_KEY_LOGIN);
                                    new LoginOmegaUtil("pub_passport_strategy_getting_phone_onekey_en").send();
                                }
                            } else {
                                callBack(LoginWayHelper.DEFAULT_LOGIN);
                            }
                            // Cleared here only on the winning path; when the timeout wins, it
                            // clears the listener itself.
                            absOneKeyLogin.clearPhoneListener();
                        }
                    }

                    @Override
                    public RequestOneKeyScene onGetScene() {
                        return RequestOneKeyScene.SCENE_ONE_KEY_INIT;
                    }
                });

            } else {
                // Provider supported, no phone cached and no fetch running, so default login is
                // reported without waiting.
                callBack(LoginWayHelper.DEFAULT_LOGIN);
            }
        } else {
            LoginLog.write(TAG + "->oneKeyLogin is null");
            // nextStrategy is the end of the chain here and always reports default login.
            nextStrategy();
        }
    }

    @Override
    public void nextStrategy() {
        callBack(LoginWayHelper.DEFAULT_LOGIN);
    }
}
