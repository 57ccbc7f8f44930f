package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The third-party accounts bound to the user, which the third-party settings page lists.
 */
public class AuthListResponse extends BaseResponse {

    public List<Auth> auths;

    /** One bound third-party account. */
    public static class Auth implements Serializable {
    }
}
