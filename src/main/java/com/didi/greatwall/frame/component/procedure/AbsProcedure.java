/*
 * Base for procedures that send their reports through LogReport. A raw result code and JSON go
 * under the subclass's start code, and a final ProcedureResult goes under its end code. Subclasses
 * only supply the two codes and the names IProcedure requires.
 */
package com.didi.greatwall.frame.component.procedure;

import com.didi.greatwall.frame.http.data.ProcedureResult;
import com.didi.greatwall.frame.report.LogReport;
import com.didichuxing.dfbasesdk.utils.GsonUtils;

import java.util.Collections;
import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbsProcedure implements IProcedure {

    public abstract String getStartCode();

    public abstract String getEndCode();

    @Override
    public void reportResult(int resultCode, JSONObject resultData) {
        HashMap<String, Object> hashMap = new HashMap<>(2);
        hashMap.put("code", resultCode);
        // A null resultData is reported as an empty string, so the result entry is always present.
        hashMap.put("result", resultData != null ? resultData.toString() : "");
        LogReport.getInstance().report(getStartCode(), hashMap);
    }

    @Override
    public void reportProcedureResult(ProcedureResult result) {
        // The result is serialized with GsonUtils into a single-entry map keyed ProcedureResult.
        LogReport.getInstance().report(getEndCode(), Collections.singletonMap("ProcedureResult", GsonUtils.toJsonLegacy(result)));
    }

}
