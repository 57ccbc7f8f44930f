package com.didichuxing.upgrade.sdk;

import com.didichuxing.upgrade.bean.UpdateResponse;

import java.io.File;

/**
 *  升级相关的回调
 */
public interface IUpgradeCallback {
	/**
	 * 软件版本更新接口返回给外部的回调
	 *
	 * @param hasUpgrade
	 *            是否有更新
	 * @param response
	 *            更新回包
	 */
	void onUpdateResult(boolean hasUpgrade, UpdateResponse response);

    /**
     * 开始下载时调用
     */
    void onStart();

	/**
	 * 工程文件下载进度
	 *
	 * @param progress 升级包下载进度
	 */
	void onProgress(int progress);

	/**
	 * 开始 md5 校验
	 */
    void onVerifying();

	/**
	 * 下载完成
	 */
	void onDownloadComplete();

	/**
	 * 下载后的校验或处理失败
	 * @param errCode 错误码
	 */
    void onError(int errCode);

	/**
	 * 下载失败
	 * @param responseCode 失败码
	 * @param errorMsg 失败信息
	 */
    void onDownloadFailed(int responseCode, String errorMsg);

	/**
	 * 升级包下载成功，之后会调用{@link com.didichuxing.upgrade.util.FileUtils#installApk(android.content.Context, String)}来安装
	 * @param file 升级包文件
	 */
	void onDownloadSuccess(File file);

	/**
	 * 升级 dialog 状态的改变值
	 */
    void onStateChanged(int newState);

}
