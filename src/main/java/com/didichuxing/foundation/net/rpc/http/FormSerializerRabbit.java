/*
 * Serializes a Map, or an object's properties read through Introspector, into URL-encoded form
 * text. The result is stored in the inherited body field, so it is built only once. Each key and
 * value is UTF-8 percent-encoded, and collections and arrays repeat their key once per element.
 */
package com.didichuxing.foundation.net.rpc.http;

import com.didichuxing.foundation.io.BytesSerializerRabbit;
import com.didichuxing.foundation.util.Introspector;

import java.io.IOException;
import java.lang.reflect.Array;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

/**
 * Form序列化器。
 */
public final class FormSerializerRabbit extends BytesSerializerRabbit {

    public FormSerializerRabbit(Object obj) {
        super(obj);
    }

    @Override
    public void createBody() throws IOException {
        // A body that is already built is kept, so later calls return at once and reuse the first
        // result.
        if (body != null) {
            return;
        }
        Object obj = this.obj;
        StringBuilder builder = new StringBuilder();

        Map<?, ?> kvs;
        if (obj instanceof Map) {
            kvs = (Map<?, ?>) obj;
        } else {
            kvs = Introspector.properties(obj, true);
        }
        for (Iterator<? extends Map.Entry<?, ?>> kvsEItr = kvs.entrySet().iterator(); kvsEItr.hasNext(); ) {
            Map.Entry<?, ?> kv = kvsEItr.next();
            // key
            if (kv.getKey() == null || kv.getValue() == null) {
                // An entry with a null key or a null value writes nothing, not even its key.
                continue;
            }
            String key = URLEncoder.encode(String.valueOf(kv.getKey()), "UTF-8");
            // value
            Object kvValue = kv.getValue();
            if (!(kvValue instanceof Collection) && !kvValue.getClass().isArray()) {
                builder.append(key).append("=");
                builder.append(URLEncoder.encode(String.valueOf(kvValue), "UTF-8"));
            } else {
                // java.lang.reflect.Array only handles arrays, so collections are turned into one first
                Object values = kvValue instanceof Collection ? ((Collection<?>) kvValue).toArray() : kvValue;
                // For example, key "id" with the list [1, 2] gives id=1&id=2, while an empty array
                // or collection writes nothing for its key.
                int length = Array.getLength(values);
                if (length > 0) {
                    builder.append(key).append('=');
                    builder.append(URLEncoder.encode(String.valueOf(Array.get(values, 0)), "UTF-8"));
                    for (int i = 1; i < length; ++i) {
                        builder.append('&').append(key).append('=');
                        builder.append(URLEncoder.encode(String.valueOf(Array.get(values, i)),
                                "UTF-8"));
                    }
                }
            }

            // The separator is added only when the iterator still has another entry to visit.
            if (kvsEItr.hasNext()) {
                builder.append("&");
            }
        }
        // The no-argument getBytes uses the platform default charset, but URLEncoder output,
        // together with the added "=" and "&", is plain ASCII.
        body = builder.toString().getBytes();
    }

}
