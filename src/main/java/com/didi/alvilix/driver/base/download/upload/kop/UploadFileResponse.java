/*
 * Fields read from an upload reply; both are passed to the success callback.
 */
package com.didi.alvilix.driver.base.download.upload.kop;

public class UploadFileResponse {

    public String giftKey;
    public String giftUrl;

}
