package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The answer to a sign-in with a third-party token; mini_bind tells that a number still to bind
 * may be bound with one key.
 */
public class AuthResponse extends BaseLoginSuccessResponse implements Serializable {
    public boolean mini_bind;
}
