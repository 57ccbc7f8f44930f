package com.didichuxing.omega.sdk.common.record;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.didichuxing.omega.sdk.Omega;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One tracked event: its id, an optional label, its attributes, a sequence number and the time
 * it was made.
 */
public class Event {

    private static final AtomicLong SEQ = new AtomicLong();

    private final String mEventId;
    private String mEventLabel;
    private final Map<String, Object> mAttrs = new HashMap<>();
    private long mSeq = SEQ.incrementAndGet();
    private long mTime = System.currentTimeMillis();

    public Event(String eventId) {
        mEventId = eventId;
    }

    public Event(String eventId, String eventLabel) {
        mEventId = eventId;
        mEventLabel = eventLabel;
    }

    public String getEventId() {
        return mEventId;
    }

    public String getEventLabel() {
        return mEventLabel;
    }

    public void setEventLabel(String eventLabel) {
        mEventLabel = eventLabel;
    }

    public synchronized void putAttr(String key, Object value) {
        mAttrs.put(key, value);
    }

    public synchronized void putAllAttrs(Map<String, ?> attrs) {
        if (attrs != null) {
            mAttrs.putAll(attrs);
        }
    }

    /**
     * Adds the device's current network as the "nt" attribute: the connected network's type name
     * ("WIFI", "MOBILE" ...), "NONE" without a connection, "UNKNOWN" before Omega is started.
     */
    public void putNetType() {
        String type = "UNKNOWN";
        Context context = Omega.getContext();
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            type = info != null && info.isConnected() ? info.getTypeName() : "NONE";
        }
        putAttr("nt", type);
    }

    public synchronized Map<String, Object> getAttrs() {
        return new HashMap<>(mAttrs);
    }

    public long getSeq() {
        return mSeq;
    }

    public long getTime() {
        return mTime;
    }

    /** {"e": id, "l": label, "seq", "ts", "attrs": {...}} */
    public synchronized String toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("e", mEventId);
            json.put("l", mEventLabel);
            json.put("seq", mSeq);
            json.put("ts", mTime);
            JSONObject attrs = new JSONObject();
            for (Map.Entry<String, Object> entry : mAttrs.entrySet()) {
                attrs.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            json.put("attrs", attrs);
        } catch (org.json.JSONException e) {
            // keys are never null here
        }
        return json.toString();
    }

    /** The event that {@link #toJson} wrote, with its sequence and time; null for other text. */
    public static Event fromJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            Event event = new Event(object.getString("e"), object.optString("l", null));
            event.mSeq = object.getLong("seq");
            event.mTime = object.getLong("ts");
            JSONObject attrs = object.optJSONObject("attrs");
            if (attrs != null) {
                java.util.Iterator<String> keys = attrs.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    event.mAttrs.put(key, attrs.get(key));
                }
            }
            return event;
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    @Override
    public String toString() {
        return toJson();
    }
}
