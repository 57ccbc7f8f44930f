package com.didichuxing.security.ocr.doorgod.model;

import com.didichuxing.dfbasesdk.data.NewBaseResult;

/**
 * A door-god (vehicle OCR) gateway reply: the gateway's apiCode/apiMsg and the business data
 * whose result is the query's answer.
 */
public class DoorGodResponse<T> extends NewBaseResult<T> {
}
