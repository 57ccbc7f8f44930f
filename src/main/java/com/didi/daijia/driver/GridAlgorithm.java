/*
 * Declares two native methods; decodeGrid returns PolygonData for an encoded string.
 */
package com.didi.daijia.driver;

import com.didi.alvilix.driver.hummer.model.PolygonData;

public class GridAlgorithm {
    public native PolygonData decodeGrid(String encode);

    public native String getVersion();
}
