/*
 * One route step: its road links and its length, kept serializable so that DDRouteInfo can
 * serialize its step list.
 */
package com.didi.ph.amp.model;

import java.io.Serializable;
import java.util.List;

public class DDNaviStep implements Serializable {

    /**
     * Stores the list reference passed in, so later changes to that list show here.
     */
    List<DDNaviLink> links;
    public int length;

    public DDNaviStep(List<DDNaviLink> links, int length) {
        this.links = links;
        this.length = length;
    }
}
