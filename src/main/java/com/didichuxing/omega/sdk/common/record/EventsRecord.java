package com.didichuxing.omega.sdk.common.record;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** One upload of events: the record's own fields and the events it carries. */
public class EventsRecord {

    private final Map<String, Object> mData = new HashMap<>();
    private final List<Event> mEvents = new ArrayList<>();

    public synchronized void put(String key, Object value) {
        mData.put(key, value);
    }

    public synchronized Object get(String key) {
        return mData.get(key);
    }

    public synchronized void addEvent(Event event) {
        mEvents.add(event);
    }

    public synchronized List<Event> getEvents() {
        return new ArrayList<>(mEvents);
    }

    /** The record's fields, with its events as JSON objects under "events". */
    public synchronized String toJson() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<String, Object> entry : mData.entrySet()) {
                json.put(entry.getKey(), JSONObject.wrap(entry.getValue()));
            }
            JSONArray events = new JSONArray();
            for (Event event : mEvents) {
                events.put(new JSONObject(event.toJson()));
            }
            json.put("events", events);
        } catch (JSONException e) {
            // keys are never null and each event's JSON is its own
        }
        return json.toString();
    }
}
