/*
 * Tells the caller whether setup or connection succeeded, and gives a PaError when it failed.
 */
package com.privinex.dg.gdlibrary.manager;

public interface PaCallback {
    /**
     * 初始化成功/连线成功
     */
    void onInitSucceed();

    /**
     * 初始化失败/连线失败
     *
     */
    void onInitFailed(PaError error);

}
