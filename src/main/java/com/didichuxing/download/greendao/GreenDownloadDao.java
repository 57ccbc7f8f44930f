/*
 * Implements DownloadDao on greenDAO, copying fields between DownloadInfo and the DownloadDbInfo
 * row entity in both directions. The constructor opens upgrade_download.db through DevOpenHelper,
 * so a schema version change wipes the stored records. Writes choose update or insert by whether
 * recordId is null, and a fresh insert writes the new key back into the caller's DownloadInfo so
 * that later updates reach the same row. Every public method is synchronized on this instance and
 * swallows exceptions: writes return silently and get returns null.
 */
package com.didichuxing.download.greendao;

import android.content.Context;

import com.didichuxing.download.engine.db.DownloadDao;
import com.didichuxing.download.engine.db.DownloadInfo;
import com.didichuxing.upgrade.util.UpLogger;

import java.util.ArrayList;
import java.util.List;

public class GreenDownloadDao implements DownloadDao {


    /**
     * Obtained once in the constructor and shared by all calls; the synchronized methods serialize
     * access to it.
     */
    public DownloadDbInfoDao dao;

    public static final String LOG_TAG = "UpgradeSDK_GreenDao";

    public GreenDownloadDao(Context context) {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(context, "upgrade_download.db", null);
        // getWritableDb opens or creates the file and runs onCreate or onUpgrade as needed before
        // the DaoMaster is built.
        DaoMaster daoMaster = new DaoMaster(helper.getWritableDb());
        DaoSession daoSession = daoMaster.newSession();
        dao = daoSession.getDownloadDbInfoDao();
    }

    @Override
    public synchronized void insert(DownloadInfo downloadInfo) {
        try {
            DownloadDbInfo info = new DownloadDbInfo();
            info.setEnd(downloadInfo.end);
            info.setFileSize(downloadInfo.fileSize);
            info.setStart(downloadInfo.start);
            info.setThreadId(downloadInfo.threadId);
            info.setProgress(downloadInfo.progress);
            info.setUrl(downloadInfo.url);
            info.setId(downloadInfo.recordId);
            // greenDAO deletes by key, so only the id set above matters here; a null recordId
            // makes the call throw, and the catch ignores it.
            dao.delete(info);
        } catch (Exception e) {
            //如果获取dao失败或者执行删除失败 则不处理
        }
    }

    @Override
    public synchronized void update(DownloadInfo downloadInfo) {
        try {
            DownloadDbInfo info = new DownloadDbInfo();
            info.setEnd(downloadInfo.end);
            info.setFileSize(downloadInfo.fileSize);
            info.setStart(downloadInfo.start);
            info.setThreadId(downloadInfo.threadId);
            info.setProgress(downloadInfo.progress);
            info.setUrl(downloadInfo.url);
            // size travels in the lastUpdate column; get reverses this mapping.
            info.setLastUpdate(downloadInfo.size);
            Long recordId = downloadInfo.recordId;
            // A null recordId means the record was never saved, so it is inserted and gets an id;
            // otherwise the row with that id is overwritten.
            if (recordId == null) {
                //不存在，会执行该方法
                insertInfo(downloadInfo);
            } else {
                //存在当前数据库中
                info.setId(recordId);
                dao.update(info);//直接更新
            }
            UpLogger.debug(LOG_TAG, "更新数据库中的数据" + downloadInfo);
        } catch (Exception e) {
        }
    }

    /**
     * 此方法会将新的记录ID存到 downloadInfo 中
     */
    public final synchronized void insertInfo(DownloadInfo downloadInfo) {
        try {
            DownloadDbInfo info = new DownloadDbInfo();
            info.setEnd(downloadInfo.end);
            info.setFileSize(downloadInfo.fileSize);
            info.setStart(downloadInfo.start);
            info.setThreadId(downloadInfo.threadId);
            info.setProgress(downloadInfo.progress);
            info.setUrl(downloadInfo.url);
            info.setLastUpdate(downloadInfo.size);
            // Clearing the id lets the database assign a new key even if the caller's DownloadInfo
            // already held one.
            info.setId(null);
            long insert = dao.insert(info);
            // dao.insert returns the new row id; storing it here sends the next update call to
            // dao.update instead of another insert.
            downloadInfo.recordId = insert;
        } catch (Exception e) {
        }
    }

    @Override
    public synchronized List<DownloadInfo> get(String url) {
        try {
            List<DownloadInfo> downloadDbInfos = new ArrayList<>();
            // Returns every row whose URL matches exactly, one per stored record; an unmatched URL
            // gives an empty list, not null.
            List<DownloadDbInfo> list = dao.queryBuilder()
                    .where(DownloadDbInfoDao.Properties.Url.eq(url))
                    .build()
                    .list();//执行查询操作
            //封装查询获得的数据
            for (DownloadDbInfo dbInfo : list) {
                DownloadInfo info = new DownloadInfo();
                info.progress = dbInfo.getProgress();
                info.start = dbInfo.getStart();
                info.end = dbInfo.getEnd();
                info.threadId = dbInfo.getThreadId();
                info.fileSize = dbInfo.getFileSize();
                info.size = dbInfo.getLastUpdate();
                info.url = dbInfo.getUrl();
                info.recordId = dbInfo.getId();
                downloadDbInfos.add(info);
            }
            return downloadDbInfos;
        } catch (Exception e) {
            // Null signals a failed query, as distinct from the empty list returned when nothing
            // matches.
            return null;
        }
    }
}
