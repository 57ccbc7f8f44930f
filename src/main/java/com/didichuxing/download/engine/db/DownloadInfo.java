/*
 * Plain record of one download thread's share of a file. It holds the url, an inclusive byte range
 * [start, end], the bytes written so far in progress, the thread id and the whole file's size.
 * DownloadDispatcher adds to progress as it writes, and it compares progress with the range length
 * to decide whether to insert the record.
 */
package com.didichuxing.download.engine.db;

public class DownloadInfo {
    public Long recordId;
    public String url;

    public long start;
    public long end;
    public long progress;
    public long fileSize;
    public int threadId;
    public long size;


    public static DownloadInfo create(String url,  long start, long end, int threadId, long fileSize) {
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        info.start=start;
        info.end=end;
        // The range is inclusive on both ends, so start 0 and end 99 give a size of 100 bytes.
        info.size=end-start+1;
        info.threadId = threadId;
        info.fileSize = fileSize;
        return info;
    }

    public DownloadInfo() {
    }

    @Override
    public String toString() {
        return "DownloadInfo{ " +
                ", threadId= " + threadId +
                ", url= '" + url + '\'' +
                ", start= " + start +
                ", end= " + end +
                ", progress= " + progress +
                ", fileSize= " + fileSize +
                ", size= " + size +
                " }";
    }
}
