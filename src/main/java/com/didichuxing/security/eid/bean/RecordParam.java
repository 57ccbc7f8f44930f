package com.didichuxing.security.eid.bean;

import java.io.Serializable;

/** The eID read's record that {@code EidService.uploadRecord} sends as JSON; no caller fills it yet. */
public class RecordParam implements Serializable {
}
