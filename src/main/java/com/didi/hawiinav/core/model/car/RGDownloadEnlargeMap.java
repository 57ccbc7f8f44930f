/*
 * Decodes the same two picture URLs as RGDIEnlargeMap, but from the download struct. The result
 * inherits its fields and toString from RGDIEnlargeMap.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGBIDownloadEnlargeMap_t;

public class RGDownloadEnlargeMap extends RGDIEnlargeMap {

    public static RGDownloadEnlargeMap fromDownloadSwig(RGBIDownloadEnlargeMap_t enlargeMap) {

        RGDownloadEnlargeMap info = new RGDownloadEnlargeMap();

        // 图片路径
        info.backPicUrl = RouteGuidanceJniWrapper.intArrayToString(enlargeMap.getBkPicUrl(), 512);
        // 箭头路径
        info.arrowPicUrl = RouteGuidanceJniWrapper.intArrayToString(enlargeMap.getArrowPicUrl(), 512);

        return info;
    }
}
