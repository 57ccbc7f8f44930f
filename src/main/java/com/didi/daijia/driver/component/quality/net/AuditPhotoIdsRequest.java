package com.didi.daijia.driver.component.quality.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * Hands in the ids of an inspection's uploaded photos. Field names are the request's JSON keys.
 */
@KeepClassMember
public class AuditPhotoIdsRequest {
    public long activityId;
    public long driverId;
    /** The ids as one JSON array string. */
    public String imgIdList;
}
