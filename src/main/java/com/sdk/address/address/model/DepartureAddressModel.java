/*
 * Serves a departure address picker by sending recommendation, suggestion, confirmation and report
 * requests to an IPoiBaseApi, and common-address reads and batch operations to the
 * AddressRepository. Before each recommendation or suggestion request, fillCurrentLocation
 * replaces the request's currentAddress with the device's last valid location. For recommendations
 * and query suggestions, the inherited enabled flag picks the result path. When the flag is set,
 * responses and failures go through the base class's local-store handlers, which may save results
 * or substitute stored ones. When it is clear, they go straight to the caller's callback.
 */
package com.sdk.address.address.model;

import android.content.Context;

import com.didi.sdk.util.SystemUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;

public class DepartureAddressModel extends PoiSelectBaseModel implements IDepartureAddressModel {
    public static final String TAG = "PoiSelectAddressModelr";

    public final String sourceType = "ADDRESS";
    public final Context context;
    public IPoiBaseApi poiBaseApi;
    public AddressRepository addressRepository;
    /**
     * The key is built as cityListKey_of_ + app identifier + _ + version code. For example,
     * identifier x and version 10 give cityListKey_of_x_10, so each app version gets its own key.
     */
    public final String cityListKey;

    public DepartureAddressModel(Context context, boolean isForTest) {
        super(context);
        this.context = context;
        // The fetch and report methods skip their request when poiBaseApi is null, and in that
        // case no callback is made.
        this.poiBaseApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(context, isForTest);
        this.addressRepository = AddressRepository.getInstance(context);
        this.cityListKey = ("cityListKey_of_" + WsgSecInfo.getAppIdentifier(context.getApplicationContext())) + "_" + SystemUtil.getVersionCode();
    }

    /* Replaces the request's current address with the device's last valid location, keeping the city. */
    public final void fillCurrentLocation(PoiSelectParam poiSelectParam) {
        Context context2 = this.context;
        // Without a context no location can be read, so the param is left as the caller set it.
        if (context2 != null) {
            DIDILocation lastLocation = DIDILocationManager.getInstance(context2).getLastLocation();
            // A missing or invalid location leaves currentAddress untouched.
            if (lastLocation != null && lastLocation.isValid()) {
                RpcPoiBaseInfo rpcPoiBaseInfo = new RpcPoiBaseInfo();
                rpcPoiBaseInfo.lat = lastLocation.getLatitude();
                rpcPoiBaseInfo.lng = lastLocation.getLongitude();
                // The new object carries only the coordinates plus the old city id and name; the
                // rest of the previous address is dropped.
                RpcPoiBaseInfo rpcPoiBaseInfo2 = poiSelectParam.currentAddress;
                if (rpcPoiBaseInfo2 != null) {
                    rpcPoiBaseInfo.city_id = rpcPoiBaseInfo2.city_id;
                    rpcPoiBaseInfo.city_name = rpcPoiBaseInfo2.city_name;
                }
                // This changes the caller's PoiSelectParam, so the replaced currentAddress stays
                // on it after the request.
                poiSelectParam.currentAddress = rpcPoiBaseInfo;
            }
        }
    }

    @Override
    public RpcCommon getCommon(String uid) {
        // Returns the repository's answer directly, with no callback.
        return this.addressRepository.getCommonAddresses(uid);
    }

    @Override
    public void batchQueryCommon(final AddressParam addressParam, String str, final ResultCallback<RpcCommon> resultCallback) {
        // A null addressParam sends no request and never calls resultCallback.
        if (addressParam != null) {
            this.addressRepository.batchDelete(ParamUtil.toPoiSelectParam(addressParam), new OnBatchAddressListener() {
                @Override
                public void onError(IOException ioException) {
                    if (resultCallback != null) {
                        resultCallback.onFailure(ioException);
                    }
                }

                @Override
                public void onSuccess(BatchAddressResult batchAddressResult) {
                    // The batch result itself is ignored. The common addresses are read again for
                    // the uid from the param's user-info callback, so the caller gets the
                    // repository's state after the batch call.
                    RpcCommon commonAddresses = DepartureAddressModel.this.addressRepository.getCommonAddresses(addressParam.getUserInfoCallback.getUid());
                    if (resultCallback != null) {
                        resultCallback.onSuccess(commonAddresses);
                    }
                }
            });
        }
    }

    @Override
    public void queryAddressText(PoiSelectParam poiSelectParam, ResultCallback<String> resultCallback) {
    }

    @Override
    public void fetchRecSug(PoiSelectParam poiSelectParam, final ResultCallback<RpcRecSug> resultCallback) {
        // A null param or API means no request and no callback.
        if (poiSelectParam != null && this.poiBaseApi != null) {
            // The location is refreshed before the request so the request carries the latest
            // location.
            fillCurrentLocation(poiSelectParam);
            final PoiSelectParam poiSelectParam2 = poiSelectParam;
            this.poiBaseApi.fetchRecSugForSelect(poiSelectParam, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    // When enabled, handleSuccessRecData may save this response per city or
                    // replace an errored one with stored POIs, and it reports to resultCallback
                    // itself.
                    if (DepartureAddressModel.this.enabled) {
                        PoiSelectBaseModel poiSelectBaseModel = DepartureAddressModel.this;
                        int i = poiSelectParam2.addressType;
                        PoiSelectParam poiSelectParam = poiSelectParam2;
                        poiSelectBaseModel.handleSuccessRecData(rpcRecSug, i, poiSelectParam.city_id, DepartureAddressModel.this.resolvePhone(poiSelectParam), resultCallback);
                    } else if (resultCallback != null) {
                        resultCallback.onSuccess(rpcRecSug);
                    }
                }

                @Override
                public void onFail(IOException ioException) {
                    // When enabled, a failed request may still reach the caller as a success built
                    // from POIs stored for this city, address type and phone.
                    if (DepartureAddressModel.this.enabled) {
                        PoiSelectBaseModel poiSelectBaseModel = DepartureAddressModel.this;
                        int i = poiSelectParam2.addressType;
                        PoiSelectParam poiSelectParam = poiSelectParam2;
                        poiSelectBaseModel.handleFailRecData(i, poiSelectParam.city_id, DepartureAddressModel.this.resolvePhone(poiSelectParam), resultCallback, ioException);
                    } else if (resultCallback != null) {
                        resultCallback.onFailure(ioException);
                    }
                }
            });
        }
    }

    @Override
    public void fetchSugForPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, final ResultCallback<RpcRecSug> resultCallback) {
        // rpcPoi is also required. This path has no local-store handling and forwards results
        // unchanged.
        if (poiSelectParam != null && rpcPoi != null && this.poiBaseApi != null) {
            fillCurrentLocation(poiSelectParam);
            this.poiBaseApi.fetchRecSugForPoiItem(poiSelectParam, rpcPoi, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(rpcRecSug);
                    }
                }

                @Override
                public void onFail(IOException ioException) {
                    if (resultCallback != null) {
                        resultCallback.onFailure(ioException);
                    }
                }
            });
        }
    }

    @Override
    public void submitPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi, final ResultCallback<HttpResultBase> resultCallback) {
        // Sends the confirmed POI to the server and relays the outcome to the callback.
        this.poiBaseApi.confirmPoiSelect(poiSelectParam, rpcPoi, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase httpResultBase) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(httpResultBase);
                }
            }

            @Override
            public void onFail(IOException ioException) {
                if (resultCallback != null) {
                    resultCallback.onFailure(ioException);
                }
            }
        });
    }

    @Override
    public void fetchSugQuery(PoiSelectParam poiSelectParam, final ResultCallback<RpcRecSug> resultCallback) {
        if (poiSelectParam != null && this.poiBaseApi != null) {
            fillCurrentLocation(poiSelectParam);
            final PoiSelectParam poiSelectParam2 = poiSelectParam;
            this.poiBaseApi.fetchRecSugForPoi(poiSelectParam, new IHttpListener<RpcRecSug>() {
                @Override
                public void onSuccess(RpcRecSug rpcRecSug) {
                    // The suggestion handlers count consecutive errors in sugFailCount, which is
                    // shared by all calls on this model. The query text selects the stored
                    // matches.
                    if (DepartureAddressModel.this.enabled) {
                        PoiSelectBaseModel poiSelectBaseModel = DepartureAddressModel.this;
                        int i = poiSelectParam2.addressType;
                        PoiSelectParam poiSelectParam = poiSelectParam2;
                        poiSelectBaseModel.handleSuccessSugData(rpcRecSug, i, poiSelectParam.city_id, DepartureAddressModel.this.resolvePhone(poiSelectParam2), poiSelectParam2.query, resultCallback);
                    } else if (resultCallback != null) {
                        resultCallback.onSuccess(rpcRecSug);
                    }
                }

                @Override
                public void onFail(IOException ioException) {
                    // When enabled, each failure raises sugFailCount, and stored matches are tried
                    // only once the configured number of failures is reached.
                    if (DepartureAddressModel.this.enabled) {
                        PoiSelectBaseModel poiSelectBaseModel = DepartureAddressModel.this;
                        int i = poiSelectParam2.addressType;
                        PoiSelectParam poiSelectParam = poiSelectParam2;
                        poiSelectBaseModel.handleFailSugData(i, poiSelectParam.city_id, DepartureAddressModel.this.resolvePhone(poiSelectParam), resultCallback, ioException, poiSelectParam2.query);
                    } else if (resultCallback != null) {
                        resultCallback.onFailure(ioException);
                    }
                }
            });
        }
    }

    @Override
    public void reportPoi(PoiSelectParam poiSelectParam, RpcPoi rpcPoi) {
        // Both listener methods are empty, so the outcome of the update is never reported to the
        // caller.
        if (poiSelectParam != null) {
            if (rpcPoi != null) {
                IPoiBaseApi iPoiBaseApi = this.poiBaseApi;
                if (iPoiBaseApi != null) {
                    iPoiBaseApi.updateSelectPoi(poiSelectParam, rpcPoi, new IHttpListener<HttpResultBase>() {
                        @Override
                        public void onSuccess(HttpResultBase httpResultBase) {
                        }

                        @Override
                        public void onFail(IOException ioException) {
                        }
                    });
                }
            }
        }
    }
}
