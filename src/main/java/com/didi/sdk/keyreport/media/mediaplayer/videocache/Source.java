package com.didi.sdk.keyreport.media.mediaplayer.videocache;

/**
 * Every operation reports failure as ProxyCacheException rather than IOException, so callers
 * handle a single checked type.
 */
public interface Source {
    /**
     * 打开媒体源
     * @param offset
     * @throws ProxyCacheException
     */
    void open(long offset) throws ProxyCacheException;

    /**
     * 读取缓冲数据
     * @param buffer
     * @return
     * @throws ProxyCacheException
     */
    int read(byte[] buffer) throws ProxyCacheException;

    /**
     * 数据的总长度
     * @return
     * @throws ProxyCacheException
     */
    long length() throws ProxyCacheException;

    /**
     * 关闭源数据
     * @throws ProxyCacheException
     */
    void close() throws ProxyCacheException;
}
