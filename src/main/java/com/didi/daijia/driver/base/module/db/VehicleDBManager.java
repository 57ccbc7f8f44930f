/*
 * Read-only lookup layer over the brand and series tables. It takes the two DAOs from the shared
 * DBManager session and wraps every greenDAO entity it loads in a VehicleBrand or VehicleSeries
 * model object. The singleton is built lazily, and its first getInstance also makes DBManager open
 * and, if needed, restore the database file.
 */
package com.didi.daijia.driver.base.module.db;

import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.daijia.driver.base.module.db.vehiclegreengen.VehicleBrandGreen;
import com.didi.daijia.driver.base.module.db.vehiclegreengen.VehicleBrandGreenDao;
import com.didi.daijia.driver.base.module.db.vehiclegreengen.VehicleSeriesGreen;
import com.didi.daijia.driver.base.module.db.vehiclegreengen.VehicleSeriesGreenDao;

import java.util.ArrayList;
import java.util.List;

public class VehicleDBManager {

    private static final String TAG = "VehicleDBManager";

    private static VehicleDBManager mVehicleDBManager;

    private VehicleBrandGreenDao mBrandDao;
    private VehicleSeriesGreenDao mSeriesDao;

    private VehicleDBManager() {
        DBManager dbMgr = DBManager.getInstance();
        // If no session were available the DAO fields would stay null and every query method would
        // throw NullPointerException.
        if (dbMgr.getVehicleDaoSession() != null) {
            mBrandDao = dbMgr.getVehicleDaoSession().getVehicleBrandGreenDao();
            mSeriesDao = dbMgr.getVehicleDaoSession().getVehicleSeriesGreenDao();
        }
    }

    public static synchronized VehicleDBManager getInstance() {

        if (mVehicleDBManager == null) {
            mVehicleDBManager = new VehicleDBManager();
        }
        return mVehicleDBManager;
    }


    /**
     * unique() returns null when no row matches and throws if more than one does; a null result is
     * passed through as null.
     */
    public VehicleBrand getBrand(String brandId) {
        VehicleBrandGreen brand = mBrandDao.queryBuilder().where(VehicleBrandGreenDao.Properties.BrandId.eq(brandId)).unique();
        return brand == null ? null : new VehicleBrand(brand);
    }

    public VehicleSeries getSeries(String seriesId) {
        VehicleSeriesGreen series = mSeriesDao.queryBuilder().where(VehicleSeriesGreenDao.Properties.SeriesId.eq(seriesId)).unique();
        return series == null ? null : new VehicleSeries(series);
    }

    /**
     * Sorted by brand_id as TEXT, so ids compare as strings: "10" sorts before "9".
     */
    public List<VehicleBrand> queryBrand() {
        List<VehicleBrandGreen> brandGreens = mBrandDao.queryBuilder().orderAsc(VehicleBrandGreenDao.Properties.BrandId).list();
        List<VehicleBrand> vehicleBrands = new ArrayList<>();
        for (VehicleBrandGreen brandGreen : brandGreens) {
            vehicleBrands.add(new VehicleBrand(brandGreen));
        }
        return vehicleBrands;
    }

    /**
     * Returns an empty list, not null, when the brand has no series; rows are ordered by series_id
     * as text.
     */
    public List<VehicleSeries> querySeries(String brandId) {
        List<VehicleSeriesGreen> seriesGreens = mSeriesDao.queryBuilder().where(VehicleSeriesGreenDao.Properties.BrandId.eq(brandId))
                .orderAsc(VehicleSeriesGreenDao.Properties.SeriesId).list();
        List<VehicleSeries> vehicleSeries = new ArrayList<>();
        for (VehicleSeriesGreen series : seriesGreens) {
            vehicleSeries.add(new VehicleSeries(series));
        }
        return vehicleSeries;
    }

    /**
     * No ORDER BY, so rows come in database order rather than the order of brandIds; ids with no
     * row are simply absent from the result.
     */
    public List<VehicleBrand> queryBrand(List<String> brandIds) {

        List<VehicleBrandGreen> brandGreens = mBrandDao.queryBuilder()
                .where(VehicleBrandGreenDao.Properties.BrandId.in(brandIds))
                .list();
        List<VehicleBrand> vehicleBrands = new ArrayList<>();
        for (VehicleBrandGreen brandGreen : brandGreens) {
            vehicleBrands.add(new VehicleBrand(brandGreen));
        }
        return vehicleBrands;
    }
}
