package com.didi.drn.api;

import org.json.JSONObject;

public interface DRNFunction {
    /**
     * JS 主动调用 DRN 函数方法
     *
     * @param msg 携带参数的 JSON 对象
     *
     * @return 函数执行的结果
     */
    JSONObject handle(final JSONObject msg, final DRNFunctionCallback callback);
}
