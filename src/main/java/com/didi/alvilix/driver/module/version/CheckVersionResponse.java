/*
 * Carries an upgrade prompt, and is Serializable so it can travel as an Intent extra to the update
 * screen.
 */
package com.didi.alvilix.driver.module.version;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.Serializable;

@KeepClassMember
public class CheckVersionResponse implements Serializable {
    public int code;//2为可选升级，3为强制升级
    public String msg;//提示内容
    public String url;//新版本下载链接
}
