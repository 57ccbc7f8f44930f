package com.didichuxing.tracklib;

/**
 * The host's listener for phone use while driving, kept per business (BizInfo).
 */
public interface OnPhoneDetectedListener {
}
