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

    /** Audit messages (category 1, chosen here) are reminded of while their deadline is ahead. */
    static final int CATEGORY_AUDIT = 1;

    /** Whether an audit message is still to be reminded of: not done (shown) and not past. */
    public boolean shouldScheduleNotify(Info info) {
        return info != null && info.isShow == 0 && info.deadline > System.currentTimeMillis();
    }

    /** The stored audit messages still to be reminded of (null before the database is open). */
    public List<Info> getValidAuditInfos() {
        List<Info> all = getInfoList();
        if (all == null) {
            return null;
        }
        List<Info> audits = new ArrayList<>();
        for (Info info : all) {
            if (info.categories == CATEGORY_AUDIT && shouldScheduleNotify(info)) {
                audits.add(info);
            }
        }
        return audits;
    }

    /** The stored copy of a message to show again (the given one when none is stored). */
    public Info prepareForDisplay(Info info) {
        Info stored = info == null ? null : findInfoById(info.id);
        return stored != null ? stored : info;
    }

    /** Drops the stored messages whose deadline has passed (0 is no deadline). */
    public void refresh() {
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        List<Info> all = getInfoList();
        if (session == null || all == null) {
            return;
        }
        for (Info info : all) {
            if (info.deadline > 0 && info.deadline < System.currentTimeMillis()) {
                session.delete(Info.getInfoGreen(info));
            }
        }
    }

    /**
     * Whether a message is read out at the given moment (1: when it comes): its playListenTime
     * holds the moments as bits.
     */
    public static boolean shouldPlay(Info info, int moment) {
        return info != null && (info.playListenTime & moment) != 0;
    }

    /** The stored audit message of that audit (its business data's activityId), or null. */
    public Info findByActivityId(long activityId) {
        List<Info> all = getInfoList();
        if (all == null) {
            return null;
        }
        for (Info info : all) {
            com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.BusinessInfo business = info.getBusinessInfo();
            if (business != null && business.data != null) {
                try {
                    com.google.gson.JsonObject data = new com.google.gson.JsonParser().parse(business.data).getAsJsonObject();
                    if (data.has("activityId") && data.get("activityId").getAsLong() == activityId) {
                        return info;
                    }
                } catch (RuntimeException e) {
                    // not an audit's data
                }
            }
        }
        return null;
    }

    /** Keeps the message (a stored one of the same id is replaced). */
    public void save(Info info) {
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        if (session != null && info != null && info.id != null) {
            session.insertOrReplace(Info.getInfoGreen(info));
        }
    }

    /** Stores the message's changes. */
    public void update(Info info) {
        save(info);
    }
}
