package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@Component("Clipboard")
@KeepClassMember
public class Clipboard {
    /**
     * 设置剪切板内容，目前为空实现
     *
     * @param content
     */
    @JsMethod("setString")
    public static void setString(String content) {
    }
}
