/*
 * Contract that runs one action and reports the outcome as an ActionExecResultProxy.
 */
package com.didi.map.sdk.assistant.orangeproxy;

public interface IActionExecutorWithResultProxy {
    ActionExecResultProxy executeAction(ActionResultProxy actionResult);
}
