package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 上传通讯录响应结果
 */
@KeepClassMember
public class ContactsUploadResponse {
}
