/*
 * Contract for starting the upload of the capture at a given card index.
 */
package com.didi.safety.onesdk.business;

public interface IUploader {
    void startUpload(int index);
}
