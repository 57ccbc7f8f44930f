package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;

/**
 * The answer to setting or changing the user's email, with the email as the service hides it.
 */
public class SetEmailResponse extends BaseResponse implements Serializable {
    public String email;
}
