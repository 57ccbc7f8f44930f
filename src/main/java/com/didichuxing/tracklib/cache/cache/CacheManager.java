/*
 * Persists outgoing requests so they can be queried, retried and removed later. insertRequest
 * stores a database row holding the encrypted JSON of the request plus its retry policy. It also
 * puts each binary body in the key-value store under the MD5 of createTime followed by the part
 * name. deleteRequest(Request) recomputes those same keys from the row to remove the bodies with
 * it. Queries and updates pass straight to DatabaseManager, and deleting by BaseRequest first
 * looks up the rows by request id.
 */
package com.didichuxing.tracklib.cache.cache;

import android.content.Context;
import android.text.TextUtils;

import com.didichuxing.tracklib.cache.database.DatabaseManager;
import com.didichuxing.tracklib.cache.database.IDatabaseManager;
import com.didichuxing.tracklib.cache.database.Request;
import com.didichuxing.tracklib.component.http.model.StreamBody;
import com.didichuxing.tracklib.component.http.model.request.BaseRequest;
import com.didichuxing.tracklib.util.CipherUtils;
import com.didichuxing.tracklib.util.KVUtils;
import com.didichuxing.tracklib.util.L;
import com.google.gson.Gson;
import com.lorsavia.dss.utils.AESUtil;
import com.lorsavia.wanxiang.jolt.utils.CollectionUtils;

import java.util.List;
import java.util.Map;

/**
 * 缓存管理
 */
public class CacheManager implements ICacheManager {

    private static final String TAG = "CacheManager";

    private final IDatabaseManager mDatabaseManager = DatabaseManager.getInstance();
    private final Gson mGson = new Gson();

    public static ICacheManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * 删除请求对应的数据
     */
    @Override
    public void deleteRequest(BaseRequest baseRequest) {
        if (baseRequest == null) {
            return;
        }
        // Deletion happens inside the query callback, so rows and their key-value bodies are
        // removed only once the lookup by request id reports them; every matching row is deleted.
        mDatabaseManager.queryRequestByRequestId(baseRequest.getRequestId(), new IDatabaseManager.Callback() {
            @Override
            public void onSuccess(List<Request> requestList) {
                if (CollectionUtils.isEmpty(requestList)) {
                    return;
                }
                for (Request request : requestList) {
                    CacheManager.this.deleteRequest(request);
                }
            }
        });
    }

    @Override
    public void init(Context context) {
        mDatabaseManager.init(context);
    }

    @Override
    public void insertRequest(BaseRequest baseRequest) {
        insertRequest(baseRequest, null);
    }

    @Override
    public void queryRequest(BaseRequest baseRequest, IDatabaseManager.Callback callback) {
        // Null arguments return without querying, so the callback is never invoked.
        if (baseRequest == null || callback == null) {
            return;
        }
        mDatabaseManager.queryRequestByRequestId(baseRequest.getRequestId(), callback);
    }

    @Override
    public void queryRequests(int limit, IDatabaseManager.Callback callback) {
        // A zero or negative limit returns at once without invoking the callback.
        if (limit <= 0 || callback == null) {
            return;
        }
        mDatabaseManager.queryRequestsWithLimit(limit, callback);
    }

    /**
     * 更新请求对应的数据
     */
    @Override
    public void updateRequest(Request request) {
        if (request == null) {
            return;
        }
        L.d(TAG, "updateRequest, api: " + request.api);
        mDatabaseManager.updateRequest(request);
    }

    private CacheManager() {
    }

    /**
     * 删除请求对应的数据
     */
    @Override
    public void deleteRequest(Request request) {
        if (request == null) {
            return;
        }
        L.d(TAG, "deleteRequest, api: " + request.api);
        mDatabaseManager.deleteRequest(request);

        // Keys are rebuilt exactly as insertRequest built them, so the row's createTime and
        // keyNames must still match the stored values for the bodies to be found.
        if (!TextUtils.isEmpty(request.keyNames)) {
            final String[] keyNames = request.keyNames.split(",");
            String tempKeyName, tempKey;
            for (String keyName : keyNames) {
                if (TextUtils.isEmpty(keyName)) {
                    continue;
                }
                tempKeyName = request.createTime + keyName;
                tempKey = CipherUtils.md5(tempKeyName);
                KVUtils.remove(tempKey);
                L.d(TAG, "KV remove, key: " + tempKey);
            }
        }
    }

    /**
     * 插入请求对应的数据
     */
    @Override
    public void insertRequest(BaseRequest baseRequest, Map<String, StreamBody> multiData) {
        if (baseRequest == null) {
            return;
        }
        L.d(TAG, "insertRequest, api: " + baseRequest.getApi());
        Request request = new Request();
        request.createTime = baseRequest.createTime;
        request.api = baseRequest.getApi();
        // The whole BaseRequest is turned into JSON with Gson and encrypted with AESUtil before
        // storing.
        request.json = AESUtil.encrypt(mGson.toJson(baseRequest));
        request.requestId = baseRequest.getRequestId();
        request.priority = baseRequest.getPriority();
        // Every stored request starts with no retries used; the limit and interval come from the
        // request.
        request.retryCount = 0;
        request.maxRetryCount = baseRequest.getMaxRetryCount();
        request.retryInterval = baseRequest.getRetryInterval();

        if (multiData != null && !multiData.isEmpty()) {
            String tempKeyName, tempKey, tempFileName;
            int index = 0;
            for (Map.Entry<String, StreamBody> entry : multiData.entrySet()) {
                final String keyName = entry.getKey();
                final StreamBody streamBody = entry.getValue();
                // Parts with an empty name, no body or no content are skipped and leave no entry
                // in keyNames.
                if (TextUtils.isEmpty(keyName) || streamBody == null) {
                    continue;
                }
                final byte[] content = streamBody.getContent();
                if (content == null) {
                    continue;
                }
                // Binary content goes to the key-value store, not the row; for createTime 100 and
                // part "img" the key is the MD5 of "100img".
                tempKeyName = request.createTime + keyName;
                tempKey = CipherUtils.md5(tempKeyName);
                KVUtils.put(tempKey, content);
                L.d(TAG, "KV put, key: " + tempKey);

                // index counts stored parts only, so commas go between kept entries. Parts a (file
                // x.jpg) and b (no file name) append a,b to keyNames and x.jpg, to fileNames,
                // keeping names and files aligned by position.
                if (index > 0) {
                    request.keyNames += ",";
                    request.fileNames += ",";
                }
                request.keyNames += keyName;
                tempFileName = streamBody.getName();
                if (!TextUtils.isEmpty(tempFileName)) {
                    request.fileNames += tempFileName;
                }
                index++;
            }
        }

        mDatabaseManager.insertRequest(request);
    }

    public static final class Holder {
        public static final CacheManager INSTANCE = new CacheManager();

        public static CacheManager getInstance() {
            return INSTANCE;
        }
    }
}
