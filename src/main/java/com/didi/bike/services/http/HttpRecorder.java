/*
 * Hooks for recording each request's URL and parameters, and later the same URL with its result.
 */
package com.didi.bike.services.http;

public interface HttpRecorder {

	/**
	 * 记录请求
	 */
	void recordRequest(String url, String param);

	/**
	 * 记录返回结果
	 */
	void recordResponse(String url, String result);
}
