package com.veltefen.idocr.sdk;

import com.veltefen.idocr.reader.EidReader;
import com.veltefen.idocr.sdk.bean.VeltefenInitParams;
import com.veltefen.idocr.sdk.listener.OnEidInitListener;

/**
 * Hands out the eID reader: the one reader, set up with the given server and told when it is
 * ready.
 */
public class VelteFenSEFactory {

    public static VelteFenSE a(VeltefenInitParams params, OnEidInitListener listener) {
        return EidReader.getInstance().init(params, listener);
    }
}
