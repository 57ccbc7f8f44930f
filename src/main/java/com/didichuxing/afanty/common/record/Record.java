/*
 * Wraps a string-keyed HashMap of record fields that subclasses and RecordFactory fill through put
 * and merge, and that toJson turns into JSON text.
 */
package com.didichuxing.afanty.common.record;

import com.didichuxing.afanty.common.utils.Constants;
import com.didichuxing.afanty.common.utils.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 日志记录
 *
 */
public class Record {
    public final Map<String, Object> data = new HashMap<>();

    /**
     * Shallow copy: keys from r overwrite the same keys here, and the values themselves are
     * shared, not cloned.
     */
    public void merge(final Record r) {
        data.putAll(r.copyData());
    }

    public Object get(String key) {
        return data.get(key);
    }

    public String getRid() {
        return (String) get(Constants.KEY_RID);
    }

    public void put(String key, Object val) {
        data.put(key, val);
    }

    public String toJson() {
        return JsonUtil.toJsonString(data);
    }

    public Map<String, Object> copyData() {
        Map<String, Object> map = new HashMap<>();
        map.putAll(data);
        return map;
    }

    @Override
    public String toString() {
        return toJson();
    }
}
