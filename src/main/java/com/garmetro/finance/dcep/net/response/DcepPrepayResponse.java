/*
 * Prepay result with a return page URL and security info (a type code and a string map), handed to
 * the view at STAGE_PREPAY.
 */
package com.garmetro.finance.dcep.net.response;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.Map;

@Keep
public class DcepPrepayResponse {
    public String pageRetUrl;
    public SecurityInfo securityInfo;

    public static class SecurityInfo implements Serializable {
        public int securityType;
        public Map<String, String> info;
    }
}
