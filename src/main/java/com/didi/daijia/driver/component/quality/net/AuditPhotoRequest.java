package com.didi.daijia.driver.component.quality.net;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

/**
 * The body sent with an inspection photo (the photo itself goes as the "photoFile" part). Field
 * names are the request's JSON keys.
 */
@KeepClassMember
public class AuditPhotoRequest {
    /** The inspection the photo belongs to. */
    public long activityId;
}
