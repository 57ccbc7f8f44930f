/*
 * Same input as IActionExecutor, but the executor returns an ActionExecResult.
 */
package com.didi.map.sdk.assistant.nav;

import com.didi.map.sdk.assistant.net.action.ActionResult;

public interface IActionExecutorWithResult {

    ActionExecResult executeAction(ActionResult actionResult);
}
