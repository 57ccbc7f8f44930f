package com.didi.hummerx.dj.base.entity.utils;

import com.didichuxing.kop.utils.CipherUtils;

/**
 * MD5 of a byte array as lower-case hex; FileUtils names cached downloads with the MD5 of their url.
 */
public class MD5Utils {

    public static String md5(byte[] bytes) {
        return CipherUtils.md5(bytes);
    }
}
