/*
 * Callbacks for one module install: start, progress, success with its ModuleInfo, or failure with
 * an error code.
 */
package com.didi.mait.sdk.installer;

import com.didi.mait.sdk.bean.ModuleInfo;

/**
 * 模块安装回调
 */
public interface ModuleInstallCallback {

    void onSucceed(ModuleInfo moduleInfo);

    void onFailed(@ModuleInstallTask.ErrorCode int errCode);

    void onStart();

    void onProgress(float progress);
}
