package com.didi.hummer.render.event;

import com.didi.hummer.core.engine.JSCallback;

/**
 * Something that keeps script callbacks by event name.
 */
public interface IEventListener {

    void addEventListener(String name, JSCallback callback);

    void removeEventListener(String name, JSCallback callback);

    void clearEventListeners(String name);
}
