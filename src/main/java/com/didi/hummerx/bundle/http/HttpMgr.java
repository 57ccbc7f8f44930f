/*
 * Runs network requests off the caller's thread by submitting each HttpUtil call as a task to one
 * shared pool, so callers get results only through the supplied callback and never a return value.
 */
package com.didi.hummerx.bundle.http;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 管理下载接口的类，主要是管理多线程下载
 */
public class HttpMgr {

    /**
     * Each of download, get and post submits to this pool, so all three request kinds compete for
     * the same five workers.
     */
    public ExecutorService mExecutor;

    public HttpMgr() {
        // 开启5个工作线程的来执行请求，如果请求的数量大于5，则放入消息队列中等待
        mExecutor = Executors.newFixedThreadPool(5);
    }

    /**
     * 开启thread执行下载
     * @param url
     * @param callback
     */
    public void download(final String url, final DownloadCallback callback) {
        // The worker only hands the request to OkHttp's asynchronous queue, so it is freed before
        // the download finishes and the callback fires on an OkHttp thread.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUtil.downloadFile(url, callback);
            }
        });
    }

    public void get(final String url, final NetCallback callback) {
        // Unlike download, this task keeps its worker blocked for the whole request, up to the
        // connect and read timeouts.
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUtil.get(url, callback);
            }
        });
    }

    public void post(final String url, final NetCallback callback) {
        mExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpUtil.post(url, callback);
            }
        });
    }

}
