/*
 * Event pairing an action result with one of three status codes; MyEventBusIndex delivers it to
 * NaviAssistManager.actionExecuteResult.
 */
package com.didi.map.sdk.assistant.event;

import com.didi.map.sdk.assistant.net.action.ActionResult;

public class ActionExecEvent {

    public static final int STATUS_SUCESS = 1;
    public static final int STATUS_FAILED = 2;
    public static final int STATUS_SKIPPED = 3;

    public ActionResult result;
    /**
     * Meant to hold one of the STATUS_ constants; the constructor does not check it.
     */
    public int status;

    public ActionExecEvent(ActionResult result, int status){
        this.result = result;
        this.status = status;
    }

}
