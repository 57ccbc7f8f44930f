package com.brirara;

import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records the behavioural timings of a challenge screen: for each touch while the screen is in
 * front, its action and the milliseconds since tracking began. getTimings gives them as JSON
 * under the key they are reported with.
 */
public final class ContentViewTracker {
    public final Context context;
    public final ViewGroup contentView;
    public final boolean enabled;
    public final long startedAt = SystemClock.uptimeMillis();
    public final JSONArray touches = new JSONArray();
    public boolean resumed = true;

    public ContentViewTracker(Context context, ViewGroup contentView, boolean enabled) {
        this.context = context;
        this.contentView = contentView;
        this.enabled = enabled;
    }

    public synchronized void registerTouch(MotionEvent event) {
        if (!enabled || !resumed) {
            return;
        }
        JSONArray touch = new JSONArray();
        touch.put(event.getActionMasked());
        touch.put(event.getEventTime() - startedAt);
        touches.put(touch);
    }

    public synchronized void pause() {
        resumed = false;
    }

    public synchronized void resume() {
        resumed = true;
    }

    public synchronized String getTimings(String key) {
        try {
            return new JSONObject().put("key", key).put("touches", touches).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
