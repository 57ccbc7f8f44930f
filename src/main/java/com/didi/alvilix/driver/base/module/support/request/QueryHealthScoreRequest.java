/*
 * Request body with did, token and a data string for the health-score query.
 */
package com.didi.alvilix.driver.base.module.support.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class QueryHealthScoreRequest {
    public long did;
    public String token;
    public String data;
}
