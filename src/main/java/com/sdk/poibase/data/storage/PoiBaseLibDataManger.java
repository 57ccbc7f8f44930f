/*
 * Keeps a per-user history of recently used places in a local greenDAO database. At startup it
 * picks an encrypted file, a fallback encrypted file or a plain file, and SharedPreferences flags
 * remember which one to reuse. Setup creates the new table, copies rows out of the old table and
 * then empties it. Writes, reads and merges run on greenDAO async sessions and hand their results
 * to the main thread. Each row has a status: 0 waits for upload, 1 is synced, 2 is deleted locally
 * but not yet reported. A batch call uploads rows with status 0 or 2, then promotes 0 to 1 and
 * removes 2, and a shared synced flag it sets decides how later inserts and deletes behave. Most
 * methods do nothing while the DAO fields are null, so init must run first.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didi.security.wireless.adapter.SecurityWrapper;
import com.google.gson.Gson;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.data.storage.auto.DaoMaster;
import com.sdk.poibase.data.storage.auto.DaoSession;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecDao;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.homecompany.AddressStore;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.util.ParamUtil;
import com.sdk.poibase.util.PoiBaseLibCommonUtil;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.greendao.async.AsyncSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Process-wide store reached through getInstance; all state lives in instance fields that
 * initWithUserId fills once and the other methods read.
 */
public class PoiBaseLibDataManger {
    public static final String logTag = "PoiBaseLibDataManger";
    /**
     * File used for the encrypted database under a key fetched at runtime.
     */
    public static final String encryptedDbName = "poi_base_lib_task_data_encrypt.db";
    /**
     * Separate encrypted file used after an earlier encrypted open failed; it is opened with the
     * alias string itself as the key, so it never depends on the runtime key lookup.
     */
    public static final String encryptedDefaultDbName = "poi_base_lib_task_data_encrypt_default.db";
    /**
     * Unencrypted file, used once the downgrade switch or the stored flag selects it; after that
     * the flag keeps every later launch on this file.
     */
    public static final String plainDbName = "poi_base_lib_task_data_default.db";
    public static final String secretKeyAlias = "REC_DB_KEY_VALUE";
    /**
     * DAO for the old table; it is only read and then emptied by backupLegacyRecords.
     */
    public PoiBaseLibDataBaseEntityForRecDao recDao;
    /**
     * DAO for the current table that every insert, query, merge, delete and sync works on.
     */
    public PoiBaseLibDataBaseEntityForRecNewDao recNewDao;
    public DaoSession daoSession;
    public Context context;
    public DaoMaster.DevOpenHelper devOpenHelper;
    /**
     * Becomes true only at the end of setupDatabase, so a failed open leaves it false and a later
     * init call tries again.
     */
    public boolean dbInitialized;
    public static final String defaultLanguage = "zh-CN";
    /**
     * Bound to the main looper; notifyComposeListener uses it to move results off the
     * async-session worker thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Business id whose start addresses are never stored or returned; the merge for ride hailing
     * also always queries this id.
     */
    public static final String carHailingBusiness = "car_hailing";
    public static final String dolphinBusiness = "dolphin";
    //加密数据库出现异常标记
    public static final String prefKeyEncryptError = "KEY_DATABASE_ENCRYPT_ERROR";
    //是否使用了非加密数据库
    public final static String prefKeyUsedNoEncrypt = "KEY_USED_NO_ENCRYPT_DATABASE";

    /**
     * Holder idiom: the instance is built when the holder class is first loaded, which happens on
     * the first getInstance call.
     */
    public static class SingletonHolder {
        public static PoiBaseLibDataManger instance = new PoiBaseLibDataManger();
    }

    public static PoiBaseLibDataManger getInstance() {
        return SingletonHolder.instance;
    }

    private PoiBaseLibDataManger() {
    }

    /**
     * Same as initWithUserId with an empty user id, so the per-user downgrade switch is checked
     * for "".
     */
    public void init(@NonNull Context context) {
        initWithUserId(context, "");
    }

    /**
     * 初始化数据库
     */
    public void initWithUserId(@NonNull Context context, String userId) {
        // A second call after a successful open returns here without reopening anything.
        if (this.context != null && recDao != null) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger init repeat return");
            return;
        }
        try {
            // A null context skips this assignment and then fails on getSharedPreferences below;
            // the catch only logs and tracks that failure.
            if (context != null) {
                this.context = context;
            }

            // Reached when an earlier call finished setup but recDao is still unset.
            if (dbInitialized) {
                return;
            }

            // The preferences file is named after this class, and createDataBase and its retry
            // write the same two flags here.
            SharedPreferences sharedPreferences = context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
            boolean isUsedNoEncrypt = sharedPreferences.getBoolean(prefKeyUsedNoEncrypt, false); //标记是否是使用了非加密数据库
            boolean isEncryptError = sharedPreferences.getBoolean(prefKeyEncryptError, false); //加密数据库是否出现异常
            //创建数据库
            createDataBase(userId, isUsedNoEncrypt, isEncryptError);
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitError(e.getMessage());
            e.printStackTrace();
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger init exception1: " + e.getMessage());
        }
    }

    /**
     * 创建数据库
     * @param isUsedNoEncrypt 是否使用非加密数据库
     * @param isEncryptError 加密数据库是否异常了
     */
    public final void createDataBase(String userId, boolean isUsedNoEncrypt, boolean isEncryptError) {
        // Tries the plain path or the encrypted path once. On a failure in the normal encrypted
        // mode it records the error and calls itself with isEncryptError true. The retry passes
        // true, so a second failure just returns and the manager stays uninitialized.
        PoiBaseBamaiLog.info(logTag, "createDataBase isEncryptError：" + isEncryptError);
        try {
            // Either flag leads to the plain file. Saving the flag afterwards keeps later launches
            // on the plain file even if the remote switch is turned off again.
            if (isUsedNoEncrypt
                    || PoiBaseLibApolloUtil.isDbNoEncryptEnabled(userId)) {//进入降级开关不使用加密数据库
                //如果之前使用过非加密数据库 或者 已经降级处理走了默认处理方案就继续使用非加密数据库
                PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger use no encrypt database");
                devOpenHelper = new DaoMaster.DevOpenHelper(context, plainDbName, null);
                setupDatabase(devOpenHelper.getReadableDb());
                SharedPreferences sharedPreferences = context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
                sharedPreferences.edit().putBoolean(prefKeyUsedNoEncrypt, true).apply();
            } else {//走加密数据库
                //获取开启加密数据库
                devOpenHelper = new DaoMaster.DevOpenHelper(context, isEncryptError ? encryptedDefaultDbName : encryptedDbName, null);
                //通过SecurityWrapper动态获取密钥，获取失败时沿用默认值
                String secretKey = secretKeyAlias;
                // The runtime key is only fetched in normal mode. If the fetch throws, the alias
                // string is used as the key, which matches the fallback file's key but not the
                // normal file's key.
                if (!isEncryptError) {
                    try {
                        secretKey = SecurityWrapper.getSecretKey(secretKeyAlias);
                    } catch (Exception e) {
                        PoiBaseLibTrack.trackDataInitError(e.getMessage());
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger init getSecretKey exception: " + e.getMessage());
                    }
                }
                setupDatabase(devOpenHelper.getEncryptedReadableDb(secretKey));
            }
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitError("isEncryptError：" + isEncryptError + "_" + e.getMessage());
            e.printStackTrace();
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger init createDataBase exception: " + e.getMessage());
            // Second failure: nothing more is tried, and every DAO field stays null.
            if (isEncryptError) {
                return;
            }

            PoiBaseBamaiLog.info(logTag, "解密失败，重建数据库");
            SharedPreferences sharedPreferences = context.getSharedPreferences(this.getClass().getName(), Context.MODE_PRIVATE);
            // Saved before the retry so that the next launch goes straight to the fallback file
            // without first trying the broken one.
            sharedPreferences.edit().putBoolean(prefKeyEncryptError, true).apply();
            createDataBase(userId, isUsedNoEncrypt, true);
        }
    }

    /**
     * Order matters: the new table is created (the true flag means only if it does not exist)
     * before the session is built and before backupLegacyRecords inserts into it. The initialized
     * flag is set last, so it is false whenever any earlier step throws.
     */
    public final void setupDatabase(Database database) {
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(database, true);
        //创建sql Session
        daoSession = new DaoMaster(database).newSession();
        recDao = daoSession.getPoiRecDao();
        recNewDao = daoSession.getPoiRecNewDao();
        // Runs on every startup; once the old table has been emptied it returns after one query.
        backupLegacyRecords();
        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger init Success");
        dbInitialized = true;
    }

    /**
     * 备份为新表数据
     * 在备份完成以后删除旧表数据
     */
    public final void backupLegacyRecords() {
        // Migration from the old table to the new one. For each distinct source value it copies
        // the 100 newest rows of three groups: ride-hailing end points, dolphin start points and
        // dolphin end points. Ride-hailing start points are not copied, matching the rule in
        // insertRecPoi. The whole old table is then deleted. Copy and delete run in one async
        // transaction, so they commit together.
        if (daoSession == null || recDao == null) {
            return;
        }
        try {
            //查询旧db操作（整合查询）
            List<PoiBaseLibDataBaseEntityForRec> recList = recDao.queryBuilder().list();
            // An empty old table means an earlier run already migrated, or there was nothing to
            // migrate.
            if (CollectionUtil.isEmpty(recList)) {
                PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec recList is empty return");
                return;
            }
            //获取旧表所有用户id
            final Set<String> ids = new HashSet<>(); //去重
            for (PoiBaseLibDataBaseEntityForRec entity : recList) {
                ids.add(entity.getSource());
            }

            // The work is queued on the async session, so this method returns before any row is
            // copied.
            AsyncSession asyncSession = daoSession.startAsyncSession();
            //查询旧表
            Runnable backupRunnable = new Runnable() {
                @Override
                public void run() {

                    for (String id : ids) {
                        // Address type 2 is an end point. Newest rows come first, so the 100 limit
                        // keeps the most recent ones.
                        List<PoiBaseLibDataBaseEntityForRec> carEndList = recDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(id)
                                        , PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(carHailingBusiness)
                                        , PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                .limit(100).list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endCarList = convertToNewEntities(carEndList);
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endCarList: " + endCarList.size());
                        recNewDao.insertInTx(endCarList);

                        List<PoiBaseLibDataBaseEntityForRec> dolphinStartList = recDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(id)
                                        , PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(dolphinBusiness)
                                        , PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(1))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                .limit(100)
                                .list();
                        List<PoiBaseLibDataBaseEntityForRecNew> startDolphinList = convertToNewEntities(dolphinStartList);
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec startDolphinList: " + startDolphinList.size());
                        recNewDao.insertInTx(startDolphinList);


                        List<PoiBaseLibDataBaseEntityForRec> dolphinEndList = recDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecDao.Properties.User_id.eq(id)
                                        , PoiBaseLibDataBaseEntityForRecDao.Properties.Business_id.eq(dolphinBusiness)
                                        , PoiBaseLibDataBaseEntityForRecDao.Properties.AddressType.eq(2))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecDao.Properties.SaveTime)
                                .limit(100)
                                .list();
                        List<PoiBaseLibDataBaseEntityForRecNew> endDolphinList = convertToNewEntities(dolphinEndList);
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger backupPoiBaseLibDataBaseEntityForRec endDolphinList: " + endDolphinList.size());
                        recNewDao.insertInTx(endDolphinList);


                    }
                    // Deletes every old row, including those beyond the 100 limit and the
                    // ride-hailing start rows, which are never copied.
                    recDao.queryBuilder().buildDelete().executeDeleteWithoutDetachingEntities();
                }
            };
            asyncSession.runInTx(backupRunnable);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 将地址历史同步到服务端
     */
    public void syncPoiList(PoiSelectParam param, boolean searchSwitch, IHttpListener<HttpResultBase> listener) {
        // Public entry that always asks for the sync flag to be updated; checkBatchUpdateRecInfo
        // calls syncPoiListForRec directly with false.
        syncPoiListForRec(param, searchSwitch, listener, true);
    }

    /**
     * @param rpcPoi      需要插入的POI数据
     * @param addressType 类别 起点、终点、经停点
     * @param businessId  业务线
     */
    public void insertRecPoi(final RpcPoi rpcPoi, final int cityId, final int addressType, final String userId, final String businessId) {
        // Stores one place for a user. Within one async transaction it deletes any row with the
        // same poi id in the same user, business and type, trims the history and inserts the new
        // row. A repeat visit therefore moves the place to the top instead of adding a duplicate.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return;
        }
        if (rpcPoi == null || rpcPoi.base_info == null) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec rpcPoi == null return");
            return;
        }
        // Type 1 is a start point; start points are never stored for ride hailing.
        if (carHailingBusiness.equals(businessId)
                && addressType == 1) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return;
        }

        // 经停点按终点处理
        int localAddressType = addressType;
        if (localAddressType == 5) {
            localAddressType = 2;
        }

        // Only start (1) and end (2) remain valid after mapping 5 to 2; any other type, such as 3,
        // is dropped here.
        if (localAddressType != 1 && localAddressType != 2) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + localAddressType);
            return;
        }

        // Read on the caller's thread before the transaction is queued, so the new row gets the
        // flag value from the moment of the call.
        boolean isSync = PoiBaseLibCommonUtil.isSynced(context);

        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec cityId: " + cityId + " addressType: " + localAddressType + " userId: " + userId + " syncStatus: " + isSync);

        final int finalAddressType = localAddressType;
        // The insert works on this copy, not on the caller's object, which the caller may change
        // after this method returns.
        final RpcPoi copiedPoi = PoiBaseLibDataUtil.copyPoi(rpcPoi, businessId);

        // With no open database the place is dropped silently, and no error reaches the caller.
        if (daoSession != null && recNewDao != null) {
            //以userId，addressType，businessId，方向不变，地址拉进来重复的，只保留最新的，重复的去掉不变
            AsyncSession asyncSession = daoSession.startAsyncSession();

            //写入新数据库
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {


                    //地址不能重复存储，需要先删除存量重复的地址
                    String poiId = copiedPoi.base_info != null ? copiedPoi.base_info.poi_id : "";
                    removeDuplicateRecords(businessId, finalAddressType, userId, poiId);

                    //移除超出部分数据
                    trimOverflowRecords(businessId, finalAddressType, userId);
                    PoiBaseLibDataBaseEntityForRecNew entity = PoiBaseLibDataUtil.toDbEntity(copiedPoi, userId, finalAddressType, businessId, isSync);
                    // An insert that throws is only logged; the duplicate delete and the trim
                    // before it stay in the same transaction.
                    if (recNewDao != null && entity != null) {
                        try {
                            long result = recNewDao.insert(entity);
                            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec result: " + result);
                        } catch (Exception e) {
                            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec exception: " + e.getMessage());
                        }
                    }
                }
            });
        }
    }

    /**
     * 删除超出数量上限的数据
     */
    public final void trimOverflowRecords(String businessId, int finalAddressType, String userId) {
        // Keeps at most 99 live rows (status 0 or 1) for one user, business and type by deleting
        // everything past the 99 newest. Example: 120 matching rows give indices 99 to 119, and
        // those 21 rows are deleted. Because of the limit of 100, one call removes at most 100
        // rows. Rows with status 2 are not counted or deleted.
        if (recNewDao == null) {
            return;
        }

        try {
            List<PoiBaseLibDataBaseEntityForRecNew> overData = recNewDao.queryBuilder()
                    .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId)
                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType)
                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                    .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                    .offset(99)
                    .limit(100)
                    .list();
            if (!CollectionUtil.isEmpty(overData)) {
                PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec overData size: " + overData.size());
                recNewDao.deleteInTx(overData);
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec overData exception: " + e.getMessage());
        }
    }

    /**
     * 移除重复的数据
     */
    public final void removeDuplicateRecords(String businessId, int finalAddressType, String userId, String poiId) {
        // Deletes every row for this user, business and type with the given poi id, whatever its
        // status, including tombstones with status 2 that are still waiting to be reported.
        if (recNewDao == null) {
            return;
        }

        try {
            recNewDao.queryBuilder()
                    .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId)
                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalAddressType)
                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiId))
                    .buildDelete().executeDeleteWithoutDetachingEntities();
        } catch (Exception e) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec repeat exception: " + e.getMessage());
        }
    }

    /**
     * 将接口推荐数据与本地记录组合
     */
    public void composeRecList(final ArrayList<RpcPoi> recPoiList, final int cityId, final int addressType, final String userId, final @NonNull OnComposeRecPoiListener listener) {
        // Merges server recommendations with up to 15 recent local end points and delivers the
        // list through the listener on the main thread. Local rows come first and keep their
        // order. A remote entry is appended only if no local entry has the same non-empty poi id.
        // Example: local [A, B] and remote [B, C] give [A, B, C], where B is the local copy.
        if (listener == null) {
            return;
        }

        // Start points are not merged; the server list is returned as given.
        if (addressType == 1) {
            notifyComposeListener(listener, recPoiList);
            return;
        }

        // 经停点按终点处理
        int localAddressType = addressType;
        if (localAddressType == 5) {
            localAddressType = 2;
        }

        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeForRecListWithLocal cityId: " + cityId + " addressType: " + localAddressType + " userId: " + userId);


        if (daoSession != null && recNewDao != null) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            final int finalLocalAddressType = localAddressType;
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {

                    ArrayList<RpcPoi> localList = new ArrayList<>();
                    try {
                        QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> recPoiQueryBuilder = recNewDao.queryBuilder();
                        // The business is fixed to ride hailing whatever the caller wants, and
                        // unlike queryRecentPoiList the city must match too.
                        recPoiQueryBuilder
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(carHailingBusiness)
                                        ,PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalLocalAddressType)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                                .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                .limit(15);
                        List<PoiBaseLibDataBaseEntityForRecNew> list = recPoiQueryBuilder.list();
                        localList.addAll(PoiBaseLibDataUtil.toRpcPoiList(context, list));

                    } catch (Exception e) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeWithGetRecPoiList exception: " + e.getMessage());
                    }

                    //按照规则标记数据
                    markLocalPois(recPoiList, false);
                    markLocalPois(localList, true);

                    // An empty or null server list returns the local list alone, which may itself
                    // be empty.
                    if (CollectionUtil.isEmpty(recPoiList)) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeWithGetRecPoiList recPoiList empty return local");
                        notifyComposeListener(listener, localList);
                        return;
                    }
                    if (CollectionUtil.isEmpty(localList)) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeWithGetRecPoiList local empty return recPoi");
                        notifyComposeListener(listener, recPoiList);
                        return;
                    }

                    //建议数据和接口数据准备好后，进行显示组装
                    ArrayList<RpcPoi> resultList = new ArrayList<>();
                    //1 本地数据和历史列表数据有可能重复，取建议数据
                    resultList.addAll(localList);
                    //2 追加历史列表不存在建议的数据
                    for (int i = 0; i < recPoiList.size(); i++) {
                        boolean b = true;
                        for (int j = 0; j < localList.size(); j++) {
                            // A remote entry with an empty poi id never matches, so it is always
                            // appended.
                            if (recPoiList.get(i).hasBaseInfo()
                                    && localList.get(j).hasBaseInfo()
                                    && !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id)
                                    && recPoiList.get(i).base_info.poi_id.equals(localList.get(j).base_info.poi_id)) {
                                b = false;
                                break;
                            }
                        }
                        if (b) {
                            resultList.add(recPoiList.get(i));
                        }
                    }
                    PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeWithGetRecPoiList resultList: " + resultList.size());
                    notifyComposeListener(listener, resultList);
                }
            });
        } else {
            notifyComposeListener(listener, recPoiList);
        }

    }

    /**
     * 输出结果数据
     */
    public final void notifyComposeListener(OnComposeRecPoiListener listener, ArrayList<RpcPoi> rpcPoiList) {
        // Callers on the main thread get the result right away; callers on any other thread, such
        // as the async-session worker, get it through a posted Runnable later.
        if (listener == null) {
            return;
        }
        if (Thread.currentThread() == mainHandler.getLooper().getThread()){
            listener.onComposeResult(rpcPoiList);
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onComposeResult(rpcPoiList);
                }
            });
        }

    }

    /**
     * 旧entity对象转新entity对象
     */
    public final List<PoiBaseLibDataBaseEntityForRecNew> convertToNewEntities(List<PoiBaseLibDataBaseEntityForRec> recList) {
        // Maps old rows to new ones. recId takes the poi id, the language is fixed and the status
        // follows the current sync flag: 1 if synced, otherwise 0 so the next upload picks the row
        // up. The stored JSON comes from an AddressStore lookup with its poi tags cleared. When
        // the lookup finds nothing, the JSON is left unset.
        List<PoiBaseLibDataBaseEntityForRecNew> list = new ArrayList<>();
        if (CollectionUtil.isEmpty(recList)) {
            return list;
        }

        if (CollectionUtil.isEmpty(recList)) {
            return list;
        }

        for (PoiBaseLibDataBaseEntityForRec olderEntity : recList) {
            PoiBaseLibDataBaseEntityForRecNew newEntity = new PoiBaseLibDataBaseEntityForRecNew();
            newEntity.setPoiId(olderEntity.getPoiId());
            newEntity.setAddress(olderEntity.getAddress());
            newEntity.setPoiType(olderEntity.getPoiType());
            newEntity.setSourceTag(olderEntity.getRecId());
            newEntity.setCityId(olderEntity.getCityId());
            newEntity.setExtraTag(olderEntity.getExtraTag());
            newEntity.setPoiName(olderEntity.getPoiName());
            newEntity.setSaveTime(olderEntity.getSaveTime());
            newEntity.setSource(olderEntity.getSource());
            //recId直接沿用poi id
            newEntity.setRecId(olderEntity.getPoiId());
            newEntity.setLang(defaultLanguage);

            // Read once per row; it only depends on the context, so within one call every row gets
            // the same status.
            boolean isSync = PoiBaseLibCommonUtil.isSynced(context);
            if (isSync) {
                //如果已经上传了服务器，就是有效状态
                newEntity.setStatus(1);
            } else {
                //如果是本地，等待用户上传服务器
                newEntity.setStatus(0);
            }

            RpcPoi rpcPoi = AddressStore.getPoi(context, olderEntity.getSourceTag());
            if (rpcPoi != null && rpcPoi.base_info != null) {
                if (rpcPoi.extend_info != null && dolphinBusiness.equals(olderEntity.getRecId())) {
                    rpcPoi.extend_info.poi_left_icon = "https://cdn.example/static/img/QDKEyf7FwI1627973501749.png";
                }
                //清空poi tag
                if (rpcPoi.base_info != null && rpcPoi.base_info.poi_tag != null) {
                    rpcPoi.base_info.poi_tag.clear();
                }
                newEntity.setPoiJson(new Gson().toJson(rpcPoi));
            }

            list.add(newEntity);
        }
        return list;
    }

    /**
     * 上传同步数据参数构建
     * @param searchSwitch 是否需要上传近期历史数据（true：需要上传近期历史数据，false：不需要上传近期历史数据）
     */
    public final void syncPoiListForRec(final PoiSelectParam selectParam, final boolean searchSwitch, final IHttpListener<HttpResultBase> listener, final boolean needSetSyncFlag) {
        // Uploads the user's history state. With searchSwitch, rows with status 0 or 2 go into the
        // request, and on a success with errno 0, rows with status 0 become 1 and rows with status
        // 2 are deleted. Without searchSwitch, only the switch value is sent. The caller's
        // listener is notified after this bookkeeping.
        if (context == null) {
            return;
        }
        final BatchUpdateParam batchParam = ParamUtil.toBatchUpdateParamFromSelect(selectParam);
        batchParam.requestScene = "search_history";
        // The user id comes from the select param; without one, nothing is sent and the listener
        // is never called.
        if (TextUtils.isEmpty(batchParam.userId)) {
            return;
        }
        if (searchSwitch) {
            batchParam.searchSwitch = 1;
            //同步状态为0（待上传）和2（用户删除、待同步删除）的数据
            if (recNewDao != null) {
                // If the DAO is null, poi_info is left as built by the converter and the request
                // is still sent.
                batchParam.poi_info = PoiBaseLibDataUtil.buildBatchParams(recNewDao.queryBuilder()
                        .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(batchParam.userId)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(0, 2))
                        .list());
            }
        } else {
            batchParam.searchSwitch = 0;
        }
        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger syncPoiListForRec batchUpdateParam: " + batchParam + " syncSwitch: " + searchSwitch);

        final BatchUpdateParam finalBatchParam = batchParam;
        PoiBaseApiFactory.createPoiBaseApi(context).batchUpdate(batchParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // A non-zero errno is handled like a network failure for the sync flag, but the
                // listener still gets onSuccess with the result.
                if (result.errno == 0) {
                    if (searchSwitch) {
                        if (recNewDao == null) {
                            return;
                        }

                        //将所有同步的数据置为有效
                        List<PoiBaseLibDataBaseEntityForRecNew> recPoiList = recNewDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(finalBatchParam.userId)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(0)).list();
                        for (PoiBaseLibDataBaseEntityForRecNew entity : recPoiList) {
                            entity.setStatus(1);
                        }
                        recNewDao.updateInTx(recPoiList);

                        //将所有同步的数据删除
                        List<PoiBaseLibDataBaseEntityForRecNew> deleteList = recNewDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(finalBatchParam.userId)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.eq(2)).list();
                        recNewDao.deleteInTx(deleteList);

                        // A full successful upload marks the history as synced, so later deletes
                        // remove rows instead of leaving tombstones.
                        setSyncFlag(needSetSyncFlag, true);

                    } else {
                        setSyncFlag(needSetSyncFlag, false);
                    }
                } else {
                    // On failure the flag gets the opposite value to a success: false after a
                    // failed full upload, true after a failed switch-only call.
                    clearSyncFlag(needSetSyncFlag, searchSwitch);
                }

                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onFail(IOException e) {
                clearSyncFlag(needSetSyncFlag, searchSwitch);

                if (listener != null) {
                    listener.onFail(e);
                }
            }
        });
    }

    /**
     * 标记本地或者线上
     *
     * @param isLocal
     */
    public final void markLocalPois(ArrayList<RpcPoi> rpcPoiList, boolean isLocal) {
        // A null or empty list is left untouched.
        if (CollectionUtil.isEmpty(rpcPoiList)) {
            return;
        }
        for (RpcPoi rpcPoi : rpcPoiList) {
            rpcPoi.isLocal = isLocal;
        }
    }

    /**
     * 重置同步状态
     */
    public final void clearSyncFlag(boolean needSetSyncFlag, boolean searchSwitch) {
        // With needSetSyncFlag false the shared flag is not changed, as in the background check
        // from checkBatchUpdateRecInfo.
        if (!needSetSyncFlag) {
            return;
        }
        if (searchSwitch) {
            //要把同步状态标志改为未同步
            PoiBaseLibCommonUtil.setSynced(context, false);
        } else {
            //要把同步状态标志改为同步
            PoiBaseLibCommonUtil.setSynced(context, true);
        }
    }

    /**
     * 设置同步状态
     */
    public final void setSyncFlag(boolean needSetSyncFlag, boolean isSync) {
        // Writes the synced flag as given when the caller asked for flag updates.
        if (!needSetSyncFlag) {
            return;
        }
        if (isSync) {
            PoiBaseLibCommonUtil.setSynced(context, true);
        } else {
            PoiBaseLibCommonUtil.setSynced(context, false);
        }
    }

    public void checkSyncWithAddress(final AddressParam addressParam, boolean uniqueUserId) {
        // Converts the address param and runs the same pending-upload check.
        PoiSelectParam selectParam = ParamUtil.toPoiSelectParam(addressParam);
        checkBatchUpdateRecInfo(selectParam, uniqueUserId);
    }
    
    public void checkBatchUpdateRecInfo(final PoiSelectParam param , boolean uniqueUserId) {
        // Runs only for callers that pass uniqueUserId. Counts the user's rows waiting for upload
        // or deletion (status 0 or 2) and, if there are any, starts an upload with no listener
        // that leaves the synced flag alone.
        if (!uniqueUserId) {
            return;
        }
        if (param == null) {
            return;
        }
        if (daoSession != null && recNewDao != null) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {

                    String userId = param.getUserId();
                    // Falls back to the public userId field when the getter returns an empty
                    // value.
                    if (TextUtils.isEmpty(userId)) {
                        userId = param.userId;
                    }
                    long count = recNewDao.queryBuilder()
                            .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status
                                            .in(2, 0)
                                    , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                            .buildCount()
                            .count();
                    if (count > 0) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger checkBatchUpdateRecInfoSync result: " + count);
                        // Called from the async worker; the network request itself is started by
                        // the API object created in syncPoiListForRec.
                        syncPoiListForRec(param, true, null, false);
                    }
                }
            });

        }
    }

    /**
     * 查询最近上下车地址
     */
    public ArrayList<RpcPoi> queryRecentPoiList(final int cityId, final int addressType, String userId, String businessId) {
        // Synchronous read on the caller's thread: up to 15 newest live rows for one user,
        // business, type and city. It returns null instead of an empty list for a rejected
        // argument, a closed database, no rows or a query error.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec businessId isEmpty return");
            return null;
        }
        if (carHailingBusiness.equals(businessId)
                && addressType == 1) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec carHailing address start return");
            return null;
        }

        // 经停点按终点处理
        int localAddressType = addressType;
        if (localAddressType == 5) {
            localAddressType = 2;
        }

        // Same address rules as insertRecPoi, so a query never asks for data that can never have
        // been stored.
        if (localAddressType != 1 && localAddressType != 2) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec addressType not valid addressType: " + localAddressType);
            return null;
        }


        if (daoSession != null && recNewDao != null) {
            final String finalBusinessId = businessId;
            final int finalLocalAddressType = localAddressType;
            try {
                QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> recPoiQueryBuilder = recNewDao.queryBuilder();
                recPoiQueryBuilder
                        .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(finalBusinessId)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(finalLocalAddressType)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.City_id.eq(cityId)
                                , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                        .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                        .limit(15);
                List<PoiBaseLibDataBaseEntityForRecNew> list = recPoiQueryBuilder.list();
                if (!CollectionUtil.isEmpty(list)) {
                    return PoiBaseLibDataUtil.toRpcPoiList(context, list);
                }
            } catch (Exception e) {
                PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger insertSingBasePoiForRec exception e:" + e.getMessage());
            }

        }
        return null;
    }

    /**
     * 将dolphin业务线的推荐数据与本地终点记录组合
     * @param recId 从该条记录之后开始取本地数据
     * @param recCount 本地数据条数
     */
    public void composeDolphinRecList(final ArrayList<RpcPoi> recPoiList, final String userId, final String recId, final int recCount,@NonNull final OnComposeRecPoiListener listener) {
        // Merges server recommendations with local dolphin end points, paged by an anchor. With a
        // recId it takes up to recCount rows after the row whose recId matches, within the 100
        // newest. Without one it takes the recCount newest. The merge then follows composeRecList:
        // local first, then server entries whose poi id is not local.
        if (listener == null) {
            return;
        }
        // A zero or negative count asks for no local rows, so the server list is returned as
        // given.
        if (recCount <= 0) {
            notifyComposeListener(listener, recPoiList);
            return;
        }
        PoiBaseBamaiLog.info(logTag, "composeForDolphinRecListWithLocal addressType:end "
                + " userId: " + userId
                + " recId: " + recId
                + " recCount: " + recCount);
        if (daoSession != null && recNewDao != null) {
            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    ArrayList<RpcPoi> localList = new ArrayList<>();
                    try {
                        // An empty recId means the first page; a set recId continues after the row
                        // returned last time.
                        if (!TextUtils.isEmpty(recId)) {
                            QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> recPoiQueryBuilder = recNewDao.queryBuilder();
                            recPoiQueryBuilder
                                    .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(dolphinBusiness)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(2)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                                    .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                    .limit(100);
                            List<PoiBaseLibDataBaseEntityForRecNew> list = recPoiQueryBuilder.list();
                            List<PoiBaseLibDataBaseEntityForRecNew> newList = new ArrayList<>();
                            for (int i = 0; i < list.size(); i++) {
                                PoiBaseLibDataBaseEntityForRecNew entity = list.get(i);
                                if (recId.equals(entity.getRecId())) {
                                    // The slice starts at the anchor itself, and the anchor is
                                    // then dropped. Example: recCount 5 with the anchor at index 3
                                    // takes indices 3..8, then keeps 4..8, which is 5 rows.
                                    newList = list.subList(i, Math.min(recCount + i + 1, list.size()));
                                    break;
                                }
                            }
                            // If the anchor is not among the 100 newest rows, newList stays empty
                            // and the method ends up returning only the server list.
                            if (newList.size() > 0) {
                                newList = newList.subList(1, newList.size());
                            }
                            localList.addAll(PoiBaseLibDataUtil.toRpcPoiList(context, newList));
                        } else {
                            QueryBuilder<PoiBaseLibDataBaseEntityForRecNew> recPoiQueryBuilder = recNewDao.queryBuilder();
                            recPoiQueryBuilder
                                    .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(dolphinBusiness)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(2)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Status.in(1, 0))
                                    .orderDesc(PoiBaseLibDataBaseEntityForRecNewDao.Properties.SaveTime)
                                    .limit(recCount);
                            List<PoiBaseLibDataBaseEntityForRecNew> list = recPoiQueryBuilder.list();
                            localList.addAll(PoiBaseLibDataUtil.toRpcPoiList(context, list));
                        }

                    } catch (Exception e) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeForDolphinRecListWithLocal exception: " + e.getMessage());
                    }

                    if (CollectionUtil.isEmpty(recPoiList)) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeForDolphinRecListWithLocal recPoiList empty return local");
                        notifyComposeListener(listener, localList);
                        return;
                    }
                    if (CollectionUtil.isEmpty(localList)) {
                        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeForDolphinRecListWithLocal local empty return recPoi");
                        notifyComposeListener(listener, recPoiList);
                        return;
                    }

                    //建议数据和接口数据准备好后，进行显示组装
                    ArrayList<RpcPoi> resultList = new ArrayList<>();
                    //1 本地数据和历史列表数据有可能重复，取建议数据
                    resultList.addAll(localList);
                    //2 追加历史列表不存在建议的数据
                    for (int i = 0; i < recPoiList.size(); i++) {
                        boolean b = true;
                        for (int j = 0; j < localList.size(); j++) {
                            if (recPoiList.get(i).hasBaseInfo()
                                    && localList.get(j).hasBaseInfo()
                                    && !TextUtils.isEmpty(recPoiList.get(i).base_info.poi_id)
                                    && recPoiList.get(i).base_info.poi_id.equals(localList.get(j).base_info.poi_id)) {
                                b = false;
                                break;
                            }
                        }
                        if (b) {
                            resultList.add(recPoiList.get(i));
                        }
                    }
                    PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger composeForDolphinRecListWithLocal resultList: " + resultList.size());
                    notifyComposeListener(listener, resultList);
                }
            });
        } else {
            notifyComposeListener(listener, recPoiList);
        }

    }

    /**
     * 删除当前用户在该业务线下的poi点
     */
    public void deletePoiListByBusinessId(final String userId, final String businessId) {
        // Removes every row for this user and business, whatever its address type or status.
        // Unlike deletePoiListByKey it leaves no tombstones, so nothing about these deletions is
        // reported to the server.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger deletePoiListForRecByBusinessId businessId is empty");
            return;
        }
        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger deletePoiListForRecByBusinessId deletePoiList: " + businessId);
        try {


            // The early return inside try makes a missing database a silent no-op.
            if (daoSession == null || recNewDao == null) {
                return;
            }
            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                        recNewDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                                .buildDelete()
                                .executeDeleteWithoutDetachingEntities();
                }
            });
        } catch (Exception e) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger deletePoiListForRecByBusinessId exception: " + e.getMessage());
        }
    }

    /**
     * 依据poi_id删除当前业务线的poi点,poi 删除
     */
    public void deletePoiListByKey(final RpcPoiBaseInfo poiBaseInfo, final String userId, final int addressType, final String businessId) {
        // Deletes one place by poi id for a user, business and type. If the history is synced,
        // rows are deleted outright. Otherwise a synced row (status 1) becomes a tombstone (status
        // 2) for the next upload, and a row never uploaded (status 0) is deleted, because the
        // server has never seen it.
        if (TextUtils.isEmpty(businessId)) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger deletePoiListForRecByKey businessId is empty return");
            return;
        }

        // Without a poi id there is no key to match, so nothing is deleted.
        if (poiBaseInfo == null || TextUtils.isEmpty(poiBaseInfo.poi_id)) {
            return;
        }

        PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList--" + poiBaseInfo.poi_id);
        try {

            if (daoSession == null || recNewDao == null) {
                return;
            }

            AsyncSession asyncSession = daoSession.startAsyncSession();
            asyncSession.runInTx(new Runnable() {
                @Override
                public void run() {
                    // Checked inside the transaction, so the flag value at run time decides, not
                    // its value at call time.
                    if (PoiBaseLibCommonUtil.isSynced(context)) {
                            recNewDao.queryBuilder()
                                    .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiBaseInfo.poi_id)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType)
                                            , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId))
                                    .buildDelete()
                                    .executeDeleteWithoutDetachingEntities();
                    } else {
                        //如果是有效数据，就要找个标志位，等待其他操作来溯源
                        List<PoiBaseLibDataBaseEntityForRecNew> list = recNewDao.queryBuilder()
                                .where(PoiBaseLibDataBaseEntityForRecNewDao.Properties.Business_id.eq(businessId)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.Poi_id.eq(poiBaseInfo.poi_id)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.AddressType.eq(addressType)
                                        , PoiBaseLibDataBaseEntityForRecNewDao.Properties.User_id.eq(userId)).list();

                        for (PoiBaseLibDataBaseEntityForRecNew entity : list) {
                            if (entity.getStatus() == 1) {
                                entity.setStatus(2);
                                recNewDao.update(entity);
                            } else {
                                recNewDao.delete(entity);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            PoiBaseBamaiLog.info(logTag, "PoiBaseLibDataManger deletePoiListForRecByKey deletePoiList-fail -e.getMessage()" + e.getMessage());
        }
    }


    /**
     * Receives merged lists from composeRecList and composeDolphinRecList, always on the main
     * thread. The list may be the caller's own list, a new merged list or null.
     */
    public interface OnComposeRecPoiListener {
        void onComposeResult(ArrayList<RpcPoi> result);
    }
}
