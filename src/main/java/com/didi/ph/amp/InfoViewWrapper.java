/*
 * Holds the info-view callback, the event listener and the DDAnnotation they belong to, so that
 * all three can be passed around as a single object. The values are set only in the constructor
 * and there are no setters, so each wrapper keeps the same three references for its whole life.
 */
package com.didi.ph.amp;

import com.didi.hummer.core.engine.JSCallback;
import com.didi.ph.amp.model.DDAnnotation;

public class InfoViewWrapper {

    private JSCallback infoViewCallBack;

    private JSCallback eventListener;

    private DDAnnotation annotation;

    public InfoViewWrapper(JSCallback infoViewCallBack, JSCallback eventListener, DDAnnotation annotation) {
        this.infoViewCallBack = infoViewCallBack;
        this.eventListener = eventListener;
        this.annotation = annotation;
    }

    public DDAnnotation getAnnotation() {
        return annotation;
    }

    public JSCallback getEventListener() {
        return eventListener;
    }

    public JSCallback getInfoViewCallBack() {
        return infoViewCallBack;
    }

}
