package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * 紧急联系人响应结果
 */
@KeepClassMember
public class EmergencyContactResponse {
}
