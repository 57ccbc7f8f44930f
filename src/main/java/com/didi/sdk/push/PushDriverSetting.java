package com.didi.sdk.push;

/**
 * The driver app's provider of the push settings service ({@link ISetting}).
 */
public class PushDriverSetting implements ISetting {
}
