/*
 * Speeding report model filled only through setters: a type, start and end timestamps and a
 * location list. It has no getters, so the values are read only through the kept private fields.
 */
package com.didichuxing.tracklib.model;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SpeedingReportJson {

    @Keep
    private int type;
    @Keep
    private long st;
    /**
     * A serializer sees the field names st and et, not the names of the setters that fill them.
     */
    @Keep
    private long et;
    @Keep
    private List<NavigationInfo> locList;

    public void setType(int type) {
        this.type = type;
    }

    public void setStartTimestamp(long st) {
        this.st = st;
    }

    public void setEndTimestamp(long et) {
        this.et = et;
    }

    public void setLocList(List<NavigationInfo> locList) {
        this.locList = locList;
    }
}
