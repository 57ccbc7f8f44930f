package com.didi.sdk.numsecurity.utils;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

/**
 * In-memory cache, per order id, of the binding an order handed over (NsBindData) and of the
 * binding state resolved for calls (the pre-call entry). An order counts as bound while it has a
 * pre-call entry.
 */
public final class BindDataHelper {

    private static final BindDataHelper INSTANCE = new BindDataHelper();

    private final Map<String, NsBindData> nsBindDatas = new ConcurrentHashMap<>();
    private final Map<String, BindData> preCallMap = new ConcurrentHashMap<>();

    private BindDataHelper() {
    }

    public static BindDataHelper getInstance() {
        return INSTANCE;
    }

    public NsBindData getNsBindDatas(String orderId) {
        return orderId == null ? null : nsBindDatas.get(orderId);
    }

    /** A null order id is ignored; a null value drops the entry. */
    public void putNsBindDatas(String orderId, NsBindData data) {
        if (orderId == null) {
            return;
        }
        if (data == null) {
            nsBindDatas.remove(orderId);
        } else {
            nsBindDatas.put(orderId, data);
        }
    }

    public void removeNsBindDatas(String orderId) {
        if (orderId != null) {
            nsBindDatas.remove(orderId);
        }
    }

    public BindData getPreCallMap(String orderId) {
        return orderId == null ? null : preCallMap.get(orderId);
    }

    /** A null order id is ignored; a null value drops the entry (the order is then unbound). */
    public void putPreCallMap(String orderId, BindData data) {
        if (orderId == null) {
            return;
        }
        if (data == null) {
            preCallMap.remove(orderId);
        } else {
            preCallMap.put(orderId, data);
        }
    }

    public void removePreCallMap(String orderId) {
        if (orderId != null) {
            preCallMap.remove(orderId);
        }
    }

    /**
     * The number the user changed to for this order (the call tel of its pre-call entry after a
     * rebind), or null when none is stored.
     */
    public String getModifyTel(String orderId) {
        BindData data = getPreCallMap(orderId);
        return data == null ? null : data.callTel;
    }
}
