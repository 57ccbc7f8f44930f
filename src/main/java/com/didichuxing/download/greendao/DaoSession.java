/*
 * Holds the DAO for download records, built from the master's config map, and gives each session
 * its own identity cache.
 */
package com.didichuxing.download.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    public final DownloadDbInfoDao downloadDbInfoDao;
    public final DaoConfig downloadDbInfoDaoConfig;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);
        // The config is cloned so the identity scope set up next belongs only to this session and
        // is not shared with other sessions built from the same map.
        downloadDbInfoDaoConfig = daoConfigMap.get(DownloadDbInfoDao.class).clone();
        downloadDbInfoDaoConfig.initIdentityScope(type);

        downloadDbInfoDao = new DownloadDbInfoDao(downloadDbInfoDaoConfig, this);

        registerDao(DownloadDbInfo.class, downloadDbInfoDao);
    }

    public DownloadDbInfoDao getDownloadDbInfoDao() {
        return downloadDbInfoDao;
    }

    public void clear() {
        // Empties only this session's entity cache; stored rows are untouched.
        downloadDbInfoDaoConfig.clearIdentityScope();
    }

}
