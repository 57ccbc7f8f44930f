/*
 * Receives the outcome of Luban compression for a captured photo and answers the page: a non-empty
 * compressed file is base64-encoded through DJDriverFusionModule.encodeFileToBase64, while a
 * missing or empty file or a compression error replies an empty string.
 */
package com.didi.alvilix.driver.web;

import com.didi.onehybrid.jsbridge.CallbackFunction;
import com.didi.ph.foundation.log.PLog;

import java.io.File;

import top.bert.luban.luban.OnCompressListener;

class PhotoCompressListener implements OnCompressListener {
	public final DJDriverFusionModule module;
	public final CallbackFunction callback;

	public PhotoCompressListener(DJDriverFusionModule module, CallbackFunction callback) {
		this.module = module;
		this.callback = callback;
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onSuccess(File file) {
		// Checking exists and length treats a zero-byte output like a failure.
		if (file != null && file.exists() && file.length() > 0) {
			String filePath = file.getAbsolutePath();
			PLog.j(DJDriverFusionModule.LOG_TAG, "Luban compress path = " + filePath + " time = " + System.currentTimeMillis());
			if (callback != null) {
				PLog.a(DJDriverFusionModule.LOG_TAG, "compressFilePath = " + filePath);
				String base64 = DJDriverFusionModule.encodeFileToBase64(filePath);
				PLog.a(DJDriverFusionModule.LOG_TAG, "base64 = " + base64);
				callback.a(base64);
			}
		} else {
			PLog.c(DJDriverFusionModule.LOG_TAG, "Luban compress error ");
			if (callback != null) {
				callback.a("");
			}
		}
	}

	@Override
	public void onError(Throwable e) {
		PLog.c(DJDriverFusionModule.LOG_TAG, "compressPhoto onError " + System.currentTimeMillis());
		if (callback != null) {
			callback.a("");
		}
	}

}
