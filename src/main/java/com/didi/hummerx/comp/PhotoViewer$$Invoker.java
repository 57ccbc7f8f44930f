package com.didi.hummerx.comp;

import com.didi.alvilix.driver.hummer.export.VPPhotoViewer$$Invoker;

/**
 * Script's PhotoViewer class: the same calls as VPPhotoViewer's, registered
 * under the name the hummerx script gives them.
 */
public class PhotoViewer$$Invoker extends VPPhotoViewer$$Invoker {

    @Override
    public String getName() {
        return "PhotoViewer";
    }
}
