package com.didi.raven;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.didi.raven.model.RavenPoolConfigModel;
import com.didi.raven.model.RavenRequestExtInfo;
import com.didi.raven.model.RavenRequestModel;
import com.didi.raven.net.RavenNetManger;
import com.didi.raven.net.RavenServerStandIn;
import com.didi.raven.utils.DeviceUtils;
import com.didi.raven.utils.RavenLogUtils;
import com.didi.raven.utils.RavenUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The Raven tracker: each app id (aid) has its config (the common fields of its events, such as
 * the phone and user id), its attributes and a pool of events that waits to be uploaded. An event
 * is an "event", an "error" or a "request"; the pool is uploaded, {@code postMax} events a batch,
 * once it holds {@code count} events or {@code delay} ms after its first event, and holds at most
 * {@code max} events (the oldest go first).
 */
public class RavenSdk {

    private static final RavenSdk INSTANCE = new RavenSdk();
    private static volatile boolean sInit;

    final RavenPoolConfigModel poolConfig = new RavenPoolConfigModel();
    RavenNetManger netManager = new RavenServerStandIn();
    private final Map<String, Map<String, Object>> configs = new HashMap<>();
    private final Map<String, Map<String, Object>> attrs = new HashMap<>();
    final Map<String, List<Map<String, Object>>> pools = new HashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static RavenSdk getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        DeviceUtils.init(context);
        INSTANCE.netManager.init(DeviceUtils.appContext);
        sInit = true;
    }

    public static boolean isInit() {
        return sInit;
    }

    /** Adds config's entries to the app's common fields. */
    public synchronized void setConfig(String aid, Map<String, ?> config) {
        if (config != null) {
            entries(configs, aid).putAll(config);
        }
    }

    /** The app's common fields (a copy), empty when none were set. */
    public synchronized Map<String, Object> getConfig(String aid) {
        return new HashMap<>(entries(configs, aid));
    }

    /** Adds values to the attributes every event of the app carries. */
    public synchronized void setAttrs(String aid, Map<String, ?> values) {
        if (values != null) {
            entries(attrs, aid).putAll(values);
        }
    }

    /** Drops the events of the app that wait to be uploaded. */
    public synchronized void clearPool(String aid) {
        pools.remove(aid);
    }

    public void trackEvent(String aid, String name, Map<String, ?> params) {
        track(aid, "event", name, params, null);
    }

    /** An error with its data: a map becomes the event's attributes, anything else its "data". */
    public void trackError(String aid, String name, Object data) {
        trackError(aid, name, (String) null, data);
    }

    public void trackError(String aid, String name, String message, Object data) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("msg", message);
        if (data instanceof Map) {
            track(aid, "error", name, (Map<String, ?>) data, extra);
        } else {
            extra.put("data", data);
            track(aid, "error", name, null, extra);
        }
    }

    public void trackError(String aid, String name, Throwable e, Map<String, ?> params) {
        Map<String, Object> extra = new HashMap<>();
        if (e != null) {
            String[] described = RavenUtils.describeThrowable(e);
            extra.put("msg", described[0]);
            extra.put("stack", described[2]);
        }
        track(aid, "error", name, params, extra);
    }

    /** A request to path: what was sent and answered, how long it took and its status (0 is success). */
    public void trackRequest(String aid, String path, String rid, Object request, Object response,
                             long startTime, long endTime, int code) {
        Map<String, Object> extra = new HashMap<>();
        extra.put("rid", rid);
        extra.put("ext", new RavenRequestExtInfo(new RavenRequestModel(request, response, endTime - startTime, code)));
        track(aid, "request", path, null, extra);
    }

    private void track(String aid, String type, String name, Map<String, ?> params, Map<String, Object> extra) {
        Map<String, Object> event;
        boolean full;
        synchronized (this) {
            event = new HashMap<>(entries(configs, aid));
            Map<String, Object> eventAttrs = new HashMap<>(entries(attrs, aid));
            if (params != null) {
                eventAttrs.putAll(params);
            }
            RavenUtils.replaceNullValues(eventAttrs);
            event.put("aid", aid);
            event.put("type", type);
            event.put("name", name);
            event.put("ts", System.currentTimeMillis());
            event.put("attrs", eventAttrs);
            if (extra != null) {
                event.putAll(extra);
            }
            List<Map<String, Object>> pool = pools.get(aid);
            if (pool == null) {
                pool = new ArrayList<>();
                pools.put(aid, pool);
            }
            pool.add(event);
            while (pool.size() > poolConfig.getMax()) {
                pool.remove(0);
            }
            full = pool.size() >= poolConfig.getCount();
            if (!full && pool.size() == 1) {
                handler.postDelayed(() -> upload(aid), poolConfig.getDelay());
            }
        }
        RavenLogUtils.log("raven", type + " " + aid + " " + name);
        if (full) {
            upload(aid);
        }
    }

    /** Uploads the app's pool in batches of postMax events. */
    void upload(String aid) {
        if (!netManager.isEnabled()) {
            return;
        }
        List<Map<String, Object>> pending;
        synchronized (this) {
            pending = pools.remove(aid);
        }
        if (pending == null) {
            return;
        }
        for (int from = 0; from < pending.size(); from += poolConfig.getPostMax()) {
            netManager.uploadBatch(new ArrayList<>(pending.subList(from, Math.min(pending.size(), from + poolConfig.getPostMax()))));
        }
    }

    private static Map<String, Object> entries(Map<String, Map<String, Object>> byAid, String aid) {
        Map<String, Object> values = byAid.get(aid);
        if (values == null) {
            values = new HashMap<>();
            byAid.put(aid, values);
        }
        return values;
    }
}
