/*
 * Drives a synthesis session by sending successive encrypted form requests from a dedicated looper
 * thread and passing results back into the session. The thread's handler handles three messages: 1
 * builds and queues the next request, 2 receives a parsed chunk from a worker, and 3 receives a
 * worker's failure code. Workers run one at a time on a shared single-thread executor and post
 * back to the same handler, which is also given to the session. reset clears the text and pending
 * indices and cancels outstanding workers. setText supplies the text sent with the first request.
 */
package com.didi.speechsynthesizer.request;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.didi.speechsynthesizer.config.AudioConfig;
import com.didi.speechsynthesizer.config.SpeechConstants;
import com.didi.speechsynthesizer.data.AudioChunk;
import com.didi.speechsynthesizer.data.ResultListener;
import com.didi.speechsynthesizer.data.SynthesisSession;
import com.didi.speechsynthesizer.publicutility.CipherUtil;
import com.didi.speechsynthesizer.publicutility.ServerCommonUtility;
import com.didi.speechsynthesizer.publicutility.SpeechLogger;
import com.didi.speechsynthesizer.report.DeviceInfo;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 *
 * 线程任务发送器
 */

public class RequestDispatcher {

    public Context context;
    public AudioConfig config;
    /**
     * This is static, so requests from every dispatcher in the process run one after another on
     * one thread.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public SynthesisSession task;
    public ResultListener listener;
    public Handler handler;
    public DispatcherThread dispatcherThread;
    /**
     * Indices already sent but not yet answered, kept sorted; the session uses them to choose the
     * next index.
     */
    public Set<Integer> pendingIds;
    public String text;
    /**
     * Workers stay in this list until reset, so cancelRequests can reach every worker started
     * since then.
     */
    public ArrayList<HttpRequestThread> activeRequests;
    public RequestDispatcher(Context context, AudioConfig config, SynthesisSession task, ResultListener listener) {
        this.context = context;
        this.config = config;
        this.task = task;
        this.listener = listener;
        reset();
    }

    public final List<NameValuePair> toNameValuePairs(Map<String, String> params) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
                nameValuePairs.add(new BasicNameValuePair(key, params.get(key)));
        }

        return nameValuePairs;
    }

    public class DispatcherThread extends HandlerThread {
        public DispatcherThread(String threadName) {
            super(threadName);
            SpeechLogger.logD("RequestDispatcherThread---create");
        }

        @Override
        public void onLooperPrepared() {
            super.onLooperPrepared();

            // The handler exists only once the looper is prepared; startDispatcher's second branch
            // depends on this having happened.
            handler = new Handler(getLooper()) {
                @SuppressLint("NewApi")
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            Integer requestId = task.nextIndex(pendingIds);
                            HttpEntity entity = createEntity(requestId, task.getSn());
                            // createEntity has failed (and may already have reported an error), so
                            // no request is sent.
                            if (entity == null) {
                                break;
                            }

                            // hand the request to a worker of its own
                            HttpRequestThread worker = new HttpRequestThread(context, config.extras);
                            worker.setHandler(handler);
                            worker.setRequestId(requestId);
                            worker.setEntity(entity);

                            // report an error instead of sending when there is no network
                            if (!ServerCommonUtility.isNetworkConnected(context)) {
                                listener.onError(task, 3004, text);
                                break;
                            }

                            // The executor calls the worker's run method on its own thread;
                            // Thread.start is never called, so the worker is used only as a
                            // Runnable.
                            executor.execute(worker);
                            activeRequests.add(worker);
                            pendingIds.add(requestId);
                            break;

                        case 2:
                            AudioChunk chunk = (AudioChunk) msg.obj;
                            task.setSn(chunk.sn);
                            if (chunk.errNo != 0) {
                                // Server error numbers are offset into the library's range, e.g.
                                // err_no 5 becomes SERVER_ERROR_START + 5. The index stays in
                                // pendingIds in this case.
                                listener.onError(task, SpeechConstants.SERVER_ERROR_START + chunk.errNo, text);
                                SpeechLogger.logI("get response, err_no: " + chunk.errNo + ", error_msg: " + chunk.errMsg);
                            } else {
                                // A negative idx is removed by its absolute value and treated as
                                // final: idx -3 clears pending index 3 and sets progress to the
                                // full text length.
                                pendingIds.remove(Math.abs(chunk.idx));
                                if (chunk.idx < 0) {
                                    chunk.progress = text.length();
                                }

                                task.addChunk(chunk);
                                SpeechLogger.logI("get response, sn: " + chunk.sn + ", idx: " + chunk.idx + ", err_no: " + chunk.errNo);
                            }
                            break;

                        case 3:
                            // obj is the Integer request id set on the worker, so this removes
                            // that exact index.
                            pendingIds.remove(msg.obj);
                            listener.onError(task, msg.arg1, text);
                            break;
                    }
                }
            };

            // The session receives the handler before the first request is sent.
            task.setHandler(handler);
            handler.sendEmptyMessage(1);
        }
    }

    /**
     * Index 1 carries the text, the fixed fields and every config parameter; later indices send
     * only the session's sn. The form is URL-encoded in the charset chosen by "cod": "0" selects
     * gb18030, "1" selects big5, and a missing or other value selects utf-8. The encoded bytes are
     * then encrypted through CipherUtil. Any failure during encoding or encryption returns null.
     */
    public final HttpEntity createEntity(int idx, String sn) {
        String encoding = "";
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

        nameValuePairs.add(new BasicNameValuePair("idx", String.valueOf(idx)));

        String charsetValue = config.getParams().get("cod");
        if (charsetValue == null) {
            charsetValue = "utf-8";
        }
        if(charsetValue.equals("0"))
            encoding = "gb18030";
        else if (charsetValue.equals("1"))
            encoding ="big5";
        else
            encoding = "utf-8";


        if (idx == 1) {
            try {
                nameValuePairs.add(new BasicNameValuePair("tex", text));
            }catch (Exception e){
                listener.onError(task, 2013, text);
                e.printStackTrace();
                return null;
            }
            nameValuePairs.add(new BasicNameValuePair("ctp", "10"));
            nameValuePairs.add(new BasicNameValuePair("cuid", DeviceInfo.getUserAgent(context)));

            nameValuePairs.add(new BasicNameValuePair("ver", "2.0.14.7"));
            nameValuePairs.add(new BasicNameValuePair("pdt", "30002"));

            nameValuePairs.addAll(toNameValuePairs(config.getParams()));
        } else {
            nameValuePairs.add(new BasicNameValuePair("sn", sn));
        }

        // Every parameter is dumped only when the log level is DEBUG or more verbose.
        if (SpeechLogger.getLogLevel() <= Log.DEBUG) {
            StringBuffer sb = new StringBuffer();
            for (NameValuePair nameValuePair : nameValuePairs) {
                sb.append(nameValuePair.getName());
                sb.append("=");
                sb.append(nameValuePair.getValue());
                sb.append(",\n");
            }
            SpeechLogger.logE("request params: " + sb);
        }
        HttpEntity resultEntity = null;

        try {
            UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(nameValuePairs, encoding);
            resultEntity = new ByteArrayEntity(CipherUtil.encrypt("DES", "DES/ECB/PKCS5Padding", CipherUtil.getDESKey(), null, EntityUtils.toByteArray(formEntity)));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultEntity;
    }

    /**
     * The first call, from the constructor, creates the collections. Later calls cancel every
     * listed worker before forgetting it, so none of them posts a result afterward.
     */
    public void reset() {
        text = "";
        if (pendingIds == null) {
            pendingIds = new TreeSet<Integer>();
        } else {
            pendingIds.clear();
        }

        if (activeRequests == null) {
            activeRequests = new ArrayList<>();
        } else {
            cancelRequests();
            activeRequests.clear();
        }
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * The first call starts the thread, and its onLooperPrepared sends the first message 1. Later
     * calls send message 1 directly through the existing handler.
     */
    public void startDispatcher() {
        if (dispatcherThread == null) {
            dispatcherThread = new DispatcherThread("RequestDispatcherThread");
            dispatcherThread.start();
        } else {
            handler.sendEmptyMessage(1);
        }
    }
    /**
     * This only flags and aborts each worker; workers still queued on the executor return -1
     * without sending when they run.
     */
    public void cancelRequests() {
        for (HttpRequestThread activeRequest : activeRequests) {
            activeRequest.cancel();
        }
    }

}
