package com.mivalio.alvilix.driver.bridge.manager.db.greengen;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * A session on the driver database. It clones the master's configs, so its identity scope is its
 * own.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig infoGreenDaoConfig;

    private final InfoGreenDao infoGreenDao;
    private final DaoConfig orderGreenDaoConfig;
    private final OrderGreenDao orderGreenDao;
    private final DaoConfig driverGreenDaoConfig;
    private final DriverGreenDao driverGreenDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        infoGreenDaoConfig = daoConfigMap.get(InfoGreenDao.class).clone();
        infoGreenDaoConfig.initIdentityScope(type);

        infoGreenDao = new InfoGreenDao(infoGreenDaoConfig, this);

        registerDao(InfoEntity.class, infoGreenDao);

        orderGreenDaoConfig = daoConfigMap.get(OrderGreenDao.class).clone();
        orderGreenDaoConfig.initIdentityScope(type);
        orderGreenDao = new OrderGreenDao(orderGreenDaoConfig, this);
        registerDao(Order.class, orderGreenDao);

        driverGreenDaoConfig = daoConfigMap.get(DriverGreenDao.class).clone();
        driverGreenDaoConfig.initIdentityScope(type);
        driverGreenDao = new DriverGreenDao(driverGreenDaoConfig, this);
        registerDao(Driver.class, driverGreenDao);
    }

    /** The drivers that the kept orders join. */
    public DriverGreenDao getDriverDao() {
        return driverGreenDao;
    }
}
