/*
 * Password-component page parameters; pwdScene and usageScene default to 0.
 */
package com.didi.didipay.pay.model.pay;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class DDPSDKPsdComponentParams extends DDPSDKPageParams {

    // 用于配置密码校验场景
    //创建时初始化值为0
    public int pwdScene;

    public int usageScene;

    public DDPSDKPsdComponentParams() {
        this.pageType = PageType.PSDCOMPONENT;
    }

    /**
     * Removes scene from extInfo, changing the caller's map, then appends each scene value only if
     * its name appears nowhere in the query so far; with no extInfo and the defaults this gives
     * &pwdScene=0&usageScene=0.
     */
    @Override
    public String toString() {
        // 这里避免scene对于密码组件参数的污染，这里对scene进行处理
        if (extInfo != null && extInfo.containsKey("scene")) {
            extInfo.remove("scene");
        }

        String url = super.toString();
        if (!url.contains("pwdScene")) {
            url = url +"&pwdScene="+pwdScene;
        }
        if(!url.contains("usageScene")){
            url = url + "&usageScene="+usageScene;
        }
        return url;
    }
}
