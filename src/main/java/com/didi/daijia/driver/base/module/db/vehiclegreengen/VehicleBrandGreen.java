package com.didi.daijia.driver.base.module.db.vehiclegreengen;

/**
 * A row of the bundled vehicle database's brand table (see {@link VehicleBrandGreenDao}).
 */
public class VehicleBrandGreen {

    private String brandId;
    private String brandName;
    private String brandLogo;
    private String initial;

    /** Set when the row is attached to a session. */
    private transient DaoSession daoSession;

    public VehicleBrandGreen() {
    }

    public VehicleBrandGreen(String brandId, String brandName, String brandLogo, String initial) {
        this.brandId = brandId;
        this.brandName = brandName;
        this.brandLogo = brandLogo;
        this.initial = initial;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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
