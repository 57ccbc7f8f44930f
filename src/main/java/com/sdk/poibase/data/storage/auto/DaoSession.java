/*
 * Holds the DAOs for both tables within one session. The constructor clones each registered
 * DaoConfig before giving it an identity scope of the requested type, so each session keeps its
 * own entity cache apart from other sessions made from the same DaoMaster. Both DAOs are built on
 * those clones and registered under their entity classes, which lets the generic session methods
 * route an entity to the matching DAO.
 */
package com.sdk.poibase.data.storage.auto;

import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRec;
import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession
{
    public final PoiBaseLibDataBaseEntityForRecDao poiRecDao;
    public final DaoConfig poiRecDaoConfig;
    public final PoiBaseLibDataBaseEntityForRecNewDao poiRecNewDao;
    public final DaoConfig poiRecNewDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap)
    {
        super(db);
        // Setting the identity scope on a clone keeps it local to this session, so the config held
        // in DaoMaster's map is left without one.
        this.poiRecDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecDao.class).clone();
        this.poiRecDaoConfig.initIdentityScope(type);
        this.poiRecNewDaoConfig = daoConfigMap.get(PoiBaseLibDataBaseEntityForRecNewDao.class).clone();
        this.poiRecNewDaoConfig.initIdentityScope(type);
        this.poiRecDao = new PoiBaseLibDataBaseEntityForRecDao(this.poiRecDaoConfig, this);
        this.poiRecNewDao = new PoiBaseLibDataBaseEntityForRecNewDao(this.poiRecNewDaoConfig, this);
        // These registrations let the generic session methods, which take only an entity or its
        // class, find the matching DAO.
        registerDao(PoiBaseLibDataBaseEntityForRec.class, this.poiRecDao);
        registerDao(PoiBaseLibDataBaseEntityForRecNew.class, this.poiRecNewDao);
    }

    public void clear()
    {
        // Empties only the cached entities in both scopes; rows in the database are left as they
        // are.
        this.poiRecDaoConfig.clearIdentityScope();
        this.poiRecNewDaoConfig.clearIdentityScope();
    }

    public PoiBaseLibDataBaseEntityForRecDao getPoiRecDao()
    {
        return this.poiRecDao;
    }

    public PoiBaseLibDataBaseEntityForRecNewDao getPoiRecNewDao()
    {
        return this.poiRecNewDao;
    }
}
