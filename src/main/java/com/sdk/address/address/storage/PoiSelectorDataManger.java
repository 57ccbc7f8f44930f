/*
 * Owns the single process-wide greenDAO session for the saved POI table and the per-city table,
 * and wraps the reads, writes and deletes on them. init must run first: it stores the Context,
 * reads two SharedPreferences flags and calls createDataBase. createDataBase opens an encrypted or
 * unencrypted database file and hands it to initDatabase, which builds the session and the two
 * DAOs. Until that succeeds the DAO fields stay null, and most methods just return null or do
 * nothing. Each data method catches and logs its own exceptions, so callers see null or an
 * unchanged table instead of an error.
 */
package com.sdk.address.address.storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import com.didi.security.wireless.adapter.SecurityWrapper;
import com.sdk.address.address.storage.auto.DaoMaster;
import com.sdk.address.address.storage.auto.DaoSession;
import com.sdk.address.address.storage.auto.PoiDataBaseEntityDao;
import com.sdk.address.address.storage.auto.SingleCityDataEntityDao;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.data.storage.auto.PoiBaseLibDataBaseEntityForRecNewDao;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.util.List;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.query.DeleteQuery;
import org.greenrobot.greendao.query.QueryBuilder;

public class PoiSelectorDataManger {

    public static final String TAG = "PoiSelectorDataManger";
    /**
     * Used for the encrypted database while no encryption failure is recorded.
     * ENCRYPT_DEFAULT_DB_FILE replaces it once KEY_ENCRYPT_ERROR is set, so the file that failed
     * is no longer opened.
     */
    public static final String ENCRYPT_DB_FILE = "poi_selector_task_data_encrypt.db";
    public static final String ENCRYPT_DEFAULT_DB_FILE = "poi_selector_task_data_encrypt_default.db";
    public static final String NO_ENCRYPT_DB_FILE = "poi_selector_task_data_no_encrypt.db";
    /**
     * Both keys live in SharedPreferences named after this class. This code only ever writes them
     * as true and never resets them, so the chosen database variant sticks across launches.
     */
    public static final String KEY_ENCRYPT_ERROR = "POI_KEY_DATABASE_ENCRYPT_ERROR";
    public static final String KEY_USED_NO_ENCRYPT_DATABASE = "POI_KEY_USED_NO_ENCRYPT_DATABASE";
    /**
     * Serves twice: as the name passed to SecurityWrapper.getSecretKey, and as the password itself
     * whenever that lookup is skipped or throws.
     */
    public static final String REC_SUG_DB_NAME = "map_rec_sug_db";
    /**
     * Replaced on every createDataBase call, including the retry after a failure.
     */
    public DaoMaster.DevOpenHelper devOpenHelper;

    public PoiDataBaseEntityDao poiDao;

    public SingleCityDataEntityDao singleCityDao;
    public DaoSession daoSession;
    /**
     * Set only at the end of initDatabase, so it stays false if opening the database threw.
     */
    public boolean initialized;
    /**
     * Must be set before createDataBase runs, because both the open helper and the preference
     * writes use it; init sets it.
     */
    public Context context;

    /**
     * The holder class loads on the first call, so the instance is created lazily and, by Java
     * class-initialization rules, only once.
     */
    public static PoiSelectorDataManger getInstance() {
        return SingletonHolder.instance;
    }

    public static class SingletonHolder {
        public static PoiSelectorDataManger instance = new PoiSelectorDataManger();
    }

    private PoiSelectorDataManger() {
    }

    /**
     * 创建数据库
     */
    public final void createDataBase(String securityKey, boolean usedNoEncrypted, boolean isEncryptError) {
        PoiBaseBamaiLog.info(TAG, "createDataBase isEncryptError：" + isEncryptError);
        try {
            // The encrypted branch runs only while no unencrypted database was ever opened and the
            // isDbNoEncryptEnabled switch is off. For example, usedNoEncrypted=false with the
            // switch off takes the encrypted branch, while either one being true takes the
            // unencrypted file.
            if (!usedNoEncrypted && !PoiBaseLibApolloUtil.isDbNoEncryptEnabled(securityKey)) {//如果没有使用过非加密数据库且开关未打开，则沿用加密方式
                String fileName;
                if (isEncryptError) {
                    fileName = ENCRYPT_DEFAULT_DB_FILE;
                } else {
                    fileName = ENCRYPT_DB_FILE;
                }
                //开启加密特性
                devOpenHelper = new DaoMaster.DevOpenHelper(context, fileName, null);
                // After an encryption error the constant name itself becomes the key, so the retry
                // does not depend on the secret-key lookup. A lookup that throws also leaves this
                // fallback in place.
                String securityKey2 = REC_SUG_DB_NAME;
                if (!isEncryptError) {
                    try {
                        securityKey2 = SecurityWrapper.getSecretKey(REC_SUG_DB_NAME);
                    } catch (Exception e) {
                        PoiBaseLibTrack.trackDataInitError(e.getMessage());
                        PoiBaseBamaiLog.info(TAG, "PoiSelectorDataManger init getSecretKey exception: " + e.getMessage());
                    }
                }
                // Opening and initDatabase both run inside the outer try, so a wrong key or an
                // unreadable file lands in the catch below.
                initDatabase(devOpenHelper.getEncryptedReadableDb(securityKey2));
            } else {
                PoiBaseBamaiLog.info(TAG, "PoiSelectorDataManger use no encrypt database");
                devOpenHelper = new DaoMaster.DevOpenHelper(context, NO_ENCRYPT_DB_FILE, null);
                initDatabase(devOpenHelper.getReadableDb());
                SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
                // Written only after initDatabase has returned. init reads it back as
                // usedNoEncrypted, so every later launch stays on the unencrypted file even if the
                // switch is turned off again.
                prefs.edit().putBoolean(KEY_USED_NO_ENCRYPT_DATABASE, true).apply();
            }
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitError("isEncryptError：" + isEncryptError + "_" + e.getMessage());
            e.printStackTrace();
            PoiBaseBamaiLog.info(TAG, "PoiSelectorDataManger init createDataBase exception: " + e.getMessage());
            // Retries at most once: the recursive call passes isEncryptError=true, so a second
            // failure is only logged. The flag is stored first, so later launches take the default
            // encrypted file with the fallback key whenever the encrypted branch is chosen.
            if (!isEncryptError) {
                PoiBaseBamaiLog.info(TAG, "解密失败，重建数据库");
                SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
                prefs.edit().putBoolean(KEY_ENCRYPT_ERROR, true).apply();
                createDataBase(securityKey, usedNoEncrypted, true);
            }
        }
    }

    public void init(@NonNull Context context, String securityKey) {
        // Returns early once the Context and both DAOs exist, so repeated calls keep the database
        // opened first.
        if (this.context !=null &&poiDao!=null&&singleCityDao!=null ){
            PoiBaseBamaiLog.info(TAG, "PoiSelectorDataManger init repeat return");
            return;
        }
        try {
            if (null != context) {
                this.context = context;
            }
            if (initialized) {
                return;
            }
            // The flags record earlier launches (unencrypted use, an encryption failure), and they
            // decide which file createDataBase opens.
            SharedPreferences prefs = context.getSharedPreferences(getClass().getName(), Context.MODE_PRIVATE);
            boolean usedNoEncrypted = prefs.getBoolean(KEY_USED_NO_ENCRYPT_DATABASE, false);
            boolean isEncryptError = prefs.getBoolean(KEY_ENCRYPT_ERROR, false);
            createDataBase(securityKey, usedNoEncrypted, isEncryptError);
        } catch (Exception e) {
            PoiBaseLibTrack.trackDataInitError(e.getMessage());
            e.printStackTrace();
            PoiBaseBamaiLog.info(TAG, "PoiSelectorDataManger init exception1: " + e.getMessage());
        }
    }

    /**
     * Passing true to createTable creates the recommendation table only when it is missing, so
     * this can run on every open. The session and both DAOs are built before initialized is set.
     */
    public final void initDatabase(Database db) {
        //同时确保推荐数据表存在
        PoiBaseLibDataBaseEntityForRecNewDao.createTable(db,true);
        DaoMaster daoMaster = new DaoMaster(db);
        daoSession = daoMaster.newSession();
        poiDao = daoSession.getPoiDataBaseEntityDao();
        singleCityDao = daoSession.getSingleCityDataEntityDao();
        PoiBaseBamaiLog.info(TAG, "PoiSelectorDataManger init Success");
        initialized = true;
    }

    /**
     * Uses plain insert, so a row whose key already exists throws and is only logged. Does nothing
     * while poiDao is null.
     */
    public void insertPoi(PoiDataBaseEntity poiDataBaseEntity){
        if (poiDao!=null){
            try {
                poiDao.insert(poiDataBaseEntity);
            } catch (Exception e) {
                PoiBaseBamaiLog.info("PoiSelectorDataManger", "insertSingBasePoi-fail-e.getMessage()" + (e != null ? e.getMessage() : ""));
            }
        }

    }
    /**
     * Inserts the whole list in one transaction. Before init, poiDao is null, and the resulting
     * exception is caught and logged like any other failure.
     */
    public void insertPoiList(List<PoiDataBaseEntity> poiDataBaseEntities){
        try {
            poiDao.insertInTx(poiDataBaseEntities);
        } catch (Exception e) {
            PoiBaseBamaiLog.info("PoiSelectorDataManger", "insertSingBasePoi--fail-e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
    }
    /**
     * insertOrReplace overwrites the row with the same id, so saving a city again replaces its
     * earlier record.
     */
    public void insertSingleCityData(SingleCityDataEntity singleCityDataEntity){
        if (singleCityDao!=null){
            try {
                singleCityDao.insertOrReplace(singleCityDataEntity);
                PoiBaseBamaiLog.info("PoiSelectorDataManger", "insertSingCityDatai--Success");
            } catch (Exception e) {
                PoiBaseBamaiLog.info("PoiSelectorDataManger", "insertSingCityData--fail--e.getMessage()" + (e != null ? e.getMessage() : ""));
            }
        }

    }
    //**获得所有城市POI数据*/
    public List<SingleCityDataEntity> getSingleCityDataList2() {
        PoiBaseBamaiLog.info(TAG, "getSingleCityDataList()");
        if (singleCityDao==null){
            return null;
        }
        try {
            // Sorted by save end time ascending, so the city whose saving ended earliest comes
            // first. An empty table yields an empty list, while a missing DAO or a failure yields
            // null.
            QueryBuilder<SingleCityDataEntity> queryBuilder = singleCityDao.queryBuilder();
            queryBuilder.orderAsc(SingleCityDataEntityDao.Properties.Save_end_time);
            return queryBuilder.list();
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, " getAllSingleCityData--e.getMessage()" + (e != null ? e.getMessage() : ""));

        }
        return null;
    }
    /**查询所有记录*/
    public List<PoiDataBaseEntity> getAllPoiDataBaseEntityList2() {
        // Returns every row in no set order. Null means the DAO is missing or the query failed,
        // not that the table is empty.
        if (poiDao==null){
            return null;
        }
        List<PoiDataBaseEntity> list = null;
        try {
            list = poiDao.queryBuilder().list();
            return list;
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, " getAllPoiDataBaseEntityList()--fail--e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
        return null;
    }

    /**查询城市的poi列表*/
    public List<PoiDataBaseEntity> getPoiList(int requestCityId) {
        PoiBaseBamaiLog.info("PoiSelectorDataManger", "getPoiList");
        if (poiDao==null){
            return null;
        }
        // Stays null if the query throws. Callers must tell null (failure or no DAO) apart from an
        // empty list (no rows for that city).
        List<PoiDataBaseEntity> list = null;
        try {
            QueryBuilder<PoiDataBaseEntity> queryBuilder = poiDao.queryBuilder();
            queryBuilder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(requestCityId));
            list = queryBuilder.list();
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, " getPoiList--fail--e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
        return list;
    }

    /**按城市、选点类型和手机号查询poi列表*/
    public List<PoiDataBaseEntity> getPoiListByCityTypePhone(int requestCityId, int addressType,String phoneNum) {
        PoiBaseBamaiLog.info("PoiSelectorDataManger", "getPoiList--cityId=" + requestCityId+"--addressType="+addressType+"--phone="+phoneNum);
        if (poiDao==null){
            return null;
        }
        List<PoiDataBaseEntity> list = null;
        try {
            QueryBuilder<PoiDataBaseEntity> queryBuilder = poiDao.queryBuilder();
            // The three conditions are combined with AND, and phoneNum must match exactly.
            queryBuilder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(requestCityId),
                    PoiDataBaseEntityDao.Properties.AddressType.eq(addressType),
                    PoiDataBaseEntityDao.Properties.Phone_num.eq(phoneNum));
            list = queryBuilder.list();
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, " getPoiList--e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
        return list;
    }  /**按名称模糊查询poi列表*/
    public List<PoiDataBaseEntity> getPoiListByQuery(int requestCityId, int addressType,String query,String phoneNum) {
        PoiBaseBamaiLog.info("PoiSelectorDataManger", "getPoiList--cityId=" + requestCityId+"--addressType="+addressType+"--phone="+phoneNum+"--query="+query);
        if (poiDao==null){
            return null;
        }
        List<PoiDataBaseEntity> list = null;
        try {
            QueryBuilder<PoiDataBaseEntity> queryBuilder = poiDao.queryBuilder();
            // query is wrapped in % on both sides, so it matches anywhere in the name. For
            // example, query "park" returns a row named "city park east" when the other three
            // fields match. Any % or _ inside query also acts as a LIKE wildcard.
            queryBuilder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(requestCityId),
                    PoiDataBaseEntityDao.Properties.AddressType.eq(addressType),
                    PoiDataBaseEntityDao.Properties.Displayname.like("%" + query + "%"),
                    PoiDataBaseEntityDao.Properties.Phone_num.eq(phoneNum));
            list = queryBuilder.list();
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, " getPoiList--e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
        return list;
    }
    /**查询单个城市的数据*/
    public SingleCityDataEntity getSingleCityData(int requestCityId) {
        PoiBaseBamaiLog.info("PoiSelectorDataManger", "getSingleCityData");
        if (singleCityDao==null){
            return null;
        }
        try {
            QueryBuilder<SingleCityDataEntity> queryBuilder = singleCityDao.queryBuilder();
            // The city id is matched against the primary key, so at most one row is found; the
            // first element is returned, and no match gives null.
            queryBuilder.where(SingleCityDataEntityDao.Properties.Id.eq(requestCityId));
            if (!CollectionUtil.isEmpty(queryBuilder.list())){
                return queryBuilder.list().get(0);
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, " getSingleCityData--e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
        return null;
    }
    public void deletePoiItem(String idStr) {
        PoiBaseBamaiLog.info(TAG, "deletePoiItem--" + idStr);
        try {
            if (poiDao != null) {
                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                // Removes every row with this poiId, whatever its city or type.
                // executeDeleteWithoutDetachingEntities leaves entities already loaded in the
                // DAO's identity scope rather than detaching them.
                DeleteQuery<PoiDataBaseEntity> q = builder.where(PoiDataBaseEntityDao.Properties.Poi_id.eq(idStr)).buildDelete();
                q.executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, "deletePoiItem-fail -e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
    }
    public void deletePoiList(int requestCityId) {
        PoiBaseBamaiLog.info(TAG, "deletePoiList--" + requestCityId);
        try {
            if (poiDao != null) {
                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                // Deletes the city's rows of every address type; deletePoiListByType narrows this
                // to a single type.
                DeleteQuery<PoiDataBaseEntity> q = builder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(requestCityId)).buildDelete();
                q.executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, "deletePoiList-fail -e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
    }
    public void deletePoiListByType(int requestCityId,int addressType) {
        PoiBaseBamaiLog.info(TAG, "deletePoiList--cityid--" + requestCityId+"--addressType="+addressType);
        try {
            if (poiDao != null) {
                QueryBuilder<PoiDataBaseEntity> builder = poiDao.queryBuilder();
                // City and address type are combined with AND, so rows of other types in the same
                // city are kept.
                DeleteQuery<PoiDataBaseEntity> q = builder.where(PoiDataBaseEntityDao.Properties.Request_city_id.eq(requestCityId),
                        PoiDataBaseEntityDao.Properties.AddressType.eq(addressType)).buildDelete();
                q.executeDeleteWithoutDetachingEntities();
            }
        } catch (Exception e) {
            PoiBaseBamaiLog.info(TAG, "deletePoiList-fail--e.getMessage()" + (e != null ? e.getMessage() : ""));
        }
    }
    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }
}
