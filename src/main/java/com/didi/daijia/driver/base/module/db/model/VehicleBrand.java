package com.didi.daijia.driver.base.module.db.model;

import com.didi.daijia.driver.base.module.db.vehiclegreengen.VehicleBrandGreen;

import java.io.Serializable;

/**
 * A car brand as the pickers and pages pass it around (in an Intent as the "brand" extra).
 * The picker's own "unknown brand" entry carries the brand id {@link #UNKNOWN_ID}.
 */
public class VehicleBrand implements Serializable {

    public static final String UNKNOWN_ID = "UNKNOWN";

    private String brandId;
    private String brandName;
    private String brandLogo;
    private String initial;

    public VehicleBrand() {
    }

    public VehicleBrand(VehicleBrandGreen green) {
        brandId = green.getBrandId();
        brandName = green.getBrandName();
        brandLogo = green.getBrandLogo();
        initial = green.getInitial();
    }

    public boolean isUnknownBrand() {
        return UNKNOWN_ID.equals(brandId);
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandLogo() {
        return brandLogo;
    }

    public void setBrandLogo(String brandLogo) {
        this.brandLogo = brandLogo;
    }

    public String getInitial() {
        return initial;
    }

    public void setInitial(String initial) {
        this.initial = initial;
    }
}
