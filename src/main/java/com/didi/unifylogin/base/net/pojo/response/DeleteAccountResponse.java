package com.didi.unifylogin.base.net.pojo.response;

import java.io.Serializable;
import java.util.List;

/**
 * The sign-in service's answer to closing an account: errno 0 when it is closed, and what closing
 * it deletes, which the cancel page lists.
 */
public class DeleteAccountResponse extends BaseResponse {

    public List<DeleteContent> contents;

    /** One thing that closing the account deletes. */
    public static class DeleteContent implements Serializable {
    }
}
