package com.didi.hummerx2.internal.passport.entity;

import com.didi.unifylogin.api.LoginInitParam;

/**
 * Carrier for LoginManager.init; loginInitParam must be non-null with a positive appId, and the
 * law fields take effect only when lawUrl is non-empty and lawUrlId is positive.
 */
public class PassportInitParam {

    /**
     * 登录参数
     * */
    public LoginInitParam loginInitParam;

    /**
     * 法律条款名
     * */
    public String lawName;

    /**
     * 法律条款链接
     * */
    public String lawUrl;

    /**
     * 法律条款链接ID
     * */
    public int lawUrlId;

    /**
     * 是否默认勾选条款
     * true：默认勾选框为勾选状态；
     * false：默认勾选框为未勾选状态。
     * 默认false
     */
    public boolean defaultSelectLawUrl;

    /**
     * 是否密码加密传输
     * true：传输过程中密码加密； false：传输过程中密码不加密。明文传输
     * 默认false
     * */
    public boolean isPasswordEncrypted;
}
