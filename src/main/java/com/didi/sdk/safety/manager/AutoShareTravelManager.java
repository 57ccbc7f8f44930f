/*
 * Keeps the signed-in user's trip-sharing state, including the list of default emergency contacts,
 * in memory, and mirrors it to SharedPreferences and a server. init loads the cached copy and then
 * requests the server copy; a successful download replaces the state and caches it again. add and
 * delete change only memory. deleteOrEditContact uploads its change at once and rolls it back if
 * the upload fails. Every preference key ends with the uid from a SafetyDataGenerator loaded
 * through ServiceLoader, so each user has a separate cached state and separate flags.
 */
package com.didi.sdk.safety.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.logging.Logger;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.safety.SafetyDataGenerator;
import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.share.AutoShareTravelReponse;
import com.didi.sdk.safety.share.AutoShareTravelState;
import com.didi.sdk.safety.share.SyncAutoShareTravelService;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;
import com.didichuxing.foundation.spi.ServiceLoader;

import java.io.IOException;

/**
 * 行程分享
 */
public class AutoShareTravelManager {

    public static final int MAX_EMERGENCY_CONTACTER = 5; //最多可以添加的紧急联系人个数

    /**
     * Result codes returned by add.
     */
    public static class ADDSTATE {
        public static final int SUCESS = 0;
        public static final int EXIST_CONTACTER = 1;
        public static final int INVAILD_CONTACTER = 2;
        public static final int UNKONW_FAILD = 3;
    }

    Logger logger = LoggerFactory.getLogger("SafetyFrame");
    private Context mContext;
    /**
     * The current state. It is replaced by a successful download, by syncFromLocal when the cache
     * parses, or by reset. add, delete and deleteOrEditContact read it without a null check, so it
     * must be set before they are called.
     */
    AutoShareTravelState mShareState;
    /**
     * Public, and set both from the cache in syncFromLocal and by setUsedState.
     */
    public boolean mOpenAutoShareBefore = false;
    /**
     * One-shot flag, loaded from preferences in syncFromLocal and cleared the first time
     * needShowRemovedTag reports it.
     */
    private boolean mShowRemovedTag;
    private SafetyDataGenerator safetyDataGenerator;

    private static final String AUTO_SHARE_SAVE_TAG = "auto_share_data"; //用于存储行程分享数据的tag
    private static final String CONTACTER_REMOVE_FLAG = "contacter_remove"; //当优先联系人被删除的时候，会标记改字段，一次性生效
    private static final String SHARE_PREFERENCE_DB_TAG = "auto_share_travel_db"; //该sdk操作sharepreference文件名称
    private static final String HAS_OPEN_AUTO_SHARE_BEFORE = "has_used_autoshare_before";
    //开启时间默认时间段
    private static final String DEFAULT_START_TIME = "00:00";
    private static final String DEFAULT_END_TIME = "24:00";
    private static final String SHAREPERFERENCE_DB = "emergency_contacter_db";
    private static final String CONTACTER_KEY = "contacter";

    /**
     * Sync directions for doSync. The upload also sends this value to the server as its type
     * argument.
     */
    private static final int SYNC_TO_SERVER = 0;
    private static final int SYNC_FROM_SERVER = 1;

    private static final int SYNC_SUCESS = 0;


    private static AutoShareTravelManager mInstance;

    /**
     * Created on the first call and kept for the process; the context from that first call is the
     * one used afterwards.
     */
    public static AutoShareTravelManager getInstance(Context ctx) {
        if (mInstance == null) {
            mInstance = new AutoShareTravelManager(ctx);
        }
        return mInstance;
    }

    /**
     * Loads the cache first, so the state is filled even when the download fails or has not yet
     * answered.
     */
    public void init() {
        logger.info("init AutoShareTravelManager begin........");
        syncFromLocal();
        syncFromServer();
    }

    public AutoShareTravelState getAutoShareState() {
        if (mShareState == null) {
            mShareState = new AutoShareTravelState();
        }
        return mShareState;
    }

    public boolean hasUsedAutoShareBefore() {
        return mOpenAutoShareBefore;
    }

    private AutoShareTravelManager(Context context) {
        mContext = context;
        // The implementation returned by get() supplies the uid for every preference key, plus the
        // token and app id used by doSync.
        safetyDataGenerator =  ServiceLoader.load(SafetyDataGenerator.class).get();
    }

    public void syncFromServer() {
        syncFromServer(null);
    }

    /**
     * On errno 0 with a result, this replaces the state, caches it and passes the response on. A
     * reply with another errno or no result reloads the cache and reports failure with a null
     * exception. A transport failure leaves the state untouched and forwards the IOException.
     */
    public void syncFromServer(final RpcService.Callback callback) {
        doSync(SYNC_FROM_SERVER, new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse reponse) {
                if (reponse != null && reponse.result != null && reponse.result.mDefaultContacter != null) {
                    logger.debug("sync data success,data = " +  reponse.result);
                } else {
                    logger.debug("sync data success, reponse size = 0,data = " +  reponse);
                }
                if (reponse != null && reponse.errno == SYNC_SUCESS && reponse.result != null) {
                    mShareState = reponse.result;
                    doSaveLocal();
                    if (callback != null) {
                        callback.onSuccess(reponse);
                    }
                } else {
                    syncFromLocal();
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }

            }

            @Override
            public void onFailure(IOException e) {
                logger.debug("sync data fail, e = " + e.getMessage());
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Uploads the current state. On errno 0 with errPhone not 1, the state is cached and success
     * is reported, but both steps happen only when a callback was passed. errPhone 1, any other
     * errno or a null reply reports failure with null.
     */
    public void syncToServer(final RpcService.Callback callback) {
        doSync(SYNC_TO_SERVER, new RpcService.Callback<AutoShareTravelReponse>() {
            @Override
            public void onSuccess(AutoShareTravelReponse value) {
                logger.debug("syncToServer success,value = " + value);
                if (value != null && value.errno == 0) {
                    if (value.errPhone == 1) {
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    } else if (callback != null) {
                        doSaveLocal();
                        callback.onSuccess(value);
                    }
                } else {
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailure(IOException e) {
                logger.debug("syncToServer fail,exception = " + e.getMessage());
                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }


    /**
     * 标记为已使用过, 修改状态本地保存
     */
    public void setUsedState() {
        // Memory and preferences are updated together, so hasUsedAutoShareBefore gives the same
        // answer before and after a restart.
        mOpenAutoShareBefore = true;
        SharedPreferences preferences = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(HAS_OPEN_AUTO_SHARE_BEFORE + safetyDataGenerator.getUid(), true);
        logger.debug("put to cache key = " + HAS_OPEN_AUTO_SHARE_BEFORE + safetyDataGenerator.getUid() + ",value = true");
        editor.apply();
    }

    /**
     * Returns true at most once for each stored flag. When the flag is true, it is cleared in
     * memory and in preferences before the value is returned.
     */
    public boolean needShowRemovedTag() {
        boolean value = mShowRemovedTag;
        if (mShowRemovedTag) { //该字段用于一次性显示
            doSaveRemoveFlag(false);
        }
        return value;
    }

    private void doSaveRemoveFlag(boolean remove) {
        if (mContext == null) {
            return;
        }
        mShowRemovedTag = remove;
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(CONTACTER_REMOVE_FLAG + safetyDataGenerator.getUid(), remove);
        editor.apply();
    }

    /**
     * Builds a new RPC service on every call. The value sent as phone is the generator's app id.
     */
    private void doSync(int type, RpcService.Callback<AutoShareTravelReponse> callback) {

        RpcServiceFactory factory = new RpcServiceFactory(mContext);
        SyncAutoShareTravelService service = factory.newRpcService(SyncAutoShareTravelService.class, "https://common.example");

        String token = safetyDataGenerator.getToken();
        String phone = "";
        if (safetyDataGenerator != null) {
            phone = safetyDataGenerator.getAppId();
        }
        // Without a token, no request is sent and the callback is told the sync failed.
        if (token == null || token.isEmpty()) {
            callback.onFailure(new IOException("token is empty"));
            return;
        }
        switch (type) {
            case SYNC_TO_SERVER:

                // An upload with no state in memory is dropped silently; the callback is not called.
                if (mShareState != null) {
                    service.syncAutoShareTravel(token, mShareState.toJsonString(), type, phone, callback);
                }
                break;
            case SYNC_FROM_SERVER:
                service.getShareTravel(token, phone, callback);
                break;
            default:
                break;
        }
    }

    /**
     * Overwrites the state only when the cached JSON parses to a non-null object, so a missing or
     * unreadable cache keeps what is in memory. The used flag and the removed flag are always
     * reloaded, and both default to false.
     */
    final void syncFromLocal() {
        SharedPreferences shareData = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        String shareStateStr = shareData.getString(AUTO_SHARE_SAVE_TAG + safetyDataGenerator.getUid(), "");
        AutoShareTravelState shareState = AutoShareTravelState.fromJsonString(shareStateStr);
        if (shareState != null) {
            mShareState = shareState;
        }
        SharedPreferences sPreferences = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        mOpenAutoShareBefore = sPreferences.getBoolean(HAS_OPEN_AUTO_SHARE_BEFORE + safetyDataGenerator.getUid(), false);
        mShowRemovedTag = sPreferences.getBoolean(CONTACTER_REMOVE_FLAG + safetyDataGenerator.getUid(), false);
    }

    /**
     * Does nothing while the state is null. apply writes asynchronously, so the stored copy can
     * trail memory briefly.
     */
    public void doSaveLocal() {
        SharedPreferences sp = mContext.getSharedPreferences(SHARE_PREFERENCE_DB_TAG, Context.MODE_PRIVATE);
        if (mShareState != null) {
            SharedPreferences.Editor editor = sp.edit();
            logger.debug("save cache key = " + AUTO_SHARE_SAVE_TAG + safetyDataGenerator.getUid() + ",value = " + mShareState.toJsonString());
            editor.putString(AUTO_SHARE_SAVE_TAG + safetyDataGenerator.getUid(), mShareState.toJsonString());
            editor.apply();
        }
    }

    /**
     * Only re-reads the cache. A null context skips the reload and leaves whatever reset put in
     * place.
     */
    private void fillDefaultShareState(Context context) {
        if (context == null) {
            return;
        }
        syncFromLocal();
    }

    /**
     * Checks run in this order. A null contact or a missing list gives UNKONW_FAILD. An entry the
     * list already contains gives EXIST_CONTACTER. An empty phone gives INVAILD_CONTACTER.
     * Otherwise the contact is appended and SUCESS is returned; the change stays in memory only.
     */
    public int add(EmergencyContacter contacter) {
        if (contacter == null || mShareState.mDefaultContacter == null) {
            return ADDSTATE.UNKONW_FAILD;
        } else if (mShareState.mDefaultContacter.contains(contacter)) {
            return ADDSTATE.EXIST_CONTACTER;
        } else if (contacter.phone == null || contacter.phone.length() == 0) {
            return ADDSTATE.INVAILD_CONTACTER;
        } else {
            mShareState.mDefaultContacter.add(contacter);
            return ADDSTATE.SUCESS;
        }

    }

    /**
     * A null old contact returns without calling the callback. A null new contact means delete;
     * otherwise the matched entry is edited in place. In both cases the change is uploaded at
     * once, and the callback receives the upload result after any rollback.
     */
    public void deleteOrEditContact(final EmergencyContacter oldContacter, final EmergencyContacter newContacter, final RpcService.Callback callback) {
        logger.debug("deleteOrEditContact,old = " + oldContacter + ",new = " + newContacter);
        if (oldContacter == null) {
            return;
        }
        EmergencyContacter tempContacter = oldContacter;
        // Finds the list entry with the same cid, so the edit or removal acts on the stored
        // object. When no entry matches, the caller's object is used instead.
        for (EmergencyContacter contacter : mShareState.mDefaultContacter) {
            if (contacter.cid == oldContacter.cid) {
                tempContacter = contacter;
                break;
            }
        }

        final EmergencyContacter matchedContacter = tempContacter;
        final EmergencyContacter revertData = new EmergencyContacter();

        if (newContacter == null) { //delete
            boolean removed = false;
            if (mShareState.mDefaultContacter != null) {
                removed = mShareState.mDefaultContacter.remove(tempContacter);
                logger.debug("removed = " + removed);
            } else {
                logger.debug("removed failed , list is null ");
            }
        } else { //edit，原始值 -- > 新值，原始值保存在 revertData 中用于失败回滚
            tempContacter.cloneNew(revertData);
            tempContacter.countryCode = newContacter.countryCode;
            tempContacter.isAuto = newContacter.isAuto;
            tempContacter.name = newContacter.name;
            tempContacter.phone = newContacter.phone;
        }
        syncToServer(new RpcService.Callback() {
            @Override
            public void onSuccess(Object value) {
                if (callback != null) {
                    callback.onSuccess(value);
                }
            }

            @Override
            public void onFailure(IOException e) {
                if (newContacter == null) {
                    // A removed contact is appended again, so it moves to the end of the list
                    // rather than returning to its old position.
                    mShareState.mDefaultContacter.add(matchedContacter);
                } else {
                    // Restores every entry that shares the cid, because the edit changed the
                    // stored object in place.
                    for (EmergencyContacter contacter : mShareState.mDefaultContacter) {
                        if (contacter.cid == matchedContacter.cid) {
                            contacter.countryCode = revertData.countryCode;
                            contacter.isAuto = revertData.isAuto;
                            contacter.name = revertData.name;
                            contacter.phone = revertData.phone;
                        }
                    }
                }

                if (callback != null) {
                    callback.onFailure(e);
                }
            }
        });
    }

    /**
     * Starts from an empty state, then fillDefaultShareState reloads the cache over it. If a
     * cached copy parses, the result is that copy rather than an empty state.
     */
    public void reset() {
        mShareState = new AutoShareTravelState();
        fillDefaultShareState(mContext);
    }

    /**
     * func:清理数据；
     */
    public void clearData(){
        // The two logged sizes are taken before reset and after the cache reload.
        logger.info("clear AutoShareTravelManager data,before  data = " + getAutoShareState().mDefaultContacter.size());
        reset();
        logger.info("clear AutoShareTravelManager data,after  data = " + getAutoShareState().mDefaultContacter.size());
    }

    /**
     * Removes the contact using the list's own equality check, and only from memory; nothing is
     * cached or uploaded here.
     */
    public void delete(EmergencyContacter contacter) {
        if (contacter == null) {
            return;
        }
        mShareState.mDefaultContacter.remove(contacter);
    }


}
