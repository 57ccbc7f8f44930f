/*
 * Plain payload for one photo upload: did, oid, scene, module, photoName, position and lat/lng,
 * with no behavior.
 */
package com.didi.alvilix.driver.image.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class UploadPhotoRequest {

    public long did;
    public long oid;
    public int scene;
    public int module;
    public String photoName;
    public double lat;
    public double lng;
    public int position;
}
