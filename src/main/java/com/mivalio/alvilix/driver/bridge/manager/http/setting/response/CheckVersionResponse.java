/*
 * Version check result with a url, a msg text and an int code; it holds data only.
 */
package com.mivalio.alvilix.driver.bridge.manager.http.setting.response;

import com.mivalio.alvilix.driver.util.ModelBean;

import java.io.Serializable;

public class CheckVersionResponse implements ModelBean, Serializable {
    public String url;
    public String msg;
    public int code;
}
