/*
 * Holds one image's file path, selection flag, and longitude and latitude.
 */
package com.didi.daijia.driver.camera;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ImageData {
    public String path;
    public boolean selected;
    public double lng;
    public double lat;
}
