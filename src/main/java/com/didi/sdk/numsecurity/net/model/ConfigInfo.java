package com.didi.sdk.numsecurity.net.model;

/**
 * The dialog texts config ("new_config"): kept only when its sequence is 1; a non-empty text
 * replaces the dialog's built-in one (guide title and content, the edit hint).
 */
public class ConfigInfo {

    public int sequence;

    public String guideText1;

    public String guideText3;

    public String modifyText2;
}
