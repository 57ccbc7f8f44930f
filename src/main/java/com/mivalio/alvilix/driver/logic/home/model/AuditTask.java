package com.mivalio.alvilix.driver.logic.home.model;

import com.mivalio.keep.annotation.KeepAnnotation;

import java.io.Serializable;

/** An audit the driver has to take part in, as the home notice answer tells it. */
@KeepAnnotation
public class AuditTask implements Serializable {

    public long auditId;
    public String title;
    public String summary;
}
