package com.didi.navi.outer.navigation;

import com.didi.map.outer.model.LatLng;

/**
 * The traffic a route is expected to meet later on, as its tag on the map shows it: the text of
 * the tag, where it stands and the tag's value.
 */
public class FutureTrafficDescriptor {
    public String toastInfo;
    public LatLng tagPosition;
    public String tagValue;

    @Override
    public String toString() {
        return "FutureTrafficDescriptor{toastInfo=" + toastInfo + ", tagPosition=" + tagPosition + ", tagValue=" + tagValue + "}";
    }
}
