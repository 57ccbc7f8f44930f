/*
 * One step of a flow: three names used for lookup and routing, plus hooks that report a raw result
 * and a final ProcedureResult.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didi.greatwall.frame.http.data.ProcedureResult;

import org.json.JSONObject;

public interface IProcedure {

    String getComponentKey();

    String getAlias();

    String getRouteName();

    void reportResult(int resultCode, JSONObject resultData);

    void reportProcedureResult(ProcedureResult result);

}
