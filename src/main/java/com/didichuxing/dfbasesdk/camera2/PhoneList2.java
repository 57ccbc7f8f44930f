/*
 * Reports whether the model string from WsgSecInfo.getModel() exactly equals an entry in
 * TARGET_MODELS, which buildScaledLayoutParams uses to choose its shrunken layout.
 */
package com.didichuxing.dfbasesdk.camera2;

import com.didichuxing.security.safecollector.WsgSecInfo;

public class PhoneList2 {

    public static final String TARGET_MODEL = "OPPO R9m";
    public static final String[] TARGET_MODELS = {
        TARGET_MODEL
    };

    /**
     * The comparison is case-sensitive and exact. With one entry in TARGET_MODELS, a single match
     * decides.
     */
    public static boolean isTargetPhone() {
        String phoneModel = WsgSecInfo.getModel();
        for (String model : TARGET_MODELS) {
            if (phoneModel.equals(model)) {
                return true;
            }
        }
        return false;
    }

}
