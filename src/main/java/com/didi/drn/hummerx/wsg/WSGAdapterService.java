/*
 * Two string-returning operations that the adapter module delegates to: getCustomId and collect.
 */
package com.didi.drn.hummerx.wsg;

public interface WSGAdapterService {
    String getCustomId();

    String collect(String param);
}
