/*
 * Pairs a module number and position with the ImageBody that describes one uploaded photo.
 */
package com.didi.alvilix.driver.image.response;

import com.didi.alvilix.driver.image.model.ImageBody;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class UploadPhotoResponse {
    public int module;
    public int position;
    public ImageBody imageInfo;
}
