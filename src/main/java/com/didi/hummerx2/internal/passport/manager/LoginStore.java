/*
 * Exposes the one-login SDK's stored session through static getters. Each method calls
 * OneLoginFacade.getStore() and returns that value directly, so results reflect the store at call
 * time and nothing is cached here.
 */
package com.didi.hummerx2.internal.passport.manager;

import com.didi.unifylogin.api.OneLoginFacade;

public class LoginStore {

    /**
     * 是否登录
     * @return true:登录  false:未登录
     * */
    public static boolean isLoginNow2() {
        return OneLoginFacade.getStore()
                .isLoginNow();
    }
    /**
     * 获取国际区号
     * @return 国际区号
     * */
    public static java.lang.String getCountryCode2(){
        return OneLoginFacade.getStore()
                .getCountryCode();
    }

    /**
     * 获取隐去部分内容的邮箱
     * */
    public static java.lang.String getHideEmail2() {
        return OneLoginFacade.getStore()
                .getHideEmail();
    }

    /**
     *获取手机号
     * @return 电话号码
     * */
    public static java.lang.String getPhone2() {
        return OneLoginFacade.getStore()
                .getPhone();
    }
    /**
     * 获取用户的Token
     * */
    public static java.lang.String getToken5() {
        return OneLoginFacade.getStore()
                .getToken();
    }

    /**
     *获取用户role
     * @return role
     * */
    public static int getRole2() {
        return OneLoginFacade.getStore()
                .getRole();
    }

    /**
     * 获取用户uid-String
     * @return uid
     * */
    public static java.lang.String getUid3() {
        // getUid3 returns the store's uid as a String, and getLongUid2 below returns the long form
        // through a separate store call.
        return OneLoginFacade.getStore()
                .getUid();
    }

    /**
     * 获取uid-Long
     * @return uid
     * */
    public static long getLongUid2() {
        return OneLoginFacade.getStore()
                .getLongUid();
    }
}
