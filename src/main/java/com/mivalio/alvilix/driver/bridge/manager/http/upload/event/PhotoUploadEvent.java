package com.mivalio.alvilix.driver.bridge.manager.http.upload.event;

/** A photo's upload answered: the stored image's id, empty when the upload failed. */
public class PhotoUploadEvent {

    public String imgId;

    public PhotoUploadEvent(String imgId) {
        this.imgId = imgId;
    }
}
