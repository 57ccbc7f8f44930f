package com.didichuxing.security.ocr.doorgod;

import android.view.View;

/**
 * 上传结果页面
 */
public interface UploadResultPageController {

	/**
	 * 设置title
	 *
	 * @param title 标题
	 */
	void setTitle(String title);
	
	/**
	 * 设置返回按钮是否显示
	 */
	void setBackVisible(boolean isVisible);

	/**
	 * 设置描述
	 */
	void setDescription(CharSequence description);

	/**
	 * 设置提示
	 *
	 * @param hintMsg 提示文案
	 */
	void setHint(String hintMsg);

	/**
	 * 是否启用重试
	 */
	void setRetryEnabled(boolean enable);

	/**
	 * 是否启用提交按钮
	 */
	void setSubmitEnabled(boolean enable);

	/**
	 * 展示图像
	 *
	 * @param imagePath 图像路径
	 */
	void showImage(String imagePath);

	/**
	 * 弹框接口
	 *
	 * @param title         标题
	 * @param msg           内容
	 * @param posListener   确定按钮事件
	 * @param negaLisnetere 取消按钮事件
	 */
	void showDialog(String title, String msg, View.OnClickListener posListener, View.OnClickListener negaLisnetere);

	/**
	 * 是否正在上传
	 */
	boolean isUploading();

	/**
	 * 添加结果页view
	 */
	View attachView(View view);

	/**
	 * 主线程运行
	 */
	void runOnMainThread(Runnable runnable);

	/**
	 * 点击重试的事件
	 */
	void setRetryAction(Runnable runnable);

	/**
	 * 重置界面状态
	 */
	void reset();
}
