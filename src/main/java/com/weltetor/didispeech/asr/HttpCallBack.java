/*
 * Callback for an HTTP reply, received as a string or as a map.
 */
package com.weltetor.didispeech.asr;

import java.util.HashMap;

public interface HttpCallBack {

    void onSuccess(String msg);

    void onResult(HashMap msg);
}
