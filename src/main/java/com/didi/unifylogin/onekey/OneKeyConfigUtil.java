package com.didi.unifylogin.onekey;

/**
 * 一键登录配置类
 */
public class OneKeyConfigUtil {
}
