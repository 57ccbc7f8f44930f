package com.mivalio.alvilix.driver.logic.info;

import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DaoSession;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoEntity;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoGreenDao;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;

import java.util.ArrayList;
import java.util.List;

/**
 * The push messages kept in the driver database (table info). Before the database is open
 * (DBManager's onCreate), nothing is found and nothing is kept.
 */
public class InfoDbManager {

    private static final InfoDbManager INSTANCE = new InfoDbManager();

    private InfoDbManager() {
    }

    public static InfoDbManager getInstance() {
        return INSTANCE;
    }

    /** The stored message of that id, or null. */
    public Info findInfoById(String id) {
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        if (session == null || id == null) {
            return null;
        }
        InfoEntity entity = session.load(InfoEntity.class, id);
        return entity == null ? null : new Info(entity);
    }

    /** The message has been shown: it is kept as shown, so it does not pop up again. */
    public void onInfoShown(Info info) {
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        if (session == null || info.id == null) {
            return;
        }
        info.isShow = 1;
        session.insertOrReplace(Info.getInfoGreen(info));
    }

    /** The stored messages, the newest first (null before the database is open). */
    public List<Info> getInfoList() {
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        if (session == null) {
            return null;
        }
        List<Info> infos = new ArrayList<>();
        for (InfoEntity entity : session.queryBuilder(InfoEntity.class)
                .orderDesc(InfoGreenDao.Properties.ReceiveTime).list()) {
            infos.add(new Info(entity));
        }
        return infos;
    }

    /** The message has been opened: it is kept as read. */
    public void markRead(String id) {
        Info info = findInfoById(id);
        if (info != null) {
            info.isRead = 1;
            DBManager.getInstance().getDriverDaoSession().insertOrReplace(Info.getInfoGreen(info));
        }
    }
}
