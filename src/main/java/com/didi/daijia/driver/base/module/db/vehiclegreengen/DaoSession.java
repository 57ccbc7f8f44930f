/*
 * Per-session holder of the brand and series DAOs, built from the master's config map. Each DAO
 * gets its own copy of its config, so the identity scope set up here belongs to this session only.
 * The DAOs are then registered by entity class for the base session's generic methods.
 */
package com.didi.daijia.driver.base.module.db.vehiclegreengen;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig vehicleBrandGreenDaoConfig;
    private final DaoConfig vehicleSeriesGreenDaoConfig;

    private final VehicleBrandGreenDao vehicleBrandGreenDao;
    private final VehicleSeriesGreenDao vehicleSeriesGreenDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps initIdentityScope from touching the master's shared config, which other
        // sessions copy too.
        vehicleBrandGreenDaoConfig = daoConfigMap.get(VehicleBrandGreenDao.class).clone();
        vehicleBrandGreenDaoConfig.initIdentityScope(type);

        vehicleSeriesGreenDaoConfig = daoConfigMap.get(VehicleSeriesGreenDao.class).clone();
        vehicleSeriesGreenDaoConfig.initIdentityScope(type);

        vehicleBrandGreenDao = new VehicleBrandGreenDao(vehicleBrandGreenDaoConfig, this);
        vehicleSeriesGreenDao = new VehicleSeriesGreenDao(vehicleSeriesGreenDaoConfig, this);

        registerDao(VehicleBrandGreen.class, vehicleBrandGreenDao);
        registerDao(VehicleSeriesGreen.class, vehicleSeriesGreenDao);
    }
    
    /**
     * Empties both identity caches so later loads build new objects from the database rather than
     * returning cached ones.
     */
    public void clear() {
        vehicleBrandGreenDaoConfig.getIdentityScope().clear();
        vehicleSeriesGreenDaoConfig.getIdentityScope().clear();
    }

    public VehicleBrandGreenDao getVehicleBrandGreenDao() {
        return vehicleBrandGreenDao;
    }

    public VehicleSeriesGreenDao getVehicleSeriesGreenDao() {
        return vehicleSeriesGreenDao;
    }

}
