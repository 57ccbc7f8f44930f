/*
 * Single-method factory contract that hands callers a DownloadEngine.
 */
package com.didichuxing.download.engine;

/**
 * DESC：DownloadEngine工厂类，是创建Engine的
 */
public interface DownloadEngineFactory {
    DownloadEngine create();

}
