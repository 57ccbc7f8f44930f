/*
 * Describes one download and also each byte-range part made from it. The Builder sets url,
 * listener, md5 and priority, and copy() makes a part that carries those plus the delivery. The
 * engine then sets info, file, offset and end on that part. Requests order by priority, so a
 * PriorityBlockingQueue hands out the highest first, and cancel sets a volatile flag that other
 * threads can poll.
 */
package com.didichuxing.download.engine.load;

import com.didichuxing.download.engine.db.DownloadInfo;

import java.io.File;

/**
 * 下载任务
 */
public class DownloadRequest implements Comparable<DownloadRequest> {

    public String url;

    public DownloadFileListener listener;

    public int priority;

    public DownloadInfo info;

    /**
     * 下载到的文件
     */
    public File file;

    /**
     * 用户传递的MD5值
     */
    public String md5;
    /**
     * First byte to request for this part; on resume it is set one byte before the saved position.
     */
    public long offset;
    /**
     * Last byte of the part, inclusive, taken from the split or from the saved DownloadInfo end.
     */
    public long end;

    /**
     * 成功、错误回调
     */
    public DownloadDelivery delivery;

    /**
     * volatile, so a cancel made on one thread is seen by another thread calling isCanceled
     * without locking.
     */
    public volatile boolean canceled = false;

    public DownloadRequest(Builder builder) {
        this.url = Builder.getUrl(builder);
        this.listener = Builder.getListener(builder);
        this.priority = Builder.getPriority(builder);
        this.md5 = Builder.getMd5(builder);
    }

    /**
     * Copies only url, listener, delivery, priority and md5; info, file, offset, end and canceled
     * start fresh, so a copy of a canceled request is not canceled.
     */
    public DownloadRequest(DownloadRequest request) {
        this.url = request.url;
        this.listener = request.listener;
        this.delivery = request.delivery;
        this.priority = request.priority;
        this.md5 = request.md5;
    }

    /**
     * 复制一份
     *
     * @return DownloadRequest
     */
    public DownloadRequest copy() {
        return new DownloadRequest(this);
    }

    /**
     * 是否被取消
     */
    public boolean isCanceled() {
        return canceled;
    }

    /**
     * 取消一个任务
     */
    public void cancel() {
        this.canceled = true;
    }

    public DownloadFileListener getListener() {
        return listener;
    }

    public String getMd5() {
        return md5;
    }

    public int getPriority() {
        return priority;
    }

    public long getOffset() {
        return offset;
    }

    public File getFile() {
        return file;
    }

    public long getEnd() {
        return end;
    }

    public DownloadInfo getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }

    public DownloadDelivery getDelivery() {
        return delivery;
    }

    public void setDelivery(DownloadDelivery delivery) {
        this.delivery = delivery;
    }

    public void setInfo(DownloadInfo info) {
        this.info = info;
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setEnd(long end) {
        this.end = end;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Orders by the priority field so that a higher priority comes first in the priority queue.
     */
    @Override public int compareTo(DownloadRequest o) {
        // The arguments are reversed, so priority 200 compares lower than 100 and is taken first.
        return Integer.compare(o.priority, this.priority);
    }

    public static class Builder {

        public String url;

        public DownloadFileListener listener;

        public String md5;

        public int priority;

        public Builder() {
        }

        public static String getUrl(Builder builder) {
            return builder.url;
        }

        public static DownloadFileListener getListener(Builder builder) {
            return builder.listener;
        }

        public static int getPriority(Builder builder) {
            return builder.priority;
        }

        public static String getMd5(Builder builder) {
            return builder.md5;
        }

        public DownloadRequest build() {

            // Zero means unset and becomes 100, so a priority of 0 cannot be requested; negative
            // values are kept.
            if (this.priority == 0) {
                this.priority = 100;
            }

            return new DownloadRequest(this);
        }

        public Builder setListener(DownloadFileListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setMd5(String md5) {
            this.md5 = md5;
            return this;
        }

        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }
    }

}
