/*
 * Runs one speech-recognition session over HTTP, driven by events from an EventManager. A
 * net.start event posts a create-session request, and each dec.data event posts one PCM chunk with
 * a rising index. The server's reply to the first chunk starts a GET polling loop that emits
 * partial results until a final one arrives. Shared state is the started flag, the server-issued
 * sessionId, the chunk counter and the last activity time. Cancel and error events clear started
 * and cancel pending requests, which turns later posts, polls and audio into no-ops, and failures
 * go back to the manager as net.error events.
 */
package com.weltetor.didispeech.asr;

import android.os.SystemClock;
import android.text.TextUtils;

import com.weltetor.didispeech.framework.event.EventManager;
import com.weltetor.didispeech.framework.event.EventManagerMessagePool;
import com.weltetor.didispeech.framework.utils.SpeechLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

public class EventAsrNet implements EventManager.Event {
    /**
     * Name of the internal event that the HTTP failure callbacks feed back through handleEvent.
     */
    public static final String ERROR_SELF_EVENT = "dec.self-error";
    /**
     * Polling stops once more than this many seconds (15000 ms) have passed since the last
     * successful start reply.
     */
    public static final int MAX_IDLE_SECONDS = 15;
    public final String logTag = "EventAsrNet--->";
    /**
     * Stamped only by handleStartResponse when a reply has err_no 0; pollResult compares it
     * against MAX_IDLE_SECONDS.
     */
    public long lastActiveTime = 0;
    /**
     * Volatile because HTTP callbacks on other threads read it; while it is false, postRequest,
     * pollResult and sendAudio return without doing anything.
     */
    public volatile boolean started = false;
    /**
     * Server sid taken from the first idx-0 reply; startSession resets it to empty, and it is the
     * key used to cancel the session's requests.
     */
    public String sessionId = "";
    /**
     * Incremented before each chunk is sent, so the first audio chunk of a session gets idx 1.
     */
    public AtomicInteger chunkIndex = new AtomicInteger(0);
    public EventManager eventManager;
    public boolean isLastChunk;

    /**
     * Default endpoint; startSession replaces it with a non-empty url parameter, and that
     * replacement stays in place for later sessions.
     */
    public String url = "https://asr.example/asr/v2";

    public EventAsrNet() {
    }

    @Override
    public void handleEvent(String eventName, String jsonParams, byte[] data, int offset, int len) {
        try {
            JSONObject jsonEvent = new JSONObject(jsonParams);
            dispatchEvent(eventName, jsonEvent, data, offset, len);
        } catch (Exception e) {
            e.printStackTrace();
            Map<String, String> map = new HashMap<>();
            map.put("error", e.getMessage());
            JSONObject jsonObject = new JSONObject(map);
            EventManagerMessagePool.sendJsonEventWithBytes(eventManager, "net.error", jsonObject, null, 0, 0);
        }
    }

    @Override
    public void attach(EventManager manager) {
        eventManager = manager;
    }

    /**
     * Appends pid, appname (read from the app key) and idx in that order; a missing key throws
     * JSONException and leaves whatever was already appended in the buffer.
     */
    private void addQueryP(StringBuffer sb, JSONObject jsonEvent) throws JSONException {
        sb.append("pid")
                .append("=")
                .append(jsonEvent.getString("pid"))
                .append("&");
        sb.append("appname")
                .append("=")
                .append(jsonEvent.getString("app"))
                .append("&");
        sb.append("idx")
                .append("=")
                .append(jsonEvent.getString("idx"));
    }

    /**
     * Query for one audio chunk, e.g. pid=p&appname=a&idx=3&sid=s1; if a key is missing, the
     * partial query built so far is returned.
     */
    public final String buildChunkQuery(JSONObject jsonEvent) {
        StringBuffer sb = new StringBuffer();
        try {
            addQueryP(sb, jsonEvent);
            sb.append("&")
                    .append("sid")
                    .append("=").append(sessionId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Cancels the in-flight requests keyed by the current sessionId and marks the session stopped.
     */
    public final void closeSession() {
        HttpUtil2.cancelFutures(sessionId);
        started = false;
    }

    public final String buildCreateQuery(JSONObject jsonEvent) {
        // Only a sample value of exactly 8000 gives rate=8; 16000, any other value and a missing
        // key (default -1) all give 16.
        int rateInHz = jsonEvent.optInt(DidiConstant.KEY_SAMPLE, -1) == 8000 ? 8 : 16;
        StringBuffer sb = new StringBuffer();
        try {
            addQueryP(sb, jsonEvent);
            sb.append("&")
                    .append("rate").append("=").append(rateInHz);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A literal "null" app_param string is sent as "{}"; a missing key stops the filling and
     * leaves a partial body.
     */
    public final String buildCreateBody(JSONObject jsonEvent) {
        JSONObject jsonObject = new JSONObject();
        String display = "";
        try {
            jsonObject.put("devid", jsonEvent.getString("devid"));
            jsonObject.put("pfm", jsonEvent.getString("pfm"));
            jsonObject.put("ver", jsonEvent.getString("ver"));
            if ("null".equals(jsonEvent.getString(DidiConstant.KEY_APP_PARAM))) {
                display = "{}";
                jsonObject.put(DidiConstant.KEY_APP_PARAM, display);
            } else {
                jsonObject.put(DidiConstant.KEY_APP_PARAM, jsonEvent.getString(DidiConstant.KEY_APP_PARAM));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Adds a timeout asr_error to the session parameters and emits net.error; unlike
     * reportServerError, it leaves started and the pending requests untouched.
     */
    public final void reportTimeout(JSONObject eventParams) {
        try {
            eventParams.put("asr_error", "2002#Network operation timeout of speech end");
        } catch (JSONException e) {
        }
        EventManagerMessagePool.sendJsonEvent(eventManager, "net.error", eventParams);
    }

    /**
     * Uses the sid that handleStartResponse stored into eventParams, not the sessionId field, and
     * carries no idx.
     */
    public final String buildPollQuery(JSONObject jsonEvent) {
        StringBuffer sb = new StringBuffer();
        try {
            sb.append("pid")
                    .append("=")
                    .append(jsonEvent.getString("pid"))
                    .append("&");
            sb.append("appname")
                    .append("=")
                    .append(jsonEvent.getString("app"))
                    .append("&");

            sb.append("sid")
                    .append("=")
                    .append(jsonEvent.getString("sid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Closes the session first so that no further chunk or poll goes out. It then writes the code
     * and the server's asr_param JSON, e.g. 4001#{...}, into asr_param itself and emits that
     * object as net.error.
     */
    public final void reportServerError(int errorCode, JSONObject jsonEvent, JSONObject eventParams) throws JSONException {
        closeSession();
        jsonEvent.put("asr_error", errorCode + "#" + jsonEvent.toString());
        EventManagerMessagePool.sendJsonEvent(eventManager, "net.error", jsonEvent);
    }

    /**
     * Synchronized so overlapping poll callbacks run their check-and-send one at a time; it
     * reports a timeout instead of polling once the session has been idle too long.
     */
    public synchronized void pollResult(String params, final JSONObject eventParams) {
        if (!started) {
            return;
        }
        if (System.currentTimeMillis() - lastActiveTime > MAX_IDLE_SECONDS * 1000) {
            reportTimeout(eventParams);
            return;
        }

        // A failed GET is routed through handleEvent as the self-error event; a reply goes to
        // handleResultResponse, which may call pollResult again, and that forms the poll loop.
        HttpUtil2.sendGet(params, url, new HttpCallBack() {
            @Override
            public void onResult(HashMap msg) {
                SpeechLogger.error("EventAsrNet--->get===fail" + msg.toString());
                handleEvent(EventAsrNet.ERROR_SELF_EVENT, new JSONObject(msg).toString(), null, 0, 0);
            }

            @Override
            public void onSuccess(String result) {
                onResultResponse(EventAsrNet.this, result, eventParams);
            }
        });
    }

    /**
     * The started check drops posts made after a cancel or close; startSession sets started before
     * its own create post.
     */
    public void postRequest(String query, String body, String formKey, String mimeType, final JSONObject eventParams, byte[] data) {
        if (!started) {
            // SessionStart 已经被取消，不发送数据
            return;
        }
        // A failure is fed back as the self-error event; every successful reply, whether to
        // create-session or to a chunk, is parsed by handleStartResponse.
        HttpUtil2.sendMultipartPost(query, body, formKey, mimeType, data, url, new HttpCallBack() {
            @Override
            public void onResult(HashMap msg) {
                SpeechLogger.error("EventAsrNet--->post===fail" + msg.toString());
                handleEvent(EventAsrNet.ERROR_SELF_EVENT, new JSONObject(msg).toString(), null, 0, 0);
            }

            @Override
            public void onSuccess(String result) {
                onStartResponse(EventAsrNet.this, result, eventParams);
            }
        });
    }

    /**
     * When err_no is 0 it acts on asr_param.status: 1 means nothing is ready yet, so it waits 40
     * ms and polls again. 2 polls again and emits the reply as asr2v.partial, and 3 stops and
     * closes the session and emits asr2v.finish. Any other status does nothing and ends the loop.
     */
    public final boolean handleResultResponse(String response, JSONObject eventParams) {
        try {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                SpeechLogger.error(e.getMessage());
                // This code#message text becomes the asr_error value in the catch below.
                throw new Exception("3009#server result json parse error");
            }
            JSONObject asrParam = json.getJSONObject("asr_param");
            int errorNo = asrParam.getInt("err_no");
            int status = asrParam.getInt("status");
            if (errorNo == 0) {
                switch (status) {
                    case 1:
                        // SystemClock.sleep blocks the calling callback thread for the 40 ms gap
                        // between polls.
                        SystemClock.sleep(40);
                        pollResult(buildPollQuery(eventParams), eventParams);
                        break;
                    case 2:
                        pollResult(buildPollQuery(eventParams), eventParams);
                        EventManagerMessagePool.sendJsonEvent(eventManager, "asr2v.partial", new JSONObject(response));
                        break;
                    case 3:
                        stopSession();
                        closeSession();
                        SpeechLogger.debug(logTag + "getResponse==" + response);
                        EventManagerMessagePool.sendJsonEvent(eventManager, "asr2v.finish", new JSONObject(response));
                        break;
                }
            } else {
                reportServerError(errorNo, asrParam, eventParams);
            }
        } catch (Exception e) {
            // Any failure, including a missing asr_param field, clears the message pool and emits
            // net.error with the exception message; the method still returns true.
            e.printStackTrace();
            EventManagerMessagePool.clearMessages();
            e.printStackTrace();
            try {
                eventParams.put("asr_error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            EventManagerMessagePool.sendJsonEvent(eventManager, "net.error", eventParams);
        }
        return true;
    }

    public static boolean onResultResponse(EventAsrNet net, String response, JSONObject eventParams) {
        return net.handleResultResponse(response, eventParams);
    }

    public static boolean onStartResponse(EventAsrNet net, String response, JSONObject eventParams) {
        return net.handleStartResponse(response, eventParams);
    }

    /**
     * Handles the reply to create-session or to a chunk according to |idx|. 0 is the create reply,
     * and 1 is the first audio chunk (idx -1 when it is also the last), which starts polling.
     * Later chunks need no action. The sid is copied into eventParams in every case so that
     * buildPollQuery can read it.
     */
    public final boolean handleStartResponse(String response, JSONObject eventParams) {
        try {
            JSONObject json;
            try {
                json = new JSONObject(response);
            } catch (JSONException e) {
                SpeechLogger.error(e.getMessage());
                throw new Exception("3009#server result json parse error");
            }

            JSONObject asrParam = json.getJSONObject("asr_param");
            String sid = asrParam.getString("sid");
            int errorNo = asrParam.getInt("err_no");
            int idx = asrParam.getInt("idx");
            eventParams.put("sid", sid);
            if (errorNo == 0) {
                // Refreshes the idle clock that pollResult's timeout check uses.
                lastActiveTime = System.currentTimeMillis();
                switch (Math.abs(idx)) {
                    case 0:
                        // A create reply that arrives after the session was cancelled is ignored.
                        if (!started) {
                            break;
                        }
                        // Only the first sid is kept; later replies do not overwrite it.
                        if (TextUtils.isEmpty(sessionId)) {
                            sessionId = sid;
                        }
                        EventManagerMessagePool.sendJsonEvent(eventManager, "net.start-called", eventParams);
                        SpeechLogger.info(logTag + "the params==" + asrParam.toString());
                        break;
                    case 1:
                        pollResult(buildPollQuery(eventParams), eventParams);
                        break;
                }
            } else {
                reportServerError(errorNo, asrParam, eventParams);
            }
        } catch (Exception e) {
            EventManagerMessagePool.clearMessages();
            e.printStackTrace();
            try {
                eventParams.put("asr_error", e.getMessage());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            EventManagerMessagePool.sendJsonEvent(eventManager, "net.error", eventParams);
        }
        return true;
    }

    /**
     * Passes the session id to HttpUtil2.logRequest before the session is closed on the final
     * result.
     */
    public final void stopSession() {
        HttpUtil2.logRequest(sessionId);
    }

    /**
     * Routes manager events: net.start opens a session, dec.data sends a chunk, net.error and
     * dec.cancel stop the session, and the self-error event is forwarded as net.error. Unknown
     * names are ignored.
     */
    public final void dispatchEvent(String eventName, JSONObject jsonEvent, byte[] data, int offset, int len) throws JSONException {
        switch (eventName) {
            case "net.start":
                startSession(jsonEvent, data);
                break;
            case "dec.data":
                sendAudio(data, jsonEvent);
                break;
            case "net.error":
            case "dec.cancel":
                started = false;
                HttpUtil2.cancelFutures(sessionId);
                break;
            case ERROR_SELF_EVENT:
                // The started check means a burst of failing requests yields one net.error,
                // because later failures find started already false.
                if (started) {
                    HttpUtil2.cancelFutures(sessionId);
                    EventManagerMessagePool.sendJsonEventWithBytes(eventManager, "net.error", jsonEvent, data, offset, len);
                    started = false;
                }
                break;
        }
    }

    /**
     * The index is negated on the last chunk, e.g. the third chunk with last=true goes out as
     * idx=-3. A missing last key throws up to handleEvent, which reports net.error.
     */
    public final void sendAudio(byte[] data, JSONObject jsonEvent) throws JSONException {
        if (!started) {
            return;
        }
        isLastChunk = jsonEvent.getBoolean("last");
        jsonEvent.put("idx", chunkIndex.addAndGet(1) * (isLastChunk ? -1 : 1));
        String query = buildChunkQuery(jsonEvent);
        String body = "";
        postRequest(query, body, "asr_audio", "audio/pcm", jsonEvent, data);
    }

    /**
     * Resets the per-session state before posting, so an earlier sessionId and chunk count never
     * carry into the new session.
     */
    public final void startSession(JSONObject jsonEvent, byte[] data) {
        // optString falls back to the current url only when the key is absent; an explicit empty
        // value is caught by the isEmpty check and also keeps the current url.
        String modeUrl = jsonEvent.optString(DidiConstant.KEY_URL, url);
        if (!TextUtils.isEmpty(modeUrl)) {
            url = modeUrl;
        }
        sessionId = "";
        started = true;
        chunkIndex.set(0);
        String query = buildCreateQuery(jsonEvent);
        String body = buildCreateBody(jsonEvent);
        postRequest(query, body, "create-session", "text/json", jsonEvent, data);
    }
}
