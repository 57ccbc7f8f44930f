package com.sdk.address.address.model.old;

import java.io.Serializable;

/**
 * Boarding guidance of a departure, copied from the poi's SpecialPoiGuidance.
 */
public class AboardInfo implements Serializable {

    public int type;

    public String title;

    public String icon;

    public String description;

    public String guidance;
}
