package com.didi.unifylogin.onekey;

/**
 * 一键登录
 */
public class OneKeyLoginView {
}
