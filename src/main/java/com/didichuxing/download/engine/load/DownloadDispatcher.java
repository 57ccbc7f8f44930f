/*
 * Worker thread that takes download parts from a shared blocking queue and writes each one into
 * its region of the target file. For each request it reads the request's DownloadInfo and
 * DownloadDelivery, opens an HTTP client for the request's byte range, then copies the stream at
 * the request's offset. Progress, success, cancel and error codes go to the delivery. Progress of
 * unfinished parts is saved through the DAO when a part stops. cancel clears running and
 * interrupts the thread, which ends both the take loop and the copy loop.
 */
package com.didichuxing.download.engine.load;

import android.content.Context;

import com.didichuxing.download.engine.Utils;
import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.concurrent.BlockingQueue;

/**
 * 下载调度器
 */
public class DownloadDispatcher extends Thread {

    public BlockingQueue<DownloadRequest> queue;
    public HttpClient.HttpFactory httpFactory;
    /**
     * 线程号
     */
    public int threadId;

    public DownloadDao dao;

    /**
     * 状态，是否已下载完成
     */
    public volatile boolean completed;
    /**
     * 当前的下载的请求
     */
    public DownloadRequest currentRequest;

    public DownloadDelivery delivery;

    public DownloadInfo currentInfo;

    public static final String IDLE_THREAD_NAME = "DownloadDispatcher-Idle";
    public static final String DOWNLOADING_THREAD_NAME = "DownloadDispatcher-downloading";
    /**
     * Read buffer of 100 KB, allocated again for each request.
     */
    public static final int BUFFER_SIZE = 1024 * 100;

    /**
     * Volatile because cancel sets it from another thread while run and writeStream poll it.
     */
    public volatile boolean running = true;

    public static final String LOG_TAG = "UpgradeSDK_Download";

    public Context context;

    public DownloadDispatcher(BlockingQueue<DownloadRequest> queue,
                              HttpClient.HttpFactory httpFactory, int threadId, DownloadDao dao,
                              Context context) {
        this.queue = queue;
        this.httpFactory = httpFactory;
        this.threadId = threadId;
        this.dao = dao;
        this.context = context;
    }

    /**
     * Runs one part to its end on the calling thread. Any early exit reports to the delivery with
     * a type code: 1 if the response is not successful, 2 if the length is unknown, 3 on an
     * IOException.
     */
    public final void download() {
        // Reset per request so the finally block and the interrupt handler judge only the current
        // part.
        completed = false;
        // The client covers only the range from the request's offset to its end, so the logged
        // length is what is left of this part.
        HttpClient client = httpFactory
                .createClient(currentRequest.getUrl(), currentRequest.getOffset(), currentRequest.getEnd());
        InputStream in = null;
        RandomAccessFile file = null;
        try {
            client.setHeadRequest(false);
            UpLogger.info(LOG_TAG, "剩余下载的大小:" + Utils.formatSize(client.getContentLength()));
            if (!client.isSuccess()) {
                delivery.onError(currentRequest, null, 1);
                return;
            }
            // A content length of -1 means the server gave no length, and the part is failed
            // instead of being read.
            if (client.getContentLength() == -1) {
                delivery.onError(currentRequest, null, 2);
                return;
            }
            in = client.getInputStream();
            // Opened in "rwd" mode, so each write of file content reaches the storage device
            // before write returns.
            file = new RandomAccessFile(currentRequest.getFile(), "rwd");
            // Seeking to this part's offset lets several threads write into one file without
            // overlapping.
            file.seek(currentRequest.getOffset());
            writeStream(file, in);
        } catch (IOException e) {
            e.printStackTrace();
            delivery.onError(currentRequest, e, 3);
            UpLogger.error(LOG_TAG, "download --- " + e.getMessage());
        } finally {
            // Runs on every exit, including errors and cancellation, so a part that did not finish
            // keeps its progress in the DAO.
            if (dao != null) {
                if (!completed) {
                    dao.update(currentInfo);
                }
            }
            Utils.closeQuietly(file);
            // The file and the client are closed on every path, including the early returns above.
            client.close();
        }
    }

    /**
     * Clearing running stops both loops, and interrupt wakes the thread if it is blocked in
     * queue.take.
     */
    public void cancel() {
        running = false;
        interrupt();
        UpLogger.info(LOG_TAG, "主动停止线程");
    }

    /**
     * @param file 写入文件
     * @param inputStream 输入流
     */
    public final void writeStream(RandomAccessFile file, InputStream inputStream)
            throws IOException {
        byte[] buffer = new byte[BUFFER_SIZE];
        int read;
        while (running) {
            // Checked before every read; losing the network throws a SocketTimeoutException, which
            // download catches and reports as error type 3.
            if (!Utils.isNetworkAvailable(context)) {
                throw new SocketTimeoutException("网络连接失败");
            }
            // A canceled request makes the delivery post onCancel once, and the copy stops without
            // reporting success or error.
            if (currentRequest.isCanceled()) {
                delivery.cancel();
                UpLogger.info(LOG_TAG, "线程 " + currentInfo.threadId + " 取消任务");
                return;
            }
            read = inputStream.read(buffer);
            // A negative read means end of stream, so this part is complete.
            if (read < 0) {
                //读取完成，更新状态
                completed = true;
                UpLogger.info(LOG_TAG, "线程 " + currentInfo.threadId + " 下载完成" +  currentInfo);
                if (currentInfo.recordId != null) {
                    // Inserts only when the byte count matches the inclusive range, e.g. start 0
                    // and end 99 need progress 100, and only for a record that already has a
                    // recordId.
                    if (currentInfo.end-currentInfo.start+1  == currentInfo.progress) {
                        dao.insert(currentInfo);
                    }
                }

                delivery.onSuccess(currentRequest);
                return;
            }
            file.write(buffer, 0, read);
            // Counted per part; the delivery's progress percent comes from the request queue's
            // total, not from this field.
            currentInfo.progress += read;
            delivery.updateProgress();
        }
        // Reached only when cancel cleared running during the copy; nothing is reported to the
        // delivery on this path.
        UpLogger.info(LOG_TAG, "线程被主动停止了 结束文件读取任务");
    }

    @Override
    public void run() {
        // Serves requests one after another until cancel clears running; an interrupt alone does
        // not end the loop.
        while (running) {
            try {
                // The thread name shows whether the worker is waiting for work or copying bytes.
                setName(IDLE_THREAD_NAME);
                /*等待队列取出任务*/
                currentRequest = queue.take();
                /*正在下载*/
                setName(DOWNLOADING_THREAD_NAME);
                currentInfo = currentRequest.getInfo();
                UpLogger.info(LOG_TAG, "thread id is " + currentInfo.threadId + " 开始工作");
                // The delivery is shared by all parts of the same request, which is how their
                // results are combined.
                delivery = currentRequest.getDelivery();
                download();
            } catch (InterruptedException e) {
                e.printStackTrace();
                /*线程被打断了*/
                UpLogger.info(LOG_TAG, "线程被 " + threadId + "打断了 completed" + completed);
                // On interruption the latest part's info is saved if it was not completed, and its
                // request is taken off the queue so the queue's total stops counting it.
                if (dao != null && !completed && currentInfo != null) {
                    dao.update(currentInfo);
                }
                if (delivery != null) {
                    delivery.removeFromQueue(currentRequest);
                }
            }
        }
    }
}
