package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The answer to a sign-in with a code (or the account's email).
 */
public class SignInByCodeResponse extends BaseLoginSuccessResponse implements Serializable {
}
