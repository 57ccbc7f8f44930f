package com.didi.hummerx.internal.didimap.core;

import androidx.annotation.NonNull;

import com.didi.hummer.context.HummerContext;
import com.didi.hummerx.internal.didimap.line.HMXIMapPolyline;
import com.didi.hummerx.internal.didimap.marker.HMXIBaseMapMarker;

import java.io.Serializable;

/**
 * [Hummer对象id]用作 JSValue-String/Number 转成 Hummer 对象id，方便取 Hummer 对象。
 */
public class HummerObjId implements Serializable {

    /**
     * Defaults to -1 when built with the no-arg constructor; the lookup below is still run with
     * that id.
     */
    private long objID; // 对象id（hummer）。
    private Object object; // Hummer 对象。

    public HummerObjId() {
        objID = -1;
    }

    public HummerObjId(long objID) {
        this.objID = objID;
    }

    /**
     * 取 Hummer 对象（不转类型）。
     */
    public Object getHummerObject(@NonNull HummerContext context) {
        // The first non-null result is cached and returned from then on, even for a different
        // context. A null result is looked up again on the next call. A null context skips the
        // lookup.
        if (context != null && object == null) {
            object = context.getObjectPool().get(objID);
        }
        return object;
    }

    /**
     * 根据 objID 取 Hummer 对象。
     * @param context - 句柄（内存释放监控上下文）。
     * @param <T> - 取值类型（取出后可直接自动转）。
     * @return Hummer 对象。
     */
    @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
    public <T> T toHummerObject(@NonNull HummerContext context) {
        getHummerObject(context);
        // Unchecked cast: a wrong type throws ClassCastException where the caller assigns the
        // result, not here.
        return (T)object;
    }

    /**
     * [取 MA 折线]把 JSValue-String/Int 转成 Hummer 对象id，再取MA折线坐标列表。
     * @param context - 句柄（内存释放监控上下文）。
     * @return MA 折线。
     */
    public HMXIMapPolyline toMaPolyline(@NonNull HummerContext context) {
        HMXIMapPolyline mapObj = null;
        getHummerObject(context);
        if (object != null) {
            // A wrong object type prints a stack trace and returns null instead of throwing.
            try {
                mapObj = (HMXIMapPolyline)object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mapObj;
    }

    /**
     * [取 MA 自定义 Marker]把 JSValue-String/Int 转成 Hummer 对象id，再取MA自定义 Marker。
     * @param context - 句柄（内存释放监控上下文）。
     * @return MA 自定义 Marker。
     */
    public HMXIBaseMapMarker toMapMarker(@NonNull HummerContext context) {
        HMXIBaseMapMarker mapObj = null;
        getHummerObject(context);
        if (object != null) {
            try {
                mapObj = (HMXIBaseMapMarker)object;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mapObj;
    }
}
