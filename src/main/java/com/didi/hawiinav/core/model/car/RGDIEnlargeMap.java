/*
 * Carries the background and arrow picture URLs, each decoded from an int array in a native
 * enlarge-map struct.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGDIEnlargeMap_t;

public class RGDIEnlargeMap {
    public String backPicUrl;
    public String arrowPicUrl;
    
    public static RGDIEnlargeMap fromSwig(RGDIEnlargeMap_t enlargeMap) {
        
        // Both strings are decoded with the same 512 length argument that RGDownloadEnlargeMap
        // also uses.
        RGDIEnlargeMap info = new RGDIEnlargeMap();
        
        // 图片路径
        info.backPicUrl = RouteGuidanceJniWrapper.intArrayToString(enlargeMap.getBkPicUrl(), 512);
        // 箭头路径
        info.arrowPicUrl = RouteGuidanceJniWrapper.intArrayToString(enlargeMap.getArrowPicUrl(), 512);
        
        return info;
    }
    
    @Override
    public String toString() {
        return "arrowPicUrl:" + arrowPicUrl + ",backPicUrl:" + backPicUrl;
    }
}
