package com.weltetor.nova.pospay;

/**
 * Stand-in for the POS terminal payment SDK's callback: exactly one of the three per launch.
 */
public interface PosPayListener {
    void onSuccess();

    void onFailed();

    void onCancel();
}
