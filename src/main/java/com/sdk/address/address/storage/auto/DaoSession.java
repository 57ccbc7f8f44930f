/*
 * Builds one unit of work over the database. For each of the two DAO types it clones the shared
 * DaoConfig from DaoMaster, gives the clone its own identity scope, creates the DAO on it and
 * registers the DAO under its entity class. clear() empties these per-session caches.
 */
package com.sdk.address.address.storage.auto;

import com.sdk.address.address.storage.PoiDataBaseEntity;
import com.sdk.address.address.storage.SingleCityDataEntity;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DaoConfig poiDaoConfig;
    public final DaoConfig singleCityDaoConfig;

    public final PoiDataBaseEntityDao poiDataBaseEntityDao;
    public final SingleCityDataEntityDao singleCityDataEntityDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope private to this session, so entities cached here are
        // not shared with other sessions built from the same map.
        poiDaoConfig = daoConfigMap.get(PoiDataBaseEntityDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        singleCityDaoConfig = daoConfigMap.get(SingleCityDataEntityDao.class).clone();
        singleCityDaoConfig.initIdentityScope(type);

        poiDataBaseEntityDao = new PoiDataBaseEntityDao(poiDaoConfig, this);
        singleCityDataEntityDao = new SingleCityDataEntityDao(singleCityDaoConfig, this);

        registerDao(PoiDataBaseEntity.class, poiDataBaseEntityDao);
        registerDao(SingleCityDataEntity.class, singleCityDataEntityDao);
    }
    
    /**
     * After clear, a load reads its rows from the database again instead of returning previously
     * cached instances.
     */
    public void clear() {
        poiDaoConfig.clearIdentityScope();
        singleCityDaoConfig.clearIdentityScope();
    }

    public PoiDataBaseEntityDao getPoiDataBaseEntityDao() {
        return poiDataBaseEntityDao;
    }

    public SingleCityDataEntityDao getSingleCityDataEntityDao() {
        return singleCityDataEntityDao;
    }

}
