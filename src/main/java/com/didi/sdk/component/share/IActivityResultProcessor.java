package com.didi.sdk.component.share;

import android.content.Intent;

/**
 * @see ShareView
 */
public interface IActivityResultProcessor {
    /**
     * 处理onActivityResult方法
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data onActivityResult中收到的数据
     */
    void handleResult(int requestCode, int resultCode, Intent data);
}
