/*
 * Contract for the request cache: store requests with optional binary parts, look them up singly
 * or in batches through database callbacks, update them, and delete them by row or by request.
 */
package com.didichuxing.tracklib.cache.cache;

import android.content.Context;

import com.didichuxing.tracklib.cache.database.IDatabaseManager;
import com.didichuxing.tracklib.cache.database.Request;
import com.didichuxing.tracklib.component.http.model.StreamBody;
import com.didichuxing.tracklib.component.http.model.request.BaseRequest;

import java.util.Map;

/**
 * 缓存管理接口
 */
@SuppressWarnings("unused")
public interface ICacheManager {

    void deleteRequest(BaseRequest baseRequest);

    void deleteRequest(Request request);

    void init(Context context);

    void insertRequest(BaseRequest baseRequest);

    /**
     * CacheManager treats the one-argument insertRequest as this call with null multiData.
     */
    void insertRequest(BaseRequest baseRequest, Map<String, StreamBody> multiData);

    void queryRequest(BaseRequest baseRequest, IDatabaseManager.Callback callback);

    void queryRequests(int limit, IDatabaseManager.Callback callback);

    void updateRequest(Request request);
}
