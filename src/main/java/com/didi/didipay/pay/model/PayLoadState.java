package com.didi.didipay.pay.model;

/**
 * State of the main page's pay button: NORMAL shows the button, LOADING shows the spinner in its
 * place.
 */
public enum PayLoadState {
    NORMAL,
    LOADING
}
