/*
 * Row entity for one stored download record: a URL, a thread id, the byte positions start, end and
 * progress, the file size and a lastUpdate value, all read and written through plain getters and
 * setters.
 */
package com.didichuxing.download.greendao;

class DownloadDbInfo {

    /**
     * Boxed so that null can mean not yet stored; insertInfo sets it to null so the database
     * assigns the key, and updates and deletes match rows by it.
     */
    public Long id;

    public int threadId;

    public String url;

    public long start;

    public long end;

    public long progress;

    public long fileSize;

    /**
     * GreenDownloadDao stores DownloadInfo.size here and copies it back into size when reading.
     */
    public long lastUpdate;

    @Override
    public String toString() {
        // Leaves out id and lastUpdate.
        return "DownloadDbInfo{" +
                "threadId=" + threadId +
                ", url='" + url + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", progress=" + progress +
                ", fileSize=" + fileSize +
                '}';
    }

    /**
     * Lets GreenDownloadDao create an empty instance and then fill it through the setters.
     */
    public DownloadDbInfo() {
    }

    /**
     * Sets every column at once, including the key.
     */
    public DownloadDbInfo(Long id, int threadId, String url, long start, long end, long progress, long fileSize, long lastUpdate) {
        this.id = id;
        this.threadId = threadId;
        this.url = url;
        this.start = start;
        this.end = end;
        this.progress = progress;
        this.fileSize = fileSize;
        this.lastUpdate = lastUpdate;
    }

    public long getEnd() {
        return this.end;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public Long getId() {
        return this.id;
    }

    public long getProgress() {
        return this.progress;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }

    public long getStart() {
        return this.start;
    }

    public int getThreadId() {
        return this.threadId;
    }

    public String getUrl() {
        return this.url;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setProgress(long progress) {
        this.progress = progress;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setStart(long start) {
        this.start = start;
    }

    public void setThreadId(int threadId) {
        this.threadId = threadId;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
