/*
 * Forwards HTTP results to the event bus: a failure posts its ErrorBean and a success posts the
 * body, so subscribers tell them apart by type.
 */
package com.didichuxing.voicecollect;

import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.kop.listener.IHttpListener;

public class EventPostListener<V> implements IHttpListener<V> {
    @Override
    public void onHttpFailure(ErrorBean errorBean) {
        EventManager.post(errorBean);
    }

    @Override
    public void onHttpSuccess(V body) {
        EventManager.post(body);
    }
}
