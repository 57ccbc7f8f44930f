package com.mivalio.alvilix.driver.logic.notice;

import com.didi.alvilix.driver.base.proxy.DJDriver;
import com.mivalio.alvilix.driver.bridge.manager.db.DBManager;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.DaoSession;
import com.mivalio.alvilix.driver.bridge.manager.db.greengen.InfoEntity;
import com.mivalio.alvilix.driver.bridge.manager.socket.model.push.info.base.Info;
import com.mivalio.alvilix.driver.logic.driver.DriverManager;
import com.mivalio.alvilix.driver.ui.info.InfoController;

/**
 * The notices that reached the signed-in driver and that he has not seen yet: when the home page
 * comes to the front, the most urgent one still in force (the highest priority, then the oldest)
 * shows full screen; the others follow as each is seen.
 */
public class NoticeManager {

    private static final NoticeManager INSTANCE = new NoticeManager();

    private NoticeManager() {
    }

    public static NoticeManager getInstance() {
        return INSTANCE;
    }

    public void checkNotice() {
        Info info = findUnseen(System.currentTimeMillis());
        if (info != null) {
            InfoController.getInstance().showInfo(info);
        }
    }

    /** The notice to show now, or null (none, no driver, or the database is not open). */
    Info findUnseen(long now) {
        DJDriver driver = DriverManager.getInstance().getDriver();
        DaoSession session = DBManager.getInstance().getDriverDaoSession();
        if (driver == null || session == null) {
            return null;
        }
        InfoEntity best = null;
        for (InfoEntity entity : session.loadAll(InfoEntity.class)) {
            if (entity.getDid() != driver.did || entity.getIsShow() != 0
                    || (entity.getDeadline() > 0 && entity.getDeadline() < now)) {
                continue;
            }
            if (best == null || entity.getPriority() > best.getPriority()
                    || (entity.getPriority() == best.getPriority()
                    && entity.getReceiveTime() < best.getReceiveTime())) {
                best = entity;
            }
        }
        return best == null ? null : new Info(best);
    }
}
