/*
 * Receives the directory that an extraction wrote its files into.
 */
package com.didichuxing.tracklib.util;

/**
 * 解压缩回调
 */
public interface UnzipCallBack {

    void onSuccess(String dir);
}
