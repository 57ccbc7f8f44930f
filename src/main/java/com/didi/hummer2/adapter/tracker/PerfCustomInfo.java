package com.didi.hummer2.adapter.tracker;

/**
 * One performance figure of a Hummer2 page that the app measures itself: its key, readable name,
 * unit and value.
 */
public class PerfCustomInfo {

    public String name;
    public String label;
    public String unit;
    public Object value;

    public PerfCustomInfo(String name, String label, String unit, Object value) {
        this.name = name;
        this.label = label;
        this.unit = unit;
        this.value = value;
    }
}
