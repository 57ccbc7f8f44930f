package com.didichuxing.tracklib;

/**
 * The host's listener for the tracker of one business, kept per business (BizInfo).
 */
public interface OnTrackerListener {
}
