/*
 * Batches records and appends them to a trace file on a background thread. Callers hand items to
 * put. These go into a fair bounded queue of 10, and filling it wakes the writer thread. That
 * thread formats every queued item with the IFileContentProvider, appends the text as UTF-8 to
 * navitrace in the cache directory's /didi/navi/ folder, and asks FileUploadManager to upload once
 * the file reaches 60 KB. init must run before put, because until then the queue is null and put
 * does nothing. release flushes what is left on the calling thread and clears the singleton.
 */
package com.didi.nav.sdk.driver.collect.uploader.fwriter;

import android.content.Context;
import android.text.TextUtils;

import com.didi.nav.sdk.common.utils.MR2Log;
import com.didi.nav.sdk.driver.collect.uploader.upload.FileUploadManager;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.concurrent.ArrayBlockingQueue;

/**
 * 通过队列(阻塞)的方式实现
 * 先将任务[添加到]队列中, 然后不断将队列中的信息异步存储到文件中
 */
public class FileWriterManager<T> {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    public static volatile FileWriterManager instance;
    public boolean notified = false;
    /**
     * Guards init so that a second call while running only updates context. Its false value also
     * makes the writer thread's wait loop exit.
     */
    public volatile boolean running;
    public ArrayBlockingQueue<T> queue;
    public FileWriterThread writerThread;
    public IFileContentProvider contentProvider;
    public Context context;
    public static final String TAG = "FileWriterManager";

    public static FileWriterManager getInstance() {
        if (instance == null) {
            synchronized (FileWriterManager.class) {
                if (instance == null) {
                    instance = new FileWriterManager();
                }
            }
        }
        return instance;
    }

    /**
     * 释放资源
     */
    public synchronized void release() {
        // Stops both loops first so that the writer thread, once woken below, writes out whatever
        // it drained and then ends instead of waiting again.
        running = false;
        if (writerThread != null) {
            writerThread.setRunning(false);
            // flush the rest of the queue
            writerThread.writeToFile(writerThread.drainQueue());
            writerThread = null;
        }

        if (queue != null) {
            synchronized (queue) {
                // Wakes a writer thread blocked in wait; without this it would sleep forever,
                // because put no longer fills the queue.
                queue.notifyAll();
            }
            queue.clear();
            queue = null;
        }
        contentProvider = null;
        instance = null;
    }

    public synchronized void init(Context con, IFileContentProvider provider) {
        context = con;
        if (!running) {
            running = true;
            // Capacity 10 matches the threshold of 10 used in put and run, so the writer is woken
            // exactly when the queue is full.
            queue = new ArrayBlockingQueue<T>(10, true);

            contentProvider = provider;
            // Same location that UploaderUtils.getTraceFile reads from.
            writerThread = new FileWriterThread(contentProvider, new File(con.getCacheDir(), "/didi/navi/"));
            writerThread.start();
        }
    }

    /**
     * 通过生产者消费者方式
     * 将数据放入队列中
     *
     * @param o 记录实体
     */
    public void put(final T o) {
        MR2Log.a(TAG, "jdoe, put=" + o + ", mQueue=" + queue);
        // Local copy, so release setting the field to null during this call cannot cause a
        // NullPointerException.
        ArrayBlockingQueue<T> currentQueue = queue;
        if (currentQueue != null) {
            synchronized (currentQueue) {
                MR2Log.a(TAG, "jdoe, put=" + o + ", mQueue=" + queue + ", synchronized, offer");
                // offer returns false and drops the item when the queue already holds 10.
                currentQueue.offer(o);
                notified = false;
                // Notifies only when the queue is full, so records reach the file in batches of 10
                // rather than one write per item.
                if (currentQueue.size() >= 10) {
                    MR2Log.a(TAG, "jdoe, put=" + o + ", mQueue=" + queue + ", synchronized, offer, notifyAll");
                    currentQueue.notifyAll();
                }
            }
        }
    }

    public class FileWriterThread extends Thread {

        public IFileContentProvider contentProvider;
        public File file;
        public boolean running = true;

        public FileWriterThread(IFileContentProvider provider, File file) {
            this.contentProvider = provider;
            this.file = file;
        }

        /**
         * 取出缓存队列中的全部数据
         *
         * @return 队列中数据
         */
        public String drainQueue() {
            // Polls until the queue is empty, skipping null items and empty formatted strings, and
            // joins the records with no separator, so format must add any delimiter.
            StringBuffer sbf = new StringBuffer();
            while (queue != null && !queue.isEmpty()) {
                T item = queue.poll();
                if (item != null) {
                    String record = contentProvider.format(item);
                    if (!TextUtils.isEmpty(record)) {
                        sbf.append(record);
                    }
                }
            }
            return sbf.toString();
        }

        @Override
        public void run() {
            while (running) {
                MR2Log.a(TAG, "jdoe, FileWriterThread, run, in while one, mQueue=" + queue);
                // Waits while fewer than 10 items are queued and the manager is running. The check
                // is repeated under the lock so that a notify arriving between the outer check and
                // wait is not missed.
                while (queue != null && queue.size() < 10 && FileWriterManager.this.running) {
                    MR2Log.a(TAG, "jdoe, FileWriterThread, run, in while two, mQueue=" + queue);
                    synchronized (queue) {
                        try {
                            MR2Log.a(TAG, "jdoe, FileWriterThread, run, in while two, synchronized mQueue=" + queue + ", synchronized, wait()");
                            if (queue.size() < 10 && FileWriterManager.this.running) {
                                queue.wait();
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }

                MR2Log.a(TAG, "jdoe, FileWriterThread, run, write2External");
                // After waking, everything queued is drained, not just 10 items.
                writeToFile(drainQueue());
            }
        }

        public void setRunning(boolean run) {
            running = run;
        }

        public final void checkSizeAndUpload(long len) {
            // 60 * 1024 = 61440 bytes, so after a write leaving the file at 61500 bytes, an upload
            // is started on this writer thread.
            if (len >= 60 * 1024) {
                MR2Log.d(TAG, "AMap - file size exceeds limit, upload");
                FileUploadManager.getInstance(context).upload();
            }
        }

        /**
         * 写文件操作
         */
        public final void writeToFile(String record) {
            // An empty batch or a null directory leaves the file untouched.
            if (TextUtils.isEmpty(record) || file == null) {
                return;
            }
            try {
                File traceFile = new File(file, "navitrace");
                if (!file.exists()) {
                    file.mkdirs();
                }
                // "rw" creates the file if it does not exist.
                RandomAccessFile raf = new RandomAccessFile(traceFile, "rw");
                long len;
                try {
                    // 定位文件末尾位置
                    raf.seek(raf.length());
                    raf.write(record.getBytes("UTF-8"));
                    // Length is read after the write and before close, so the size check includes
                    // this batch.
                    len = raf.length();
                } finally {
                    raf.close();
                }
                // Outside the finally, so an upload is only considered after a successful write.
                checkSizeAndUpload(len);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Called once for each queued item; a null or empty result is skipped by drainQueue.
     */
    public interface IFileContentProvider<T> {
        /**
         * 将记录转换为写入文件的字符串
         *
         * @param record 日志记录
         * @return 字符串日志
         */
        String format(T record);
    }
}
