/*
 * Request fields for the upload call: the channel and the generated object name.
 */
package com.didi.alvilix.driver.base.download.upload.kop;

public class UploadFileRequest {

    public String channel;

    public String giftKey;
}
