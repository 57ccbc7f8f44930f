/*
 * Callback per URL that reports a failed download, received bytes with their size, or a
 * cancellation.
 */
package com.didi.map.core.download;

public interface MapDownloadListener {
	public void onFail(String url);

	public void onData(String url, byte[] data, int size);
	
	public void onCancel(String url);
}
