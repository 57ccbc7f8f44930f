/*
 * Runs a streaming speech-recognition session over HTTP. A "net.start" event creates a session
 * with a multipart POST. Each "dec.data" event uploads one audio chunk, numbered by a shared
 * counter, and session replies start GET polling for results. Uploads run on a static pool of
 * three to five threads, and polls run on one static thread whose queue drops its oldest waiting
 * poll when full. The volatile running flag gates new requests, and results and errors go to the
 * delegate as named events through EventManagerMessagePool.
 */
package com.didi.speech.net;

import android.os.SystemClock;
import android.text.TextUtils;

import com.didi.speech.asr.AsrError;
import com.didi.speech.asr.AsrLogger;
import com.didi.speech.config.toggle.ToggleConfig;
import com.didi.speechmic.EventListener;
import com.didi.speechmic.EventManager;
import com.didi.speechmic.EventManagerMessagePool;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class AsrNetworkManager implements EventManager {
    /**
     * Static, so every instance shares it. With core 3 and max 5, extra threads start only after
     * these 30 slots fill; after that, CallerRunsPolicy makes the submitting thread run the upload
     * itself.
     */
    public static final LinkedBlockingQueue<Runnable> uploadQueue = new LinkedBlockingQueue<>(30);
    /**
     * Feeds a single thread, so polls run one at a time in submission order. When all 10 slots are
     * full, DiscardOldestPolicy drops the oldest waiting poll to admit the new one.
     */
    public static final LinkedBlockingQueue<Runnable> responseQueue = new LinkedBlockingQueue<>(10);
    public static final ExecutorService uploadExecutor = new ThreadPoolExecutor(3, 5, 0, TimeUnit.MILLISECONDS, uploadQueue, new ThreadPoolExecutor.CallerRunsPolicy());
    public static final ExecutorService responseExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, responseQueue, new ThreadPoolExecutor.DiscardOldestPolicy());
    /**
     * Reset on "net.start" and filled once from the first successful create-session reply.
     * handleResultResponse copies it into handledResult on every poll reply.
     */
    public String recognizedText;
    public EventManager delegate = null;
    public String serverUrl = null;
    public final String requestPrefix = "";
    /**
     * Wall-clock milliseconds of the last session reply with err_no 0. Poll replies never update
     * it, so pollResult measures its timeout from the last successful upload reply.
     */
    public long lastResponseTime = 0;

    /**
     * Volatile because upload and poll threads read it while event handling writes it.
     */
    public volatile boolean running = false;

    /**
     * Reset to 0 on "net.start" and incremented before each chunk is sent, so the first audio
     * chunk carries idx 1.
     */
    public AtomicInteger sequenceIndex = new AtomicInteger(0);
    /**
     * Copied from the "last" field of the most recent chunk. It sets the sign of idx and appears
     * in log lines.
     */
    public boolean isLastPacket = false;

    /**
     * Set when the counter reads 1 before incrementing, which happens as the second audio chunk is
     * sent.
     */
    public long firstPacketTime = 0;


    /**
     * One instance is reused for every partial and final event. Each reply overwrites
     * "origin_result", so the delegate always receives this same object.
     */
    public JSONObject finalResult = new JSONObject();

    public AsrNetworkManager() {
        this.recognizedText = "";
    }

    /**
     * Drops pending pool messages and any uploads or polls still queued. Requests already running
     * on a thread keep going.
     */
    private void clearQueues() {
        EventManagerMessagePool.clean();
        if (uploadQueue != null) {
            uploadQueue.clear();
        }
        if (responseQueue != null) {
            responseQueue.clear();
        }
    }

    @Override
    public void addListener(EventListener listener) {

    }

    @Override
    public void removeListener(EventListener listener) {

    }

    /**
     * Parses params, treating null as an empty object, and dispatches. Any failure here or in
     * dispatch, such as malformed JSON or a missing "url", goes straight to the delegate as
     * "net.error", without checking running.
     */
    @Override
    public void handleEvent(String name, String params, byte[] data, int offset, int length) {
        try {
            handleEvent(name, params == null ? new JSONObject() : new JSONObject(params), data, offset, length);
        } catch (Exception e) {
            e.printStackTrace();
            HashMap<String, Object> map = new HashMap<>();
            map.put("error", e.getMessage());
            EventManagerMessagePool.postEvent(this.delegate, "net.error", new JSONObject(map), null, 0, 0);
        }
    }

    /**
     * Handles a nonzero err_no. asr_param must hold "error", or getString throws to the caller's
     * catch. Code and text are joined with no separator, so code 3 with "bad" gives "3bad".
     */
    public final void handleNetError(int errorCode, JSONObject asrParam, JSONObject handledResult) throws JSONException {
        clearQueues();
        String error = asrParam.getString("error");
        Exception initErrorException = new Exception(AsrError.buildMessage(4, errorCode + "" + error));
        handledResult.put("error", initErrorException.getMessage());
        EventManagerMessagePool.postEvent(this.delegate, "net.error", handledResult);
    }

    public void setDelegate(EventManager delegate) {
        this.delegate = delegate;
    }

    /**
     * Timeouts are checked first because SocketTimeoutException is also an IOException; every
     * other exception maps to NETWORK_FAILURE. The message goes to this instance as
     * "dec.self-error", so handleEvent decides whether to forward it.
     */
    public final void reportException(Exception e) {
        clearQueues();
        HashMap<String, Object> map = new HashMap<>();
        if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
            map.put("error", AsrError.buildMessage(2, AsrError.Detail.NETWORK_TIMEOUT));
        } else if ((e instanceof UnknownHostException) || (e instanceof IOException)) {
            map.put("error", AsrError.buildMessage(2, AsrError.Detail.NETWORK_FAILURE));
        } else {
            map.put("error", AsrError.buildMessage(2, AsrError.Detail.NETWORK_FAILURE));
        }
        EventManagerMessagePool.postEvent(this, "dec.self-error", new JSONObject(map), null, 0, 0);
    }


    /**
     * Does nothing once running is false. The caller must set serverUrl first, as "net.start"
     * does. Uploads can run on several threads at once, so replies can arrive in any order.
     */
    public void sendMultipartRequest(final String query, final String text, final String blockName, final String contentType, final JSONObject handledResult, final byte[] data) {
        if (!this.running) {
            return;
        }
        uploadExecutor.submit(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                DataOutputStream out = null;
                InputStream in = null;
                try {
                    URL url = new URL(AsrNetworkManager.this.serverUrl.trim() + "?" + query);
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setDoOutput(true);
                    conn.setDoInput(true);
                    conn.setDefaultUseCaches(false);
                    conn.setRequestMethod("POST");
                    // Only the connect timeout is set; reads use the connection's default timeout.
                    conn.setConnectTimeout(8000);
                    conn.setRequestProperty("Content-type", "multipart/form-data; boundary=DD**ASR**LIB");
                    byte[] start = "".getBytes();
                    byte[] end = "".getBytes();
                    out = new DataOutputStream(conn.getOutputStream());
                    out.write(start);
                    out.writeBytes("Content-Disposition: form-data; name=" + blockName + "\r\n");
                    out.writeBytes("Content-Type:" + contentType + " \r\n");
                    out.writeBytes("\r\n");
                    // The create-session call passes JSON text here. sendAudio passes "", so the
                    // raw PCM bytes in data are written instead.
                    if (TextUtils.isEmpty(text)) {
                        out.write(data);
                    } else {
                        out.write(text.getBytes("utf-8"));
                    }
                    out.writeBytes("\r\n");
                    out.write(end);
                    // Asking for the response code completes the request. A 200 reply is handled
                    // on this upload thread; any other status becomes an Exception whose message
                    // is the code followed by the status text.
                    if (conn.getResponseCode() == 200) {
                        in = new BufferedInputStream(conn.getInputStream());
                        byte[] responseData = AsrNetworkManager.this.readStreamBytes(in);
                        String response = new String(responseData, "utf-8");
                        AsrNetworkManager.this.handleSessionResponse(response, handledResult);
                        return;
                    }
                    throw new Exception(conn.getResponseCode() + conn.getResponseMessage());
                } catch (SocketTimeoutException e2) {
                    e2.printStackTrace();
                    AsrNetworkManager.this.reportException(e2);
                } catch (ConnectException e3) {
                    e3.printStackTrace();
                    AsrNetworkManager.this.reportException(e3);
                } catch (ProtocolException e5) {
                    e5.printStackTrace();
                    AsrNetworkManager.this.reportException(e5);
                } catch (MalformedURLException e7) {
                    e7.printStackTrace();
                    AsrNetworkManager.this.reportException(e7);
                } catch (UnsupportedEncodingException e9) {
                    e9.printStackTrace();
                    AsrNetworkManager.this.reportException(e9);
                } catch (IOException e11) {
                    e11.printStackTrace();
                    AsrNetworkManager.this.reportException(e11);
                } catch (Exception e13) {
                    e13.printStackTrace();
                    AsrNetworkManager.this.reportException(e13);
                } finally {
                    // Disconnects first, then closes the streams; close failures are ignored.
                    if (conn != null) {
                        conn.disconnect();
                    }
                    if (out != null) {
                        try {
                            out.close();
                        } catch (IOException e15) {
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e16) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized so the timeout check and submission are serialized across upload threads and
     * the poll thread. With the default toggle value of 10, polls are allowed only within 10 ×
     * 1000 = 10000 ms of lastResponseTime. For example, a reply last seen 12 s ago yields a
     * timeout error instead of a poll.
     */
    public synchronized void pollResult(final String query, final JSONObject handledResult) {
        if (!this.running) {
            return;
        }
        AsrLogger.log("islast==" + this.isLastPacket + "--midx==" + this.sequenceIndex);
        if (System.currentTimeMillis() - this.lastResponseTime <= ToggleConfig.getInt("Android_asr_param_set_share_toggle", "sessionDynamicTimeout", 10).intValue() * 1000) {
            // Runs on the single response thread. handleResultResponse may call pollResult again
            // from that thread, which queues the next poll behind this one.
            responseExecutor.submit(new Runnable() {
                @Override
                public void run() {
                    HttpURLConnection conn = null;
                    InputStream stream = null;
                    try {
                        URL url = new URL(AsrNetworkManager.this.serverUrl.trim() + "?" + query);
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setDoOutput(false);
                        conn.setDoInput(true);
                        conn.setDefaultUseCaches(false);
                        conn.setRequestMethod("GET");
                        conn.setRequestProperty("Charset", "UTF-8");
                        conn.setRequestProperty("Content-Type", "text/xml; charset=UTF-8");
                        conn.setConnectTimeout(8000);
                        if (conn.getResponseCode() == 200) {
                            stream = new BufferedInputStream(conn.getInputStream());
                            byte[] responseData = AsrNetworkManager.this.readStreamBytes(stream);
                            String response = new String(responseData, "utf-8");
                            AsrNetworkManager.this.handleResultResponse(response, handledResult);
                            return;
                        }
                        throw new Exception(conn.getResponseCode() + conn.getResponseMessage());
                    } catch (SocketTimeoutException e2) {
                        e2.printStackTrace();
                        AsrNetworkManager.this.reportException(e2);
                    } catch (ProtocolException e3) {
                        e3.printStackTrace();
                        AsrNetworkManager.this.reportException(e3);
                    } catch (MalformedURLException e4) {
                        e4.printStackTrace();
                        AsrNetworkManager.this.reportException(e4);
                    } catch (UnsupportedEncodingException e5) {
                        e5.printStackTrace();
                        AsrNetworkManager.this.reportException(e5);
                    } catch (IOException e6) {
                        e6.printStackTrace();
                        AsrNetworkManager.this.reportException(e6);
                    } catch (Exception e7) {
                        e7.printStackTrace();
                        AsrNetworkManager.this.reportException(e7);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                        if (stream != null) {
                            try {
                                stream.close();
                            } catch (IOException e8) {
                            }
                        }
                    }
                }
            });
        } else {
            // Posts the error but leaves running unchanged.
            sendErrorEvent(handledResult);
            AsrLogger.log("is delayTime--midx==" + this.sequenceIndex);
        }
    }

    /**
     * Dispatches by event name. For "net.start", params must carry "url". The same params object
     * becomes handledResult for the session request and is sent along with data.
     */
    public void handleEvent(String name, JSONObject params, byte[] data, int offset, int length) throws Exception {
        switch (name) {
            case "net.start":
                this.recognizedText = "";
                this.running = true;
                this.sequenceIndex.set(0);
                this.serverUrl = params.getString("url");
                sendMultipartRequest(buildStartQuery(params), buildSessionBody(params), "create-session", "text/json", params, data);
                return;
            // params is the per-chunk object and must carry "last", "pid" and "app". sendAudio
            // mutates it by adding "idx".
            case "dec.data":
                sendAudio(data, params);
                return;
            // Stops new requests and discards queued work. Requests already on a thread finish,
            // but the running checks refuse their follow-up polls or uploads.
            case "dec.cancel":
                this.running = false;
                if (uploadQueue != null) {
                    uploadQueue.clear();
                }
                if (responseQueue != null) {
                    responseQueue.clear();
                    return;
                }
                return;
            // Forwarded only while running, then running is cleared, so self-errors that arrive
            // after that are dropped.
            case "dec.self-error":
                if (this.running) {
                    EventManagerMessagePool.postEvent(this.delegate, "net.error", params, data, offset, length);
                    this.running = false;
                    return;
                }
                return;
            // Clears only the poll queue; uploads already queued stay queued.
            case "net.error":
                AsrLogger.log("mic is error");
                this.running = false;
                if (responseQueue != null) {
                    responseQueue.clear();
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Reports a poll timeout directly to the delegate, not through "dec.self-error". A
     * JSONException from put is only printed.
     */
    public final void sendErrorEvent(JSONObject handledResult) {
        try {
            handledResult.put("error", AsrError.buildMessage(2, AsrError.Detail.NETWORK_TIMEOUT));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventManagerMessagePool.postEvent(this.delegate, "net.error", handledResult);
    }

    /**
     * The idx sent is the incremented counter, negated for the final chunk. For example, a third
     * chunk has idx 3, or -3 if "last" is true. A missing "last" throws to the string handleEvent,
     * which reports it.
     */
    public final void sendAudio(byte[] data, JSONObject handledResult) throws Exception {
        if (!this.running) {
            return;
        }
        int currentIndex = this.sequenceIndex.get();
        if (currentIndex == 1) {
            this.firstPacketTime = SystemClock.elapsedRealtime();
        }
        this.isLastPacket = handledResult.getBoolean("last");
        handledResult.put("idx", this.sequenceIndex.addAndGet(1) * (this.isLastPacket ? -1 : 1));
        String startUrl = buildAudioQuery(handledResult);
        sendMultipartRequest(startUrl, "", "asr_audio", "audio/pcm", handledResult, data);
    }



    /**
     * Reads until read returns a non-positive count (−1 at end of stream) and returns every byte
     * collected. Returns null on a read error. Closing the wrapper also closes the stream passed
     * in.
     */
    public final byte[] readStreamBytes(InputStream stream) {
        BufferedInputStream is = new BufferedInputStream(stream);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        BufferedOutputStream out = new BufferedOutputStream(baos);
        byte[] buffer = new byte[8192];
        try {
            while (true) {
                int len = is.read(buffer);
                if (len > 0) {
                    out.write(buffer, 0, len);
                } else {
                    out.flush();
                    return baos.toByteArray();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                out.close();
            } catch (IOException e4) {
                e4.printStackTrace();
            }
            try {
                is.close();
            } catch (IOException e5) {
                e5.printStackTrace();
            }
        }
    }

    /**
     * rate is 8 only when "sample" is exactly 8000; otherwise, including when absent (−1), it is
     * 16. If "pid", "app" or "idx" is missing, the query is cut just before that value; for
     * example, a missing "app" gives "pid=X&appname=".
     */
    public final String buildStartQuery(JSONObject handledResult) {
        int samepleRate = handledResult.optInt("sample", -1);
        int ear = samepleRate == 8000 ? 8 : 16;
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("pid").append("=").append(handledResult.getString("pid")).append("&").append("appname").append("=").append(handledResult.getString("app")).append("&").append("idx").append("=").append(handledResult.getString("idx")).append("&").append("rate").append("=").append(ear);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Parses a create-session or upload reply; "asr_param" and "err_no" are required. With err_no
     * 0, it stamps lastResponseTime and branches on |idx|. Any exception clears the pool and posts
     * "net.error" with the message. Always returns true.
     */
    public final boolean handleSessionResponse(String responses, JSONObject handledResult) {
        AsrLogger.log("response==" + responses + "---idx==" + this.sequenceIndex);
        try {
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(responses);
            } catch (JSONException e) {
                throw new Exception(AsrError.buildMessage(4, AsrError.Detail.RESPONSE_PARSE_FAILED + responses), e);
            }
            JSONObject asrParamObject = responseJson.getJSONObject("asr_param");
            String sessionId = asrParamObject.getString("");
            int state = asrParamObject.getInt("err_no");
            // An absent idx defaults to 0 and is treated as the create-session reply.
            int index = asrParamObject.optInt("idx");
            // Copied into handledResult so the query builders can read it for later uploads and
            // polls.
            handledResult.put("", sessionId);
            if (state == 0) {
                this.lastResponseTime = System.currentTimeMillis();
                // 0 is the create-session reply, which announces the start. 1 is the first audio
                // chunk's reply (idx 1, or −1 if it was also last), which starts polling. Replies
                // for other idx values only update the timestamp.
                switch (Math.abs(index)) {
                    case 0:
                        // A late reply after cancel or an error is ignored.
                        if (!this.running) {
                            break;
                        }
                        if (TextUtils.isEmpty(this.recognizedText)) {
                            this.recognizedText = sessionId;
                        }
                        EventManagerMessagePool.postEvent(this.delegate, "net.start-called", handledResult);
                        break;
                    case 1:
                        String startUrl = buildPollQuery(handledResult);
                        pollResult(startUrl, handledResult);
                        break;
                }
            } else {
                handleNetError(state, asrParamObject, handledResult);
            }
        } catch (Exception e2) {
            EventManagerMessagePool.clean();
            e2.printStackTrace();
            try {
                handledResult.put("error", e2.getMessage());
            } catch (JSONException e22) {
                e22.printStackTrace();
            }
            EventManagerMessagePool.postEvent(this.delegate, "net.error", handledResult);
        }
        return true;
    }

    /**
     * Needs "idx" already put by sendAudio. On a JSONException, it returns whatever was appended
     * before the failure.
     */
    public final String buildAudioQuery(JSONObject handledResult) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("pid").append("=").append(handledResult.getString("pid")).append("&").append("appname").append("=").append(handledResult.getString("app")).append("&").append("idx").append("=").append(handledResult.getString("idx")).append("&").append("").append("=").append(handledResult.getString(""));
            AsrLogger.log("send data==idx==" + this.sequenceIndex + "--islast==" + this.isLastPacket + "" + handledResult.getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Handles a poll reply. Status 1 means not ready yet, 2 means a partial result and 3 means
     * final. Any other status ends polling with no event. Parse and JSON failures here are only
     * printed, and nothing reaches the delegate.
     */
    public final boolean handleResultResponse(String responses, JSONObject handledResult) {
        AsrLogger.log("getResponse==" + responses);
        try {
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(responses);
            } catch (JSONException e) {
                throw new Exception(AsrError.buildMessage(4, AsrError.Detail.RESPONSE_PARSE_FAILED + responses), e);
            }
            JSONObject asrParamObject = responseJson.getJSONObject("asr_param");
            int state = asrParamObject.getInt("err_no");
            int recognizedState = asrParamObject.optInt("status");
            handledResult.put("", this.recognizedText);
            if (state == 0) {
                switch (recognizedState) {
                    case 1:
                        // Blocks the single poll thread, so repeated not-ready polls are at least
                        // 40 ms apart.
                        SystemClock.sleep(40L);
                        String startUrl = buildPollQuery(handledResult);
                        pollResult(startUrl, handledResult);
                        break;
                    case 2:
                        // The next poll is queued before the partial event is posted. It cannot
                        // start until this method returns, because only one poll thread exists.
                        String startUrl2 = buildPollQuery(handledResult);
                        pollResult(startUrl2, handledResult);
                        this.finalResult.put("origin_result", new JSONObject(responses));
                        EventManagerMessagePool.postEvent(this.delegate, "asr2v.partial", this.finalResult);
                        break;
                    case 3:
                        // Clears the queues and stops before posting, so queued polls are dropped
                        // and no new one starts after the finish event.
                        clearQueues();
                        this.running = false;
                        this.finalResult.put("origin_result", new JSONObject(responses));
                        EventManagerMessagePool.postEvent(this.delegate, "asr2v.finish", this.finalResult);
                        break;
                }
            } else {
                handleNetError(state, asrParamObject, handledResult);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        return true;
    }

    /**
     * Carries no idx; polls identify the session through the field sessionId filled.
     */
    public final String buildPollQuery(JSONObject handledResult) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("pid").append("=").append(handledResult.getString("pid")).append("&").append("appname").append("=").append(handledResult.getString("app")).append("&").append("").append("=").append(handledResult.getString(""));
            AsrLogger.log("get data==idx==" + this.sequenceIndex + "--islast==" + this.isLastPacket + "" + handledResult.getString(""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * "devid" and "app_param" are required; a missing key is printed and the body keeps the fields
     * added so far. A literal "null" app_param becomes the string "{}". app_param is stored as a
     * string, not a nested object.
     */
    public final String buildSessionBody(JSONObject params) {
        JSONObject body = new JSONObject();
        try {
            body.put("devid", params.getString("devid"));
            body.put("", params.getString(""));
            body.put("", params.getString(""));
            if ("null".equals(params.getString("app_param"))) {
                body.put("app_param", "{}");
            } else {
                body.put("app_param", params.getString("app_param"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AsrLogger.log("body.toString()==" + body.toString());
        return body.toString();
    }
}
