/*
 * Integer codes saying which other login way goes with the face step: none, verification code, or
 * password.
 */
package com.didi.unifylogin.constants;

public class PreFaceConstants {

    /**
     * 无其他登录方式
     */
    public static final int PRE_FACE_NO_OTHER_WAY = 0;
    /**
     * 带验证码登录方式
     */
    public static final int PRE_FACE_OTHER_WAY_CODE = 1;
    /**
     * 带密码登录方式
     */
    public static final int PRE_FACE_OTHER_WAY_PASSWORD = 2;
}
