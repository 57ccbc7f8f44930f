package com.veltefen.idocr.sdk.listener;

import com.veltefen.idocr.reader.LogUtil;
import com.veltefen.idocr.sdk.bean.VeltefenResult;

/**
 * Told on the main thread how a card read goes: b on failure with its code, c when the read
 * starts, d with the result.
 */
public abstract class OnGetResultListener {

    public abstract void b(int errorCode, String errMsg);

    /**
     * Logs the start; a listener that shows it calls super first.
     */
    public void c() {
        LogUtil.log("read start", LogUtil.LEVEL_INFO);
    }

    public abstract void d(VeltefenResult result);
}
