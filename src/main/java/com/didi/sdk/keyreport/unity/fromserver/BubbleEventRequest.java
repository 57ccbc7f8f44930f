package com.didi.sdk.keyreport.unity.fromserver;

/**
 * The request for a traffic bubble's detail (a jam's), sent form-encoded under "p".
 */
public class BubbleEventRequest {
}
