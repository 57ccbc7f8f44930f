/*
 * Fetches raw bytes from a URL, either by download or by posting bytes.
 */
package com.didi.hawiinav.wrapper;

public interface NavDataDownloader {

    public byte[] download(String url) throws Exception;

    public byte[] post(String url, byte[] ids) throws Exception;
}
