/*
 * Empty response type for logout; it declares no fields.
 */
package com.didi.alvilix.driver.base.module.http.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class LogoutResponse {

}
