/*
 * Contract for the three KOP operations, each of which reports its outcome through a KopCallback.
 */
package com.didi.drn.hummerx.kop;

import java.util.Map;

public interface IKopService {
    void upload(Map<String, Object> params, KopCallback cb);
    void post(Map<String, Object> params, KopCallback cb);
    void download(Map<String, Object> params, KopCallback cb);
}
