/*
 * Keeps a single shared manager for a Room database of Request rows and runs every insert, update,
 * delete and query as a task on the IO executor from ThreadUtils. init must succeed first: until
 * mDatabase is built, each public method logs an error and returns without queuing anything. Query
 * tasks read rows through RequestDao, pass each row's json through handleList, and post the same
 * list to the UI thread with UIThreadUtils.post before calling Callback.onSuccess. Exceptions
 * inside any task are printed and swallowed, so a failed write is silent and a failed query never
 * calls its callback.
 */
package com.didichuxing.tracklib.cache.database;

import android.content.Context;
import android.text.TextUtils;

import androidx.room.Room;

import com.didichuxing.tracklib.util.L;
import com.didichuxing.tracklib.util.ThreadUtils;
import com.didichuxing.tracklib.util.UIThreadUtils;
import com.lorsavia.dss.utils.AESUtil;
import com.lorsavia.dss.utils.StringUtils;

import java.util.List;
import java.util.concurrent.Executor;

public class DatabaseManager implements IDatabaseManager {

    private static final String TAG = "DatabaseManager";

    /**
     * Null until init builds the database; each public method checks it on the calling thread and
     * again inside its task before touching requestDao.
     */
    private SecurityDatabase mDatabase;
    /**
     * One executor for all operations, so no Room call runs on the thread that called into this
     * class.
     */
    private final Executor mExecutor = ThreadUtils.getIOExecutor();

    /**
     * Private so that Holder.INSTANCE is the only instance.
     */
    private DatabaseManager() {

    }

    /**
     * Holder is initialised by the JVM on first access, so the instance is created on first use
     * and the class-loading rules make that creation happen once.
     */
    public static IDatabaseManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * The DAO deletes by the row's id alone, so the Request must carry the id the database holds;
     * other fields are ignored.
     */
    @Override
    public void deleteRequest(Request request) {
        if (request == null || mDatabase == null) {
            L.e(TAG, "request is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        mDatabase.requestDao().deleteRequest(request);
                    } catch (Exception e) {
                        // The caller gets no signal of a failed delete; only the stack trace is
                        // printed.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Removes every row whose requestId equals the argument. TextUtils.isEmpty rejects both null
     * and "", so the DAO's null-binding branch is never reached from here.
     */
    @Override
    public void deleteRequestByRequestId(final String requestId) {
        if (TextUtils.isEmpty(requestId) || mDatabase == null) {
            L.e(TAG, "requestId is empty");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        mDatabase.requestDao().deleteRequestByRequestId(requestId);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Uses the application context so the passed Activity or Service is not retained, and names
     * the file security_tracker_database. A second call replaces mDatabase with a new instance. If
     * building throws, mDatabase keeps its old value (null on a first call), and every later
     * operation stays a logged no-op.
     */
    @Override
    public void init(Context context) {
        try {
            mDatabase = Room.databaseBuilder(
                            context.getApplicationContext(),
                            SecurityDatabase.class,
                            "security_tracker_database"
                    )
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The insert SQL maps an id of 0 to NULL, so a fresh Request with id 0 gets a new id from the
     * database, while a non-zero id that already exists aborts the insert and the exception is
     * swallowed here.
     */
    @Override
    public void insertRequest(final Request request) {
        if (request == null || mDatabase == null) {
            L.e(TAG, "request is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        mDatabase.requestDao().insertRequest(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * On success the callback runs on the UI thread with a list whose json values have already
     * gone through handleList; an empty table gives an empty list. An exception at any step skips
     * the callback entirely.
     */
    @Override
    public void queryAllRequests(final Callback callback) {
        if (callback == null || mDatabase == null) {
            L.e(TAG, "callback is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        final List<Request> list = mDatabase.requestDao().queryAllRequests();
                        // Runs on the worker thread before the hand-off, so the UI thread does no
                        // decryption work.
                        handleList(list);
                        UIThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(list);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @Override
    public void queryRequestByRequestId(final String requestId, final Callback callback) {
        if (TextUtils.isEmpty(requestId) || callback == null || mDatabase == null) {
            L.e(TAG, "requestId is empty or callback is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        final List<Request> list = mDatabase.requestDao().queryRequestByRequestId(requestId);
                        handleList(list);
                        UIThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(list);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Returns at most num rows, highest priority first. For example, with num = 2 and rows of
     * priority 5, 3, 5 and 1, the two rows with priority 5 come back. Ties in priority have no
     * defined order, because the query sorts only on that column.
     */
    @Override
    public void queryRequestsWithLimit(final int num, final Callback callback) {
        if (num <= 0 || callback == null || mDatabase == null) {
            L.e(TAG, "num is <= 0 or callback is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        final List<Request> list = mDatabase.requestDao().queryRequestsWithLimit(num);
                        handleList(list);
                        UIThreadUtils.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onSuccess(list);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Rewrites every column of the row whose id equals request.id. If no row has that id, nothing
     * changes and no error is raised.
     */
    @Override
    public void updateRequest(final Request request) {
        if (request == null || mDatabase == null) {
            L.e(TAG, "request is null");
            return;
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                if (mDatabase != null) {
                    try {
                        mDatabase.requestDao().updateRequest(request);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Mutates the Request objects in place rather than copying them. Entries for which
     * StringUtils.isEmpty is true keep their json unchanged. Because the objects are changed, a
     * queried Request later passed to updateRequest stores the json value that AESUtil.decrypt
     * returned. If decrypt throws, the whole query task's catch runs and the callback is skipped.
     */
    private void handleList(List<Request> list) {
        for (Request request : list) {
            String json = request.json;
            if (StringUtils.isEmpty(json)) {
                continue;
            }
            request.json = AESUtil.decrypt(json);
        }
    }

    public static final class Holder {
        public static final DatabaseManager INSTANCE = new DatabaseManager();

        public static DatabaseManager getInstance() {
            return INSTANCE;
        }
    }

}
