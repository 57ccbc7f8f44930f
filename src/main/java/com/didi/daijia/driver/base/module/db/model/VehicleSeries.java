package com.didi.daijia.driver.base.module.db.model;

import com.didi.daijia.driver.base.module.db.vehiclegreengen.VehicleSeriesGreen;

import java.io.Serializable;

/**
 * A car series (model) of a brand, as the pickers pass it around (the "series" extra). An
 * "unknown series" entry carries the id {@link VehicleBrand#UNKNOWN_ID}, as the unknown brand does.
 */
public class VehicleSeries implements Serializable {

    private String seriesId;
    private String seriesName;

    public VehicleSeries(VehicleSeriesGreen green) {
        seriesId = green.getSeriesId();
        seriesName = green.getSeriesName();
    }

    public boolean isUnknown() {
        return VehicleBrand.UNKNOWN_ID.equals(seriesId);
    }

    public String getSeriesId() {
        return seriesId;
    }

    public String getSeriesName() {
        return seriesName;
    }
}
