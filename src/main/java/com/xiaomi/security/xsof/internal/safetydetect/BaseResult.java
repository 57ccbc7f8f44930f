/*
 * Base for the concrete detection results: it stores the status given at construction and returns
 * it unchanged, even when null.
 */
package com.xiaomi.security.xsof.internal.safetydetect;

import com.xiaomi.security.xsof.internal.ApiResult;
import com.xiaomi.security.xsof.internal.StatusCode;

public class BaseResult implements ApiResult {

    public final StatusCode status;

    public BaseResult(StatusCode status) {
        this.status = status;
    }

    @Override
    public final StatusCode getStatus() {
        return status;
    }

}
