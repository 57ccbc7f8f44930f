/*
 * Serializable road-name entry, used as an element of DDNaviStep's link list.
 */
package com.didi.ph.amp.model;

import java.io.Serializable;

public class DDNaviLink implements Serializable {
    public String roadName;

    public DDNaviLink(String roadName) {
        this.roadName = roadName;
    }
}
