/*
 * Share API reply: the payload sits in data, and errno and errmsg report business errors.
 */
package com.didi.alvilix.driver.base.module.share;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ShareResponse {

    public ShareResponseData data;

    //以下业务返回错误
    public int errno;//错误码
    public String errmsg;//错误信息
}
