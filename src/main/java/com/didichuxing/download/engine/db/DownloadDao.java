/*
 * Persistence contract for DownloadInfo records, looked up as lists by url.
 */
package com.didichuxing.download.engine.db;

import java.util.List;

public interface DownloadDao {
    void insert(DownloadInfo downloadInfo);

    void update(DownloadInfo downloadInfo);

    List<DownloadInfo> get(String url);
}
