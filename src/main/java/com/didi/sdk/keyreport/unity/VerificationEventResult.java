package com.didi.sdk.keyreport.unity;

/**
 * The server's answer to a map verification (the /mapapi/eventapi call): why the verification
 * mission failed, if it did, and the text to show the user.
 */
public class VerificationEventResult {

    public String missionErrormsg;
    public String toastString;
}
