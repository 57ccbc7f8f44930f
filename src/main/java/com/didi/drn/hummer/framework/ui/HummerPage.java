package com.didi.drn.hummer.framework.ui;

import com.didi.drn.hummer.framework.engine.notifycenter.NotifyCenterEvent;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

/**
 * A page activity that hosts a DRN page: it hands its params to JS, keeps the result that JS sets
 * for its opener, and receives notify-center events sent to it.
 */
public interface HummerPage {

    WritableMap getPageParams2();

    boolean updatePageResult(ReadableMap result);

    void dispatchTriggerEvent2(String name, NotifyCenterEvent event);
}
