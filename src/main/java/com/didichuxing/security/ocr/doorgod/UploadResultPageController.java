package com.didichuxing.security.ocr.doorgod;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 上传结果页面
 *
 * A page shows the parts it has and overrides their members; the others do nothing on it. The
 * upload helper uses the result page before a detect page is bound, on a default page that has
 * none of them.
 */
public interface UploadResultPageController {

	/**
	 * 设置title
	 *
	 * @param title 标题
	 */
	default void setTitle(String title) {
	}
	
	/**
	 * 设置返回按钮是否显示
	 */
	default void setBackVisible(boolean isVisible) {
	}

	/**
	 * 设置描述
	 */
	default void setDescription(CharSequence description) {
	}

	/**
	 * 设置提示
	 *
	 * @param hintMsg 提示文案
	 */
	default void setHint(String hintMsg) {
	}

	/**
	 * 是否启用重试
	 */
	default void setRetryEnabled(boolean enable) {
	}

	/**
	 * 是否启用提交按钮
	 */
	default void setSubmitEnabled(boolean enable) {
	}

	/**
	 * 展示图像
	 *
	 * @param imagePath 图像路径
	 */
	default void showImage(String imagePath) {
	}

	/**
	 * 弹框接口
	 *
	 * @param title         标题
	 * @param msg           内容
	 * @param posListener   确定按钮事件
	 * @param negaLisnetere 取消按钮事件
	 */
	default void showDialog(String title, String msg, View.OnClickListener posListener, View.OnClickListener negaLisnetere) {
	}

	/**
	 * 是否正在上传
	 */
	default boolean isUploading() {
		return false;
	}

	/**
	 * 添加结果页view
	 */
	default View attachView(View view) {
		return view;
	}

	/**
	 * 主线程运行
	 */
	default void runOnMainThread(Runnable runnable) {
		new Handler(Looper.getMainLooper()).post(runnable);
	}

	/**
	 * 点击重试的事件
	 */
	default void setRetryAction(Runnable runnable) {
	}

	/**
	 * 重置界面状态
	 */
	default void reset() {
	}

	/**
	 * The upload helper's own page while no detect page is bound.
	 */
	default boolean isDefaultPage() {
		return false;
	}

	/**
	 * Puts the help entry on the page (null takes it off); returns the view shown, or null.
	 */
	default View setHelpView(View view) {
		return null;
	}

	/**
	 * The result message under the title.
	 */
	default void setMessage(CharSequence message) {
	}

	/**
	 * Only the left button is shown.
	 */
	default void setSingleButtonMode() {
	}

	default void setLeftText(String text) {
	}

	default void setRightText(String text) {
	}

	/**
	 * What the left button does (on the detect page: instead of recapturing).
	 */
	default void setLeftClick(Runnable action) {
	}

	/**
	 * What the right button does (on the detect page: instead of using the picture).
	 */
	default void setRightClick(Runnable action) {
	}

	default void setLeftButtonVisible(boolean show) {
	}

	default void setButtonsVisible(boolean show) {
	}

	default void setButtonsEnabled(boolean enabled) {
	}

	/**
	 * A page with an example picture and the message, whose buttons retake or upload again.
	 */
	default void showTipPage(String imgUrl, String message, View.OnClickListener retake, View.OnClickListener reUpload) {
	}
}
