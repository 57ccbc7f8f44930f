/*
 * Carries a trip-detail prompt, defaulting to hidden with empty strings and tripStage -1; toString
 * joins fields with "||".
 */
package com.didichuxing.map.maprouter.sdk.base;

public class TravelDetailData {

    public boolean needShow = false;
    public String iconUrl = "";
    public String message = "";
    public int tripStage = -1;

    public TravelDetailData() {
    }

    @Override
    public String toString() {
        return "isNeedShow:" + needShow + "||iconUrl:" + iconUrl
                + "||message:" + message + "||tripStage:" + tripStage;

    }
}
