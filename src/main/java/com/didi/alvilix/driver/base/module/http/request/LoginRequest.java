/*
 * Plain data for a login request: face-verification outcome and session id, ticket, coordinates,
 * config id, upload flag and failure reason.
 */
package com.didi.alvilix.driver.base.module.http.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class LoginRequest {

    public Integer verifyFaceResult;

    public String verifyFaceSId;

    public boolean upload;

    public String ticket;

    public double lat;

    public double lng;

    public long configId;

    public String failReason;
}
