/*
 * Parameters for the native password-verification page, with usageScene 6 and pwdPageStyle 1 by
 * default; of its own fields only usageScene reaches the query string.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import com.didi.didipay.pay.model.DDPSDKAgreementParams;

/**
 * 验密Native页面参数封装
 */

@Keep
public class DDPSDKVerifyPwdPageParams extends DDPSDKPageParams {

    /**
     * 用于换卡流程 用户协议交互传递参数
     */
    public DDPSDKAgreementParams agreementParams;

    /**
     * 用于代扣签约，标记是否未保存到正式服务器，
     * true 标记上线数据，即将数据保存到正式服务器
     * false 标记未上线数据，数据不会保存到正式数据中。
     */
    public boolean isOnline = true;

    /**
     * 直接传递使用场景值
     */
    public int usageScene = 6;

    /**
     * 密码键盘页样式，默认为1
     */
    public int pwdPageStyle = 1;

    public DDPSDKVerifyPwdPageParams() {
        this.pageType = PageType.VERIFYPWDNATIVE;
    }

    /**
     * Appends usageScene after the extInfo query without checking for an existing one, so no
     * extInfo gives &usageScene=6.
     */
    @Override
    public String toString() {
        return super.toString() + "&usageScene=" + usageScene;
    }

}
