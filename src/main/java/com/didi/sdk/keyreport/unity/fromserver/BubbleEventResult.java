package com.didi.sdk.keyreport.unity.fromserver;

/**
 * The answer to a traffic bubble's detail request.
 */
public class BubbleEventResult {
}
