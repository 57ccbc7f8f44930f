/*
 * Plain payload of did, oid and scene with no behavior of its own.
 */
package com.didi.alvilix.driver.image.request;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

@KeepClassMember
public class ModulePhotosRequest {

    public long did;
    public long oid;
    public int scene;
}
