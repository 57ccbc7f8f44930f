/*
 * Receives download progress as percentages, then either the whole body as bytes or a failure.
 */
package com.valrelin.function.net;

public interface DidiPayDownCallBack {
    void onSuccess(byte[] data);

    void onFailure();

    void onProgress(int pecent);
}
