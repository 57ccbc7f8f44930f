package com.privinex.dg.gdlibrary.utils;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.HashMap;
import java.util.Map;

/**
 * 按标签分发的事件总线：同一标签的订阅者共用一个通道
 */
public final class RequestManager {
    private static final RequestManager INSTANCE = new RequestManager();
    private final Map<String, Subject<Object>> subjects = new HashMap<>();

    private RequestManager() {
    }

    public static RequestManager getInstance() {
        return INSTANCE;
    }

    /**
     * 订阅一个标签的事件
     */
    public synchronized Observable<Object> register(String tag) {
        Subject<Object> subject = subjects.get(tag);
        if (subject == null) {
            subject = PublishSubject.create().toSerialized();
            subjects.put(tag, subject);
        }
        return subject;
    }
}
