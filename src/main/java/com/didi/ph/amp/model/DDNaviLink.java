package com.didi.ph.amp.model;

/**
 * Holds only a road name; immutable apart from the public field.
 */
public class DDNaviLink {
    public String roadName;

    public DDNaviLink(String roadName) {
        this.roadName = roadName;
    }
}
