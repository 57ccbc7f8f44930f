/*
 * Declares what a camera display supports: switching visibility, enlargement and enablement;
 * showing one camera descriptor or a list of them; showing or hiding a given map Marker; clearing;
 * and teardown. MODE_SHOWN and MODE_HIDDEN are its two int constants.
 */
package com.didi.hawiinav.outer.navigation;

import com.didi.map.outer.model.Marker;
import com.didi.navi.outer.navigation.NavigationCameraDescriptor;

import java.util.List;

interface ICameraDisplay {

    public static final int MODE_SHOWN = 1;
    public static final int MODE_HIDDEN = 0;

    void setCameraVisible(boolean visible);

    void setCameraEnlarged(boolean enLarge);

    void showMarker(Marker marker);

    void hideMarker(Marker marker);

    void showCamera(NavigationCameraDescriptor cameraDescriptor);

    void showCameras(List<NavigationCameraDescriptor> cameraDescriptors);

    void setCameraEnabled(boolean enabled);

    void hideCamera();

    void clearCameras();

    void onDestroy();
}
