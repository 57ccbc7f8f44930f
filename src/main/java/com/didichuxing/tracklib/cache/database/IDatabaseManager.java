/*
 * Contract for an asynchronous store of Request rows: writes return nothing to the caller, and
 * queries deliver their rows later through Callback.onSuccess.
 */
package com.didichuxing.tracklib.cache.database;

import android.content.Context;

import java.util.List;

public interface IDatabaseManager {

    void init(Context context);

    void insertRequest(Request request);

    void deleteRequest(Request request);

    void updateRequest(Request request);

    void deleteRequestByRequestId(String requestId);

    void queryAllRequests(Callback callback);

    void queryRequestByRequestId(String requestId, Callback callback);

    void queryRequestsWithLimit(int num, Callback callback);

    interface Callback {
        void onSuccess(List<Request> list);
    }

}
