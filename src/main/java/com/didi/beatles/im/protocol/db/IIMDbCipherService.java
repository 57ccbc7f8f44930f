package com.didi.beatles.im.protocol.db;

import android.content.Context;

import com.didi.beatles.im.db.dao.DaoMaster;
import com.didi.beatles.im.db.dao.IMDaoInitTrace;

import org.greenrobot.greendao.database.Database;

/**
 * The service that opens the IM database of a login, encrypted or plain: init once per process,
 * initDb for the user, end when the start-up went through.
 */
public interface IIMDbCipherService {

    void init(Context context, IMDaoInitTrace.Builder dataTrackBuilder, boolean disableCipher);

    void end();

    DaoMaster.DevOpenHelper getOpenHelper();

    Database getInitDatabase();

    void initDb(long loginId) throws Exception;
}
