/*
 * Keeps the cached list of login types in LoginStore fresh, then hands off to the next recommend
 * strategy. When a list exists and its request time is under an hour old, it only marks the cache
 * valid. Otherwise it fires an asynchronous network request. On errno 0, that request stores the
 * new list and time, marks them valid and notifies CallbackManager's login-type callback. The
 * chain continues right away in both cases and never waits for the request, so later strategies
 * may still see the cache as invalid.
 */
package com.didi.unifylogin.strategy

import com.didi.unifylogin.base.model.LoginModel
import com.didi.unifylogin.base.net.pojo.request.LoginTypeParam
import com.didi.unifylogin.base.net.pojo.response.LoginTypeResponse
import com.didi.unifylogin.callback.CallbackManager
import com.didi.unifylogin.config.ConfigType
import com.didi.unifylogin.entrance.OneLoginActivity
import com.didi.unifylogin.store.LoginStore
import com.didi.unifylogin.utils.LoginLog
import com.didichuxing.foundation.rpc.RpcService

import java.io.IOException
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale

class IssuedRecommendStrategy(helper: LoginWayHelper)
    : AbsRecommendStrategy(helper) {
    companion object {
        private const val TAG = "IssuedRecommendStrategy"
        /**
         * 登录方式有效期默认缓存一个小时。
         */
        private const val LOGIN_TYPE_EXPIRE_TIME: Long = 60 * 60 * 1000
    }

    /**
     * 是否超过一个小时
     */
    private fun isTimeOut(): Boolean {
        // A missing or empty stored time counts as expired, which forces a refetch.
        if (LoginStore.getInstance().loginTypeRequestTime != null &&
                LoginStore.getInstance().loginTypeRequestTime.isNotEmpty()) {
            val now = System.currentTimeMillis()
            // The stored time must match this pattern and is read in the device's default time
            // zone.
            val simpleDateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault())
            val date = simpleDateFormat.parse(LoginStore.getInstance().loginTypeRequestTime)
            // Example: with a stored time 59 minutes back, 3,540,000 < 3,600,000 gives false, so
            // the cache is used; at 60 minutes or more it gives true.
            return if (now - date.time >= LOGIN_TYPE_EXPIRE_TIME) {
                true
            } else false

        }
        return true
    }

    override fun doStrategy() {
        //默认不展示缓存登录方式
        LoginStore.getInstance().setAndSaveLoginTypeValidity(false)
        if (LoginStore.getInstance().getAvailableLoginType() != null && !isTimeOut()) {
            LoginStore.getInstance().setAndSaveLoginTypeValidity(true)
        } else {
        val request = LoginTypeParam(activity.baseContext)
            // The callback runs later, after nextStrategy has already been called below.
            LoginModel.getNet(activity.baseContext).getLoginType(request, object : RpcService.Callback<LoginTypeResponse?> {
                override fun onSuccess(response: LoginTypeResponse?) {
                    response?.let {
                        if (it.errno == 0) {
                            LoginLog.write(TAG, "expired and retry - getLoginType success " + it.errno)
                            LoginStore.getInstance().setAvailableLoginType(it.loginTypeList)
                            // Stores the server's time string, which isTimeOut later parses with
                            // the pattern above.
                            LoginStore.getInstance().setLoginTypeRequestTime(it.time)
                            //设置登录方式有缓存，直接展示
                            LoginStore.getInstance().setAndSaveLoginTypeValidity(true)
                            //登录方式回调
                            CallbackManager.loginTypeCallback?.onSuccess()
                        } else {
                            // A non-zero errno leaves the validity flag false and the old list in
                            // place.
                            LoginLog.write(TAG, "expired and retry - getLoginType response " + it.errno)
                        }
                    }?: LoginLog.write(TAG, "response is null")
                }

                override fun onFailure(exception: IOException?) {
                    // A network failure is only logged and leaves the validity flag false.
                    LoginLog.write(TAG, "expired and retry - getLoginType failure " + exception?.message)
                }
            })
        }
        // Runs even while the request is still in flight, so the recommend chain is never blocked
        // by the network.
        nextStrategy()
    }

    override fun nextStrategy() {
        // Half-screen login in the TREATMENT group goes to the half-screen strategy; every other
        // value goes to the new-user strategy.
        if (OneLoginActivity.isHalfScreenLogin() == ConfigType.TREATMENT) {
            HalfScreenRecommendStrategy(helper).doStrategy()
        } else {
            NewUserRecommendStrategy(helper).doStrategy()
        }
    }
}
