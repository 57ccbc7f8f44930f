package com.sdk.poibase.homecompany;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.sdk.poibase.L;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;

/**
 * Single entry point for saving, deleting and reading the home and company addresses; each write
 * goes to local storage first and then notifies the charged helper.
 */
public class AddressApiImpl implements IAddressApi {
    public static final String TAG = "AddressApiImpl";
    /**
     * Shared by all callers; only the first Context passed to getInstance is ever used.
     */
    public static IAddressApi instance;
    /**
     * Static and reassigned on every construction, but AddressRepository.getInstance returns the
     * same object each time.
     */
    public static AddressRepository repository;

    public final Context appContext;
    public final HomeCompanyChargedHelper chargedHelper;
    /**
     * Batch syncs sent by fetchBatchAddress whose answer has not come back yet.
     */
    public final java.util.concurrent.atomic.AtomicInteger batchRequests = new java.util.concurrent.atomic.AtomicInteger();

    public AddressApiImpl(Context context) {
        // Keeps the application context so that a passed-in Activity is not retained by this
        // long-lived singleton.
        appContext = context.getApplicationContext();
        chargedHelper = new HomeCompanyChargedHelper();
        repository = AddressRepository.getInstance(context);
    }

    /**
     * @Description Returns the shared instance, creating it on first use
     */
    public static IAddressApi getInstance(Context context) {
        // Double-checked creation: the lock is taken only while no instance exists yet.
        if (instance == null) {
            synchronized (AddressApiImpl.class) {
                if (instance == null) {
                    instance = new AddressApiImpl(context);
                }
            }
        }
        return instance;
    }

    /**
     * @param param the user address info
     * @param enabled is switch on
     * @param listener receives the result of the sync request
     * @Description Sync the home and company switch state with the server
     */
    @Override
    public void fetchBatchAddress(PoiSelectParam param, boolean enabled, OnBatchAddressListener listener) {
        L.info(TAG, "AddressApiImpl batchUpdateHcInfoSync param: " + param + " switchOn: " + enabled);
        // Only forwards the call; the repository updates the shared switch state and calls the
        // listener from the request callback.
        batchRequests.incrementAndGet();
        repository.batchSync(param, enabled, new OnBatchAddressListener() {
            @Override
            public void onSuccess(BatchAddressResult result) {
                batchRequests.decrementAndGet();
                if (listener != null) {
                    listener.onSuccess(result);
                }
            }

            @Override
            public void onError(java.io.IOException e) {
                batchRequests.decrementAndGet();
                if (listener != null) {
                    listener.onError(e);
                }
            }
        });
    }

    @Override
    public boolean isBatchUpdating(PoiSelectParam param) {
        return batchRequests.get() > 0;
    }

    @Override
    public boolean isHomeLoaded(PoiSelectParam param) {
        return param != null && param.getUserInfoCallback != null
                && repository.getHomePoi(param.getUserInfoCallback.getUid()) != null;
    }

    @Override
    public boolean isCompanyLoaded(PoiSelectParam param) {
        return param != null && param.getUserInfoCallback != null
                && repository.getCompanyPoi(param.getUserInfoCallback.getUid()) != null;
    }

    /**
     * @param param the user address info
     * @param poi the home address
     * @Description update the home address
     */
    @Override
    public boolean saveHome(PoiSelectParam param, RpcPoi poi) {
        // A non-empty uid is required because local storage is keyed per user; without one nothing
        // is written and false is returned.
        if (param == null || poi == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.info(TAG, "AddressApiImpl updateHome param: " + param + " home: " + poi);
        // Address type 3 selects the home slot in AddressRepository.saveLocalByType. This changes
        // the caller's param object.
        param.addressType = 3;
        // Returns true once the local write has been attempted; any server upload runs after that
        // and its outcome is not reflected here.
        boolean drawBatch = repository.batchUpdate(param, poi, null);
        if (drawBatch) {
            // Feedback the successful update data to the observer immediately
            chargedHelper.notifyHomeChanged(poi);
        }
        return drawBatch;
    }

    @Override
    public boolean saveCompany(PoiSelectParam param, RpcPoi poi) {
        if (param == null || poi == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.info(TAG, "AddressApiImpl updateCompany param: " + param + " company: " + poi);
        // Address type 4 selects the company slot; any other value would make the local save do
        // nothing.
        param.addressType = 4;
        boolean drawBatch = repository.batchUpdate(param, poi, null);
        if (drawBatch) {
            // Feedback the successful update data to the observer immediately
            chargedHelper.notifyCompanyChanged(poi);
        }
        return drawBatch;
    }

    /**
     * @param param the user address info
     * @param homePoi the home address
     * @param company the company address
     * @Description update the home and company address
     */
    @Override
    public boolean saveHomeAndCompany(PoiSelectParam param, RpcPoi homePoi, RpcPoi company) {
        if (param == null || homePoi == null || company == null ||
                param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.info(TAG, "AddressApiImpl updateHomeAndCompany param: " + param + " home: " + homePoi + " company: " + company);
        // No address type is set here because the repository writes both slots together.
        boolean updateHomeAndCompany = repository.batchUpdateHomeAndCompany(param, homePoi, company, null);
        if (updateHomeAndCompany) {
            // Feedback the successful update data to the observer immediately
            chargedHelper.notifyHomeCompanyChanged(homePoi, company);
        }
        return updateHomeAndCompany;
    }

    /**
     * @param param the user address info
     * @Description remove the home address data
     */
    public boolean deleteHome(PoiSelectParam param) {
        if (param == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.info(TAG, "AddressApiImpl deleteHome param: " + param);
        // Type 3 makes the repository clear only the home slot by saving null into it.
        param.addressType = 3;
        boolean drawBatch = repository.batchDelete(param, null);
        if (drawBatch) {
            // Notify the observers of the removal
            chargedHelper.notifyLoadFinished();
        }
        return drawBatch;
    }

    public boolean deleteCompany(PoiSelectParam param) {
        if (param == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.info(TAG, "AddressApiImpl deleteCompany param: " + param);
        param.addressType = 4;
        boolean drawBatch = repository.batchDelete(param, null);
        if (drawBatch) {
            // Notify the observers of the removal
            chargedHelper.notifyLoadStarted();
        }
        return drawBatch;
    }

    /**
     * @param param the user address info
     * @Description Clear the current home and company data
     */
    public boolean deleteHomeAndCompany(PoiSelectParam param) {
        if (param == null || param.getUserInfoCallback == null || TextUtils.isEmpty(param.getUserInfoCallback.getUid())) {
            return false;
        }
        L.info(TAG, "AddressApiImpl deleteHomeAndCompany param: " + param);
        // Passing null for both addresses clears the home and company slots in a single write.
        boolean updateHomeAndCompany = repository.batchUpdateHomeAndCompany(param, null, null, null);
        if (updateHomeAndCompany) {
            // Notify the observers of the removal
            chargedHelper.notifyLoadFailed();
        }
        return updateHomeAndCompany;
    }

    /**
     * @return AddressModel
     * @Description Get the locally stored home and company addresses
     */
    @NonNull
    @Override
    public AddressModel getAddressModel(String userId) {
        // An empty model has null addresses and switchOn false, so callers never get null back.
        if (appContext == null) {
            return new AddressModel();
        }
        if (TextUtils.isEmpty(userId)) {
            return new AddressModel();
        }

        L.info(TAG, "getHomeAndCompany userId: " + userId);
        // The switchOn flag comes from in-memory state, not from storage, so it reads as off until
        // a server response has set it.
        return repository.getHomeAndCompany(userId);
    }

    /**
     * @return the home and company changed helper
     * @Description Get the home and company changed helper
     */
    @NonNull
    @Override
    public HomeCompanyChargedHelper getChargedHelper() {
        return chargedHelper;
    }
}
