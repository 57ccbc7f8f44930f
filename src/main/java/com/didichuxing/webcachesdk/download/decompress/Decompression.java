/*
 * Declares one call that unpacks an input stream into a named output and returns a boolean
 * outcome.
 */
package com.didichuxing.webcachesdk.download.decompress;

import androidx.annotation.Keep;

import java.io.InputStream;

/**
 * 解压接口
 */
@Keep
public interface Decompression{

    @Keep
    boolean unpack(InputStream fis, String outFileName);
}
