/*
 * Callback that receives a marker's BitmapDescriptor, or null when none could be produced.
 */
package com.didi.hummer_map.util;

import com.didi.map.outer.model.BitmapDescriptor;

public interface OnGetBitmapDescriptorListener {

    void onBitmapDescriptorReady(BitmapDescriptor bitmapDescriptor);

}
