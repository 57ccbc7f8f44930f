/*
 * Storage contract for one value kept in its own file, either as text or as a long.
 */
package com.didi.hummerx2.appinfo.exit;

/**
 * 用于数据写入到单独的文件，支持一个整数读写
 */
public interface ConfigFile {

    String read();
    void write(String content);

    long readLong(long defaultValue);
    void write(Long content);

    void delete();
}
