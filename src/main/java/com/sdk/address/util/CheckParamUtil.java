/*
 * Validates address parameters and decides whether a traffic report should show, for both
 * AddressParam and PoiSelectParam inputs.
 */
package com.sdk.address.util;

import androidx.annotation.Nullable;

import com.sdk.address.address.AddressParamCheckInfo;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;

import java.util.Arrays;
import java.util.List;

public class CheckParamUtil {
    /**
     * The product ids are held as strings, so callers convert a numeric id before looking it up.
     */
    public static final List<String> EXCLUDED_PRODUCT_IDS = Arrays.asList("362", "310", "272");

    /**
     * The checks run in order, and the first failure sets the code: 2 for a null param, 5 for no
     * current address, 8 for no target address, and 1 when all pass.
     */
    public static AddressParamCheckInfo checkAddressParam(AddressParam para) {
        if (para == null) {
            return new AddressParamCheckInfo(2);
        }
        if (para.currentAddress == null) {
            return new AddressParamCheckInfo(5);
        }
        if (para.targetAddress == null) {
            return new AddressParamCheckInfo(8);
        }
        return new AddressParamCheckInfo(1);
    }

    /**
     * para must be non-null, because it is dereferenced at once, unlike in the PoiSelectParam
     * variant.
     */
    public static boolean shouldShowTrafficReport(AddressParam para) {
        if (!para.isDisplayTrafficReport) {
            return false;
        }

        if (para.isGlobalRequest) {
            return false;
        }

        // For example, a productid of 310 becomes "310", which is in the list, so the method
        // returns false.
        return !EXCLUDED_PRODUCT_IDS.contains(String.valueOf(para.productid));
    }

    public static boolean shouldShowTrafficReportForPoi(@Nullable PoiSelectParam<?,?> para) {
        if (para == null) {
            return false;
        }
        if (!para.isDisplayTrafficReport) {
            return false;
        }
        if (para.isGlobalRequest) {
            return false;
        }
        return !EXCLUDED_PRODUCT_IDS.contains(String.valueOf(para.productid));
    }
}
