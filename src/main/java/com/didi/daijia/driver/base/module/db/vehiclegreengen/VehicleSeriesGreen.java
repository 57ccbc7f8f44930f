package com.didi.daijia.driver.base.module.db.vehiclegreengen;

/**
 * A row of the bundled vehicle database's series table (see {@link VehicleSeriesGreenDao});
 * brand_id links it to its brand, which a deep load fills in.
 */
public class VehicleSeriesGreen {

    private String seriesId;
    private String seriesName;
    private String brandId;

    /** Set when the row is attached to a session. */
    private transient DaoSession daoSession;

    private VehicleBrandGreen vehicleBrandGreen;

    public VehicleSeriesGreen() {
    }

    public VehicleSeriesGreen(String seriesId, String seriesName, String brandId) {
        this.seriesId = seriesId;
        this.seriesName = seriesName;
        this.brandId = brandId;
    }

    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public String getSeriesId() {
        return seriesId;
    }

    public void setSeriesId(String seriesId) {
        this.seriesId = seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public String getBrandId() {
        return brandId;
    }

    public void setBrandId(String brandId) {
        this.brandId = brandId;
    }

    public VehicleBrandGreen getVehicleBrandGreen() {
        return vehicleBrandGreen;
    }

    public void setVehicleBrandGreen(VehicleBrandGreen vehicleBrandGreen) {
        this.vehicleBrandGreen = vehicleBrandGreen;
    }
}
