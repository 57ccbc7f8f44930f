/*
 * Exposes login state and account actions to Hummer scripts as the Passport component. Read-only
 * queries forward to LogicProxy, while login, logout, password change and account cancellation
 * forward to the LoginManager singleton and report back through the JS success and fail callbacks.
 * A process-wide Interceptor, installed through setInterceptor, can stop a logout before
 * LoginManager is reached.
 */
package com.didi.daijia.driver.base.hummer.export;

import com.didi.daijia.driver.base.module.login.LoginManager;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

@Component("Passport")
@KeepClassMember
public class Passport {
    /**
     * Static, so one interceptor applies to every caller; the last setInterceptor call wins and
     * passing null removes it.
     */
    private static Interceptor sInterceptor;

    public interface Interceptor {
        /**
         * @return 是否拦截
         */
        boolean onLogoutIntercept();
    }

    public static void setInterceptor(Interceptor interceptor) {
        sInterceptor = interceptor;
    }

    /**
     * 判断是否登录
     */
    @JsMethod("isLogin")
    public static boolean isLogin() {
        return LogicProxy.isLogin();
    }

    /**
     * 获取token
     */
    @JsMethod("getToken")
    public static String getToken() {
        return LogicProxy.getToken();
    }

    @JsMethod("getPhone")
    public static String getPhone() {
        return LogicProxy.getPhone();
    }

    /**
     * 获取Uid
     */
    @JsMethod("getUid")
    public static String getUid() {
        // The uid is converted with String.valueOf, so the JS side always receives it as text.
        return String.valueOf(LogicProxy.getUid());
    }

    /**
     * 登录
     */
    @JsMethod("login")
    public static void login(JSCallback success, JSCallback fail) {
        LoginManager.getInstance().login(success, fail);
    }

    /**
     * 登出
     */
    @JsMethod("logout")
    public static void logout(JSCallback success, JSCallback fail) {
        // With an interceptor that returns true, only fail is called (when given) and
        // LoginManager.logout is skipped; a false return falls through to the normal logout with
        // both callbacks.
        if(sInterceptor != null) {
            if(sInterceptor.onLogoutIntercept()) {
                if(fail != null) {
                    fail.call();
                }
                return;
            }
        }
        LoginManager.getInstance().logout(success, fail);
    }

    /**
     * 修改密码
     */
    @JsMethod("changePsw")
    public static void changePsw(HummerContext ctx, JSCallback success, JSCallback fail) {
        // Passes whatever ctx.getContext() returns on to LoginManager; ctx must not be null.
        LoginManager.getInstance().changePsw(ctx.getContext(), success, fail);
    }

    /**
     * 注销账号
     */
    @JsMethod("cancellationAccount")
    public static void cancellationAccount(HummerContext ctx, JSCallback success, JSCallback fail) {
        // As with changePsw, getContext is called on ctx before LoginManager is reached, so a null
        // ctx throws here.
        LoginManager.getInstance().cancellationAccount(ctx.getContext(), success, fail);
    }
}
