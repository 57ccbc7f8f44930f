/*
 * Serializable holder for a token, a business code, a JSON data string and oneId.
 */
package com.didi.security.diface.appeal.model;

import java.io.Serializable;

public class ApplyEidOneIdParam implements Serializable {
    public String token;
    public int bizCode;
    public String dataJson;
    public String oneId;
}
