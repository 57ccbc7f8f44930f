package com.didichuxing.download.engine;

import com.didichuxing.download.engine.load.DownloadRequest;

import java.io.File;

/**
 * DESC：下载引擎
 */
public interface DownloadEngine {
    /**
     * 启动下载引擎
     */
    void start();

    /**
     * @param md5 文件的md5
     */
    File getFile(String md5);

    /**
     * @param request 提交一个下载事件
     */
    void submit(DownloadRequest request);

    /**
     * 释放引擎资源
     */
    void release();
}
