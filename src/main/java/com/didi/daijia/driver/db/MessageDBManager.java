package com.didi.daijia.driver.db;

import com.didi.alvilix.driver.base.BaseApplication;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Process-wide holder of the driver's message database: the app opens it once at start
 * (openDatabase), then the Hummer message table and the web bridge read and write the messages
 * through getMessageGreenDao.
 */
public class MessageDBManager {

    public static final String DB_NAME = "message.db";
    public static final int SCHEMA_VERSION = 1;

    private static final MessageDBManager INSTANCE = new MessageDBManager();

    private MessageGreenDao messageGreenDao;

    private MessageDBManager() {
    }

    public static MessageDBManager getInstance() {
        return INSTANCE;
    }

    /**
     * Opens (and on first use creates) the database; a second call keeps the open one.
     */
    public synchronized void openDatabase() {
        if (messageGreenDao != null) {
            return;
        }
        Database db = new DatabaseOpenHelper(BaseApplication.getApplication(), DB_NAME, SCHEMA_VERSION) {
            @Override
            public void onCreate(Database db) {
                MessageGreenDao.createTable(db, true);
            }
        }.getWritableDb();
        messageGreenDao = new MessageGreenDao(new DaoConfig(db, MessageGreenDao.class));
    }

    public MessageGreenDao getMessageGreenDao() {
        return messageGreenDao;
    }
}
