/*
 * Keeps a user's home and company addresses in local storage through AddressStore and mirrors them
 * to a batch-update endpoint while a shared on/off switch is on. Save and delete methods write
 * local data first, stamp a seconds-based update time, notify the optional listener at once, then
 * send a request built by fillBatchParam from what was just stored, ignoring the reply. batchSync
 * sends the switch state itself and sets the static homeCompanySwitch from the answer.
 * checkUpdateData and insertSceneData take the switch from server responses and compare update
 * times to decide whether local or remote data wins. The two singleton instances differ only in
 * the API they use and share the one static switch.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.poibase.L;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.R;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.model.scene.SceneDataInfo;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Description Repository of multi address
 */
public class AddressRepository {
    /**
     * Server responses assign their homeCompanySwitch straight into the field, so these two values
     * are compared against server ints as well as sent as switchStatus.
     */
    public static final int SWITCH_OFF = 0;
    public static final int SWITCH_ON = 1;

    /**
     * Static, so commonInstance, instance and any other repository share it; it starts at 0
     * (SWITCH_OFF), so no save or delete reaches the server until batchSync, fetchHomeAndCompany,
     * checkUpdateData or insertSceneData sets SWITCH_ON.
     */
    public static int homeCompanySwitch;

    public static final String TAG = "HomeCompanyRepository";
    /**
     * Volatile so the double-checked locking in the two getters publishes fully built instances;
     * the two singletons are separate objects with separate APIs.
     */
    public static volatile AddressRepository commonInstance;
    public static volatile AddressRepository instance;

    public Context appContext;
    public IAddressCommonApi commonApi;

    /**
     * @param context Context
     * @return AddressRepository
     * @Description Repository backed by the common api
     */
    public static AddressRepository getCommonInstance(Context context) {
        if (commonInstance == null) {
            synchronized (AddressRepository.class) {
                if (commonInstance == null) {
                    AddressRepository repository = new AddressRepository(context);
                    // The API is set before the instance is published, so no caller ever gets this
                    // instance before it has an API.
                    repository.setCommonApi(PoiBaseApiFactory.createDolphinPoiBaseApi(context));
                    commonInstance = repository;
                }
            }
        }
        return commonInstance;
    }

    /**
     * @param context Context
     * @return AddressRepository
     * @Description Multi address repository
     */
    public static AddressRepository getInstance(Context context) {
        // Same double-checked pattern and the same class lock as getCommonInstance, but wired to
        // createPoiBaseApi; AddressApiImpl uses this instance.
        if (instance == null) {
            synchronized (AddressRepository.class) {
                if (instance == null) {
                    AddressRepository repository = new AddressRepository(context);
                    repository.setCommonApi(PoiBaseApiFactory.createPoiBaseApi(context));
                    instance = repository;
                }
            }
        }
        return instance;
    }

    /**
     * @param context Context
     * @Description Constructor
     */
    public AddressRepository(Context context) {
        // Only the application context is kept; commonApi stays null until setCommonApi, so a
        // repository built directly needs that call before anything that sends a request.
        this.appContext = context.getApplicationContext();
    }

    /**
     * @param rpcPoi RpcPoi
     * @return RpcCommonPoi
     * @Description Convert a poi to a common address poi
     */
    public static RpcCommonPoi toCommonPoi(RpcPoi rpcPoi) {
        // A null poi or one without base_info gives null, so getCommonAddresses skips absent
        // addresses instead of adding empty entries.
        if (rpcPoi == null || rpcPoi.base_info == null) {
            return null;
        }
        RpcCommonPoi commonPoi = new RpcCommonPoi();
        commonPoi.displayName = rpcPoi.base_info.displayname;
        commonPoi.address = rpcPoi.base_info.address;
        commonPoi.addressDetail = rpcPoi.base_info.addressAll;
        commonPoi.latitude = rpcPoi.base_info.lat;
        commonPoi.longitude = rpcPoi.base_info.lng;
        commonPoi.cityId = rpcPoi.base_info.city_id;
        commonPoi.cityName = rpcPoi.base_info.city_name;
        commonPoi.poi_id = rpcPoi.base_info.poi_id;
        commonPoi.countryID = rpcPoi.base_info.countryId;
        commonPoi.countryCode = rpcPoi.base_info.countryCode;
        // searchId is the only field taken from the poi itself rather than from base_info.
        commonPoi.searchId = rpcPoi.searchId;
        commonPoi.srcTag = rpcPoi.base_info.srctag;
        commonPoi.specialPoiTag = rpcPoi.base_info.specialPoiTag;
        return commonPoi;
    }

    /**
     * @param api IAddressCommonApi
     */
    public final void setCommonApi(IAddressCommonApi api) {
        this.commonApi = api;
    }

    /**
     * @param param param
     * @param listener OnBatchAddressListener
     * @return boolean result enables
     * @Description Delete the local address of the current type and sync when the switch is on
     */
    public boolean batchDelete(PoiSelectParam param, OnBatchAddressListener listener) {
        // Only a null param fails; param.addressType chooses what saveLocalByType clears (3 home,
        // 4 company), and any other type clears nothing yet still returns true.
        if (param == null) {
            return false;
        }
        L.info(TAG, "batchUpdateHcInfoDelete param: " + param);

        // Clear local address
        saveLocalByType(param, null);

        // Notify delete local end
        if (listener != null) {
            // The listener gets an empty result as soon as local storage is cleared, before and
            // independent of any server call.
            BatchAddressResult result = new BatchAddressResult();
            listener.onSuccess(result);
        }

        // Request service delete
        if (homeCompanySwitch == SWITCH_ON) {
            // Built after the clear, so the deleted slot goes up as null alongside the stored
            // other address and update time; no listener is passed, so the reply is ignored.
            BatchUpdateParam updateParam = fillBatchParam(ParamUtil.toBatchUpdateParamFromSelect(param));
            doBatchRequest(updateParam, null);
        }
        return true;
    }

    /**
     * @param param param
     * @param enabled true
     * @param listener OnBatchAddressListener
     * @Description Sync the switch state and addresses with the server
     */
    public void batchSync(PoiSelectParam param, boolean enabled, OnBatchAddressListener listener) {
        // A null param sends nothing and never calls the listener.
        if (param == null) {
            return;
        }
        L.info(TAG, "batchUpdateHcInfoSync param: " + param + " switchOn: " + enabled);

        final BatchUpdateParam updateParam = ParamUtil.toBatchUpdateParamFromSelect(param);
        // Seconds since the epoch cast to int; in the enabled branch it replaces the stored update
        // time that fillBatchParam has just put in.
        final int current = (int) (System.currentTimeMillis() / 1000);

        BatchUpdateParam batchUpdateParam;
        // Turning on sends the locally stored home and company; turning off sends neither address,
        // only the switch state and time.
        if (enabled) {
            // Request service sync
            batchUpdateParam = fillBatchParam(updateParam);
            batchUpdateParam.requesterType = "home_company";
            batchUpdateParam.switchStatus = SWITCH_ON;
            batchUpdateParam.updateTime = current;
        } else {
            // Request service sync
            batchUpdateParam = updateParam;
            batchUpdateParam.homeInfo = null;
            batchUpdateParam.companyInfo = null;
            batchUpdateParam.requesterType = "home_company";
            batchUpdateParam.switchStatus = SWITCH_OFF;
            batchUpdateParam.updateTime = current;
        }
        doBatchRequest(batchUpdateParam, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase result) {
                // A null result changes no state; the listener is told of it as an error.
                if (result == null) {
                    if (listener != null) {
                        listener.onError(new IOException("null result"));
                    }
                    return;
                }
                L.info(TAG, "batchUpdateHcInfoSync onSuccess result: " + result);
                int errno = result.errno;
                // The switch follows the request only when the server accepts it: errno 0 with
                // enabled true gives SWITCH_ON, while any non-zero errno sets the opposite, e.g.
                // enabled false with errno 1 leaves SWITCH_ON.
                if (errno == 0) {
                    if (enabled) {
                        homeCompanySwitch = SWITCH_ON;
                    } else {
                        homeCompanySwitch = SWITCH_OFF;
                    }
                } else {
                    if (enabled) {
                        homeCompanySwitch = SWITCH_OFF;
                    } else {
                        homeCompanySwitch = SWITCH_ON;
                    }
                }

                // Sync notify end
                if (listener != null) {
                    // errno and errmsg are passed through, so a rejected sync still arrives
                    // through onSuccess and the caller must check errno.
                    BatchAddressResult batchResult = new BatchAddressResult(errno, result.errmsg);
                    listener.onSuccess(batchResult);
                }
            }

            @Override
            public void onFail(IOException e) {
                L.info(TAG, "batchUpdateHcInfoSync onFail exception: " + (e != null ? e.getMessage() : ""));
                // A transport failure is treated like a rejection: the switch is set to the
                // opposite of the requested state.
                if (enabled) {
                    homeCompanySwitch = SWITCH_OFF;
                } else {
                    homeCompanySwitch = SWITCH_ON;
                }

                // Sync notify end
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    /**
     * @param param param
     * @param update Poi address
     * @param listener OnBatchAddressListener
     * @Description Save the address of the current type and sync when the switch is on
     */
    public boolean batchUpdate(PoiSelectParam param, RpcPoi update, OnBatchAddressListener listener) {
        // Unlike batchDelete, a null poi fails here; clearing an address goes through batchDelete.
        if (param == null || update == null) {
            return false;
        }
        L.info(TAG, "batchUpdateHcInfoUpdate param: " + param + " address: " + update);
        // For types 3 and 4 this stamps the poi's curTimeMills and the stored update time with the
        // same seconds value, so the fillBatchParam below reads a fresh time.
        saveLocalByType(param, update);

        // Notify update local end
        if (listener != null) {
            BatchAddressResult result = new BatchAddressResult();
            listener.onSuccess(result);
        }

        // The on switch
        if (homeCompanySwitch == SWITCH_ON) {
            L.info(TAG, "batchUpdateHcInfoUpdate open doBatchUpdateRequest...");
            // Built after the local save so the request carries the new address; the other address
            // comes from storage unchanged.
            BatchUpdateParam updateParam = fillBatchParam(ParamUtil.toBatchUpdateParamFromSelect(param));
            doBatchRequest(updateParam, null);
        }
        return true;
    }

    /**
     * @param param param
     * @param home Poi address
     * @param company Poi address
     * @param listener OnBatchAddressListener
     * @Description Save home and company and sync when the switch is on
     */
    public boolean batchUpdateHomeAndCompany(PoiSelectParam param, RpcPoi home, RpcPoi company, OnBatchAddressListener listener) {
        // home and company may be null; AddressApiImpl.deleteHomeAndCompany passes both null to
        // clear them, and nulls go to storage as given.
        if (param == null) {
            return false;
        }
        L.info(TAG, "batchUpdateHcInfoUpdate param: " + param + " home: " + home + " company: " + company);
        saveHomeAndCompanyLocal(param, home, company);

        // Notify update local end
        if (listener != null) {
            BatchAddressResult result = new BatchAddressResult();
            listener.onSuccess(result);
        }

        // The on switch
        if (homeCompanySwitch == SWITCH_ON) {
            BatchUpdateParam updateParam = fillBatchParam(ParamUtil.toBatchUpdateParamFromSelect(param));
            doBatchRequest(updateParam, null);
        }
        return true;
    }

    /**
     * @param result RpcPoi
     * @Description 本地保存数据
     */
    public void saveHome(String uid, RpcPoi result) {
        // A null poi is how saveLocalByType and saveHomeAndCompanyLocal clear the stored home.
        AddressStore.saveHomePoi(appContext, uid, result);
    }

    /**
     * @param result RpcPoi
     * @Description 本地保存数据
     */
    public void saveCompany(String uid, RpcPoi result) {
        AddressStore.saveCompanyPoi(appContext, uid, result);
    }

    /**
     * @param result boolean
     * @Description 本地保存数据
     */
    public void saveSwitch(String uid, boolean result) {
        AddressStore.saveLoaded(appContext, uid, result);
    }

    /**
     * @param updateParam BatchUpdateParam
     * @param listener IHttpListener<HttpResultBase>
     * @Description Send the batch update request
     */
    public final void doBatchRequest(BatchUpdateParam updateParam, IHttpListener<HttpResultBase> listener) {
        // commonApi must be set first; both singletons set it before publishing, and callers here
        // pass a null listener whenever the reply does not matter.
        commonApi.batchUpdate(updateParam, listener);
    }

    /**
     * @return AddressModel
     * @Description 获取数据
     */
    @NonNull
    public AddressModel getHomeAndCompany(String userId) {
        // switchOn reflects the shared static switch, not anything stored per user, so every user
        // id sees the same value.
        if (appContext == null) {
            return new AddressModel();
        }
        RpcPoi home = getHomePoi(userId);
        RpcPoi company = getCompanyPoi(userId);
        return new AddressModel(home, company, homeCompanySwitch == SWITCH_ON);
    }

    /**
     * @Description 请求远程数据，首次加载时保存到本地
     */
    public void fetchHomeAndCompany(PoiSelectParam param) {
        if (param == null) {
            return;
        }
        // isFirstLoad returns the stored loaded flag, so true means this user was already fetched
        // and the request is skipped; the flag is set only after a successful response below.
        if (isFirstLoad(param.userId)) {
            L.info(TAG, "getHomeAndCompanyRequest not firstLoad...");
            return;
        }
        // These fields are written onto the caller's param object, so the caller sees them
        // changed, including addressType set to 1.
        param.requestScene = "first_upload_safe_check";
        param.mapType = "dmap";
        param.coordinateType = "gcj02";
        param.requesterType = "1";
        param.callerId = "map_default";
        param.addressType = 1;
        PoiBaseApiFactory.createPoiBaseApi(appContext).fetchRecSugForSelect(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug result) {
                L.info(TAG, "getHomeAndCompany onSuccess result: " + result);
                if (result == null) {
                    return;
                }
                // Nothing is stored on a non-zero errno or an empty param.userId, so the next call
                // fetches again.
                if (result.errno == 0 && !TextUtils.isEmpty(param.userId)) {
                    // The server value goes into the static switch as is, before the loaded flag
                    // is stored.
                    homeCompanySwitch = result.homeCompanySwitch;
                    saveSwitch(param.userId, true);

                    if (result.home_poi != null) {
                        RpcPoiBaseInfo baseInfo = result.home_poi.base_info;
                        // An address is saved only when it has a non-empty poi_id; otherwise any
                        // existing local value stays in place rather than being cleared.
                        if (baseInfo != null && !TextUtils.isEmpty(baseInfo.poi_id)) {
                            saveHome(param.userId, result.home_poi);
                        }
                    }

                    if (result.company_poi != null) {
                        RpcPoiBaseInfo companyInfo = result.company_poi.base_info;
                        if (companyInfo != null && !TextUtils.isEmpty(companyInfo.poi_id)) {
                            saveCompany(param.userId, result.company_poi);
                        }
                    }
                    // The server's updateTime becomes the local one, so a later checkUpdateData
                    // with the same server time keeps the remote data.
                    saveUpdateTime(param.userId, result.updateTime);
                }
            }

            @Override
            public void onFail(IOException e) {
                L.info(TAG, "getHomeAndCompany onFail e: " + e.getMessage());
            }
        });
    }

    /**
     * @return boolean whether the data has already been loaded for this user
     * @Description 是否已加载
     */
    public boolean isFirstLoad(String uid) {
        // True once fetchHomeAndCompany has saved a successful response for this uid.
        return AddressStore.isLoaded(appContext, uid);
    }

    /**
     * @return Poi content
     * @Description 获取公司数据
     */
    public RpcPoi getCompanyPoi(String uid) {
        return AddressStore.getCompanyPoi(appContext, uid);
    }

    /**
     * @return Poi content
     * @Description 获取家数据
     */
    public RpcPoi getHomePoi(String uid) {
        return AddressStore.getHomePoi(appContext, uid);
    }

    /**
     * @return int
     * @Description 获取家与公司时间戳
     */
    public int getUpdateTime(String uid) {
        // Seconds-based time written by saveLocalByType, saveHomeAndCompanyLocal and
        // saveRemoteData, and compared with the server's updateTime in checkUpdateData and
        // insertSceneData.
        return AddressStore.getUpdateTime(appContext, uid);
    }

    /**
     * @param uid 用户id
     * @return RpcCommon
     * @Description 获取本地家与公司数据
     */
    public RpcCommon getCommonAddresses(String uid) {
        // The result is never null, but commonAddresses stays unset when appContext is null;
        // otherwise home is listed before company, each only when present.
        final RpcCommon common = new RpcCommon();
        if (appContext == null) {
            return common;
        }
        common.commonAddresses = new ArrayList<>();
        RpcCommonPoi home = toCommonPoi(getHomePoi(uid));
        if (home != null) {
            home.name = appContext.getString(R.string.poi_one_address_home);
            // Types 3 and 4 match the addressType values that saveLocalByType maps to home and
            // company.
            home.type = 3;
            common.commonAddresses.add(home);
        }

        RpcCommonPoi company = toCommonPoi(getCompanyPoi(uid));
        if (company != null) {
            company.name = appContext.getString(R.string.poi_one_address_company);
            company.type = 4;
            common.commonAddresses.add(company);
        }

        // Carries the shared switch, which is not per user.
        common.homeCompanySwitch = homeCompanySwitch;
        return common;
    }

    /**
     * @param uid key
     * @Description 获取本地数据
     */
    public RpcPoi getLocalPoi(String uid) {
        return AddressStore.getPoi(appContext, uid);
    }

    /**
     * @param rpcRecSug    RpcRecSug
     * @param updateParam BatchUpdateParam
     * @Description Check whether the data needs to be saved locally
     */
    public void checkUpdateData(RpcRecSug rpcRecSug, BatchUpdateParam updateParam) {
        if (appContext == null) {
            return;
        }
        if (rpcRecSug == null || updateParam == null) {
            return;
        }
        if (rpcRecSug.errno != 0) {
            return;
        }
        // Responses to a home (3) or company (4) selection request are skipped, so only other
        // address types reconcile the stored pair.
        if (updateParam.addressType == 3 || updateParam.addressType == 4) {
            return;
        }
        L.info(TAG, "CheckUpdateHomeCompanyData rpcRecSug: " + rpcRecSug + " batchUpdateParam: " + updateParam);
        // The switch is overwritten from every accepted response, before the time comparison.
        homeCompanySwitch = rpcRecSug.homeCompanySwitch;

        // With the switch off, the response is only rewritten with local data; nothing is stored
        // or uploaded.
        if (homeCompanySwitch == SWITCH_ON) {
            int localTime = getUpdateTime(updateParam.userId);
            int remoteTime = rpcRecSug.updateTime;
            L.info(TAG, "checkSaveHomeCompanyData localTime: " + localTime + " remoteTime: " + remoteTime);
            // Strictly newer local data wins: with local 200 and remote 100 the response is
            // rewritten from storage and uploaded; with equal times, e.g. 150 and 150, the remote
            // pair is saved over local.
            if (localTime > remoteTime) {
                // use local and upload
                applyLocalToSug(rpcRecSug, updateParam.userId);

                L.info(TAG, "checkSaveHomeCompanyData open local homePoi: " + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
                // 上传到服务器
                BatchUpdateParam batchUpdateParam = fillBatchParam(updateParam);
                // Uploaded with a null listener, so a failed upload leaves local and server times
                // apart until the next comparison.
                doBatchRequest(batchUpdateParam, null);
            } else {
                // save remote
                saveRemoteData(updateParam.userId, rpcRecSug.updateTime, rpcRecSug.home_poi, rpcRecSug.company_poi);

                L.info(TAG, "checkSaveHomeCompanyData open remote homePoi: " + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
            }
        } else {
            // use local
            applyLocalToSug(rpcRecSug, updateParam.userId);

            L.info(TAG, "checkSaveHomeCompanyData close local homePoi: " + rpcRecSug.home_poi + " companyPoi: " + rpcRecSug.company_poi);
        }
    }

    /**
     * @param sceneDataInfo SceneDataInfo
     * @param updateParam   BatchUpdateParam
     * @Description 抓取场景数据，判断是否需要插入本地
     */
    public void insertSceneData(SceneDataInfo sceneDataInfo, BatchUpdateParam updateParam) {
        // Mirrors checkUpdateData for SceneDataInfo: same filters, same switch update and same
        // local-versus-remote rule, but addresses are set through setters and no isLocal flag is
        // marked.
        if (appContext == null) {
            return;
        }
        if (sceneDataInfo == null || updateParam == null) {
            return;
        }
        if (sceneDataInfo.errno != 0) {
            return;
        }
        if (updateParam.addressType == 3 || updateParam.addressType == 4) {
            return;
        }
        L.info(TAG, "insertHomeAndCompanyData sceneDataInfo: " + sceneDataInfo + " batchUpdateParam: " + updateParam);
        homeCompanySwitch = sceneDataInfo.homeCompanySwitch;

        if (homeCompanySwitch == SWITCH_ON) {
            int localTime = getUpdateTime(updateParam.userId);
            int remoteTime = sceneDataInfo.updateTime;
            L.info(TAG, "insertHomeAndCompanyData localTime: " + localTime + " remoteTime: " + remoteTime);

            // Ties go to remote here as well, since only localTime > remoteTime keeps local.
            if (localTime > remoteTime) {
                // use local and upload
                applyLocalToScene(sceneDataInfo, updateParam.userId);

                L.info(TAG, "insertHomeAndCompanyData open local homePoi: " + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
                // 上传到服务器
                BatchUpdateParam batchUpdateParam = fillBatchParam(updateParam);
                doBatchRequest(batchUpdateParam, null);
            } else {
                // save remote
                saveRemoteData(updateParam.userId, sceneDataInfo.updateTime, sceneDataInfo.getHomePoi(), sceneDataInfo.getCompanyPoi());

                L.info(TAG, "insertHomeAndCompanyData open remote homePoi: " + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
            }
        } else {
            // use local
            applyLocalToScene(sceneDataInfo, updateParam.userId);

            L.info(TAG, "insertHomeAndCompanyData close local homePoi: " + sceneDataInfo.getHomePoi() + " companyPoi: " + sceneDataInfo.getCompanyPoi());
        }
    }

    /**
     * @param updateParam BatchUpdateParam
     * @Description Fill the request with the locally stored data
     */
    public final BatchUpdateParam fillBatchParam(BatchUpdateParam updateParam) {
        // Mutates and returns the same object, overwriting any home, company, time, requester type
        // and switch the caller set; with a null appContext it returns the param untouched.
        if (appContext == null) {
            return updateParam;
        }
        if (updateParam == null) {
            return updateParam;
        }
        updateParam.homeInfo = getHomePoi(updateParam.userId);
        updateParam.companyInfo = getCompanyPoi(updateParam.userId);
        // The stored time, not the current one, goes out.
        updateParam.updateTime = getUpdateTime(updateParam.userId);
        updateParam.requesterType = "home_company";
        // The shared switch at call time; save and delete only call this when it is SWITCH_ON.
        updateParam.switchStatus = homeCompanySwitch;
        return updateParam;
    }

    public void saveUpdateTime(String uid, int updateTime) {
        AddressStore.saveUpdateTime(appContext, uid, updateTime);
    }

    /**
     * @param rpcRecSug    RpcRecSug
     * @param uid          String uid
     */
    public final void applyLocalToSug(RpcRecSug rpcRecSug, String uid) {
        // Overwrites the response in place with local time and addresses; a local null replaces a
        // server address, so the caller sees exactly what storage holds.
        rpcRecSug.updateTime = getUpdateTime(uid);
        rpcRecSug.home_poi = getHomePoi(uid);
        rpcRecSug.company_poi = getCompanyPoi(uid);
        // isLocal is set on the objects read from storage, marking them for later readers of
        // rpcRecSug.
        if (rpcRecSug.home_poi != null) {
            rpcRecSug.home_poi.isLocal = true;
        }
        if (rpcRecSug.company_poi != null) {
            rpcRecSug.company_poi.isLocal = true;
        }
    }

    /**
     * @param sceneDataInfo SceneDataInfo
     * @param uid          String uid
     */
    public final void applyLocalToScene(SceneDataInfo sceneDataInfo, String uid) {
        sceneDataInfo.updateTime = getUpdateTime(uid);
        // Unlike applyLocalToSug, no isLocal flag is set here.
        sceneDataInfo.setHomePoi(getHomePoi(uid));
        sceneDataInfo.setCompanyPoi(getCompanyPoi(uid));
    }

    /**
     * @param poi Poi bean
     * @return String key
     */
    public String getPoiCacheKey(RpcPoi poi) {
        return AddressStore.buildPoiKey(appContext, poi);
    }

    /**
     * @param uid User uid
     * @param homeCompanyKey keys to remove
     * @Description Remove the stored data of a user
     */
    public void clearUserData(String uid, List<String> homeCompanyKey) {
        // Removes the four per-user entries, then each extra key; homeCompanyKey is iterated
        // directly, so it must not be null.
        AddressStore.removeHomePoi(appContext, uid);
        AddressStore.removeCompanyPoi(appContext, uid);
        AddressStore.removeLoaded(appContext, uid);
        AddressStore.removeUpdateTime(appContext, uid);
        for (String key : homeCompanyKey) {
            AddressStore.removeByKey(appContext, key);
        }
    }

    /**
     * @param uid key
     * @Description Remove the data stored under the key
     */
    public boolean hasLocalData(String uid) {
        // Calls removeByKey for uid, deleting that entry, and returns its boolean result.
        return AddressStore.removeByKey(appContext, uid);
    }

    /**
     * @param uid      User uid
     * @param updateTY int updateTime
     * @param home     RpcPoi
     * @param company  RpcPoi
     * @Description Save the remote home and company data locally
     */
    public final void saveRemoteData(String uid, int updateTY, RpcPoi home, RpcPoi company) {
        // Writes the time first, then both addresses; null addresses are passed through, so a
        // missing server address replaces the local one.
        saveUpdateTime(uid, updateTY);
        saveHome(uid, home);
        saveCompany(uid, company);
    }

    /**
     * @param param PoiSelectParam
     * @param rpcPoi   RpcPoi
     * @Description 仅保存当前地址类型数据
     */
    public final void saveLocalByType(PoiSelectParam param, RpcPoi rpcPoi) {
        // Returns silently when appContext or the user callback is missing; batchUpdate and
        // batchDelete still report success and may send a request.
        if (appContext == null) {
            return;
        }
        if (param == null || param.getUserInfoCallback == null) {
            return;
        }
        String uid = param.getUserInfoCallback.getUid();
        // Seconds since the epoch as int, the same value on the poi and in the stored time; e.g.
        // 1,000,500 ms becomes 1000.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        if (rpcPoi != null) {
            rpcPoi.curTimeMills = currentTime;
        }
        // Only types 3 and 4 write anything; for other types the poi is stamped but neither time
        // nor address is stored.
        if (param.addressType == 3) {
            saveUpdateTime(uid, currentTime);
            saveHome(uid, rpcPoi);
        } else if (param.addressType == 4) {
            saveUpdateTime(uid, currentTime);
            saveCompany(uid, rpcPoi);
        }
    }

    /**
     * @param param PoiSelectParam
     * @param rpcHome   RpcPoi
     * @param rpcCompany   RpcPoi
     * @Description 保存家与公司数据
     */
    public final void saveHomeAndCompanyLocal(PoiSelectParam param, RpcPoi rpcHome, RpcPoi rpcCompany) {
        if (appContext == null) {
            return;
        }
        if (param == null || param.getUserInfoCallback == null) {
            return;
        }
        String uid = param.getUserInfoCallback.getUid();
        // Falls back to param.userId when the callback gives no uid, unlike saveLocalByType, which
        // uses the callback uid as is.
        if (TextUtils.isEmpty(uid)) {
            uid = param.userId;
        }
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        if (rpcHome != null) {
            rpcHome.curTimeMills = currentTime;
        }
        if (rpcCompany != null) {
            rpcCompany.curTimeMills = currentTime;
        }
        // Both addresses are written even when null, then a single update time covers the pair.
        saveHome(uid, rpcHome);
        saveCompany(uid, rpcCompany);
        saveUpdateTime(uid, currentTime);
    }
}
