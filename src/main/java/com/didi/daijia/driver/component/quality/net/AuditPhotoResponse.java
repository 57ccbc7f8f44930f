package com.didi.daijia.driver.component.quality.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * The answer to an uploaded inspection photo. Field names must match the keys in the response
 * JSON.
 */
@KeepClassMember
public class AuditPhotoResponse {
    /** The stored photo's id, handed in later with the others; empty when the upload failed. */
    public String imgId;
}
