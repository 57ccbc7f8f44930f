/*
 * Empty request type for logout; it declares no fields.
 */
package com.didi.alvilix.driver.base.module.http.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class LogoutRequest {

}
