/*
 * Turns a procedure result, token, user id and extra JSON params into the Bundle a component
 * starts with.
 */
package com.didi.greatwall.frame.component.convert;

import android.os.Bundle;

import com.didi.greatwall.frame.http.data.ProcedureResult;

import org.json.JSONObject;

/**
 * 用于参数转换。子类需要自行设定标签
 */
public interface ComponentParamsConvert {
    Bundle convert(ProcedureResult result, String token, String thirdPartyUserId, JSONObject params);
}
