/*
 * Wraps the poi network API and the shared address repository for the V6 selection flow, which
 * works on PoiSelectParam. Most network methods forward poiApi results to a ResultCallback,
 * skipping a null callback. Several first call fillCurrentLocation, which overwrites the param's
 * currentAddress with the last valid device location before the request is sent. fetchRecSug and
 * fetchSugQuery check the enabled flag: when it is set, results go to handle helpers, and when it
 * is clear they are forwarded directly. The repository batch methods run update, delete or sync
 * and report either the re-read common addresses or a mapped result.
 */
package com.sdk.address.address.model;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.address.R;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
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
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;
import com.sdk.poibase.poidetail.PoiDetailParam;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Model 层顶层业务实现
 */
public class SelectAddressModelV6 extends PoiSelectBaseModel implements ISelectAddressModelV6 {
    public final String addressTag = "ADDRESS";

    public IPoiBaseApi poiApi;
    public AddressRepository repository;
    /**
     * Stored here so fillCurrentLocation can reach DIDILocationManager; it is the same context
     * passed to super.
     */
    public final Context context;

    public SelectAddressModelV6(Context context, boolean isCn) {
        super(context);
        this.context = context;
        poiApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(context, isCn);
        repository = AddressRepository.getInstance(context);
    }

    /**
     * Static accessor used inside the anonymous listeners, with SelectAddressModelV6.this, to
     * reach this instance's repository.
     */
    public static AddressRepository getRepository(SelectAddressModelV6 model) {
        return model.repository;
    }

    // Replaces the request's current address with the device location, keeping its city
    private void fillCurrentLocation(PoiSelectParam selectParam) {
        // When context is null, or the last location is missing or invalid, selectParam is left
        // untouched and the request uses whatever currentAddress the caller set.
        if(context != null) {
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
            if(didiLocation != null && didiLocation.isValid()) {
                // A new object, so only lat, lng, city_id and city_name are set and other fields
                // of the old address are not carried over. Example: a device fix of 39.9, 116.4
                // gives those coordinates with the old city id and name.
                RpcPoiBaseInfo current = new RpcPoiBaseInfo();
                current.lat = didiLocation.getLatitude();
                current.lng = didiLocation.getLongitude();
                // Without a previous currentAddress the city fields keep their defaults.
                if(selectParam.currentAddress != null) {
                    current.city_id = selectParam.currentAddress.city_id;
                    current.city_name = selectParam.currentAddress.city_name;
                }

                // Changes the caller's param in place, so any later request that reuses the same
                // object also carries this location.
                selectParam.currentAddress = current;
            }
        }
    }

    @Override
    public void fetchSugList(PoiSelectParam param, final ResultCallback<HttpResultBase> resultCallback) {
        // Sends param as given, without fillCurrentLocation, and forwards the submitPoiSelect
        // result unchanged.
        poiApi.submitPoiSelect(param, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void fetchCommonList(PoiSelectParam param, final ResultCallback<RpcCommon> resultCallback) {
        // On a null param or poiApi the method returns before any request and the callback is
        // never called; the other guarded methods in this class return the same way.
        if (param == null || poiApi == null) {
            return;
        }
        // Runs before the request, so the request carries the device position when one is
        // available.
        fillCurrentLocation(param);
        // A null result gives onSuccess(null). Otherwise home, with type 3, and then company, with
        // type 4, are added only when toRpcCommonPoi returns non-null. Unlike queryCommonList in
        // SelectAddressModel, homeCompanySwitch is not copied.
        poiApi.fetchRecSugBySelectItem(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (resultCallback != null) {
                    if (data == null) {
                        resultCallback.onSuccess(null);
                        return;
                    }
                    RpcCommon rpcCommon = new RpcCommon();
                    rpcCommon.commonAddresses = new ArrayList<RpcCommonPoi>();
                    RpcCommonPoi rpcCommonPoi = AddressConvertUtil.toRpcCommonPoi(data.home_poi);
                    if (rpcCommonPoi != null) {
                        rpcCommonPoi.name = getContext().getString(R.string.poi_one_address_home);
                        rpcCommonPoi.type = 3;
                        rpcCommon.commonAddresses.add(rpcCommonPoi);
                    }
                    rpcCommonPoi = AddressConvertUtil.toRpcCommonPoi(data.company_poi);
                    if (rpcCommonPoi != null) {
                        rpcCommonPoi.name = getContext().getString(R.string.poi_one_address_company);
                        rpcCommonPoi.type = 4;
                        rpcCommon.commonAddresses.add(rpcCommonPoi);
                    }
                    resultCallback.onSuccess(rpcCommon);
                }

            }

            @Override
            public void onFail(IOException e) {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void queryPoiText(PoiSelectParam param, RpcPoi poi, ResultCallback<String> resultCallback) {
    }

    @Override
    public void queryPoiCommon(final PoiSelectParam param, RpcPoi rpcPoi, final ResultCallback<RpcCommon> resultCallback) {
        if (param == null) {
            return;
        }
        fillCurrentLocation(param);

        // param goes to batchUpdate without conversion. Success reports the common addresses
        // re-read for the uid and shows no toast. Failure shows a network-error or generic-error
        // toast, chosen by NetUtil.isNetworkException, before forwarding the exception.
        repository.batchUpdate(param, rpcPoi, new OnBatchAddressListener() {
            @Override
            public void onSuccess(BatchAddressResult result) {
                RpcCommon rpcCommon = getRepository(SelectAddressModelV6.this).getCommonAddresses(param.getUserInfoCallback.getUid());
                if (resultCallback != null) {
                    resultCallback.onSuccess(rpcCommon);
                }

            }

            @Override
            public void onError(IOException e) {
                if (NetUtil.isNetworkException(e)) {
                    ToastHelper.showShortError(getContext(), R.string.poi_one_address_error_net);
                } else {
                    ToastHelper.showShortError(getContext(), R.string.poi_one_address_error_message);
                }

                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public RpcCommon getCommon(String uid) {
        // Returns at once with what the repository holds for uid, without going through poiApi.
        return repository.getCommonAddresses(uid);
    }

    @Override
    public void batchQueryCommon(final AddressParam param, String uid, final ResultCallback<RpcCommon> resultCallback) {
        if (param == null) {
            return;
        }
        // The AddressParam is converted with ParamUtil.toPoiSelectParam. On success, the common
        // addresses are re-read for the param's uid, not for the uid argument.
        repository.batchDelete(ParamUtil.toPoiSelectParam(param), new OnBatchAddressListener() {
            @Override
            public void onSuccess(BatchAddressResult result) {
                RpcCommon cacheResult = getRepository(SelectAddressModelV6.this).getCommonAddresses(param.getUserInfoCallback.getUid());
                if (resultCallback != null) {
                    resultCallback.onSuccess(cacheResult);
                }
            }

            @Override
            public void onError(IOException error) {
                if (resultCallback != null) {
                    resultCallback.onFailure(error);
                }
            }
        });
    }

    @Override
    public void fetchRecSugListener(PoiSelectParam param, final IHttpListener<RpcRecSug> resultCallback) {
        // Keeps the caller's IHttpListener shape, so onFail is forwarded as onFail.
        // fillCurrentLocation is not applied here.
        poiApi.fetchRecSugBySelectItem(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }

            }

            @Override
            public void onFail(IOException e) {
                if (resultCallback != null) {
                    resultCallback.onFail(e);
                }
            }
        });
    }

    @Override
    public void fetchRecSug(final PoiSelectParam param, final ResultCallback<RpcRecSug> resultCallback) {
        if (param == null || poiApi == null) {
            return;
        }
        fillCurrentLocation(param);

        // When enabled is set, handleSuccessRecData and handleFailRecData receive addressType,
        // city_id, resolvePhone(param) and the callback, and they decide what is reported. When it
        // is clear, data or the exception goes straight to the callback.
        poiApi.fetchRecSugForSelect(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug recSug) {
                if (enabled) {
                    handleSuccessRecData(recSug, param.addressType, param.city_id, resolvePhone(param), resultCallback);
                }else{
                    if (resultCallback != null) {
                        resultCallback.onSuccess(recSug);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                if (enabled) {
                    handleFailRecData(param.addressType, param.city_id, resolvePhone(param), resultCallback, e);
                }else{
                    if (resultCallback != null) {
                        resultCallback.onFailure(e);
                    }
                }
            }

        });
    }

    @Override
    public void fetchPoiDetail(PoiSelectParam selectParam, RpcPoi rpcPoi, final ResultCallback<PoiDetailInfo> resultCallback) {
        // The detail request is derived from selectParam by PoiDetailParam.fromSelectParam, and
        // the chosen poi is attached before sending.
        PoiDetailParam poiDetailParam = PoiDetailParam.fromSelectParam(selectParam);
        poiDetailParam.poiInfo = rpcPoi;
        poiApi.fetchPoiDetail(poiDetailParam, new IHttpListener<PoiDetailInfo>() {
            @Override
            public void onSuccess(PoiDetailInfo data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }

            }

            @Override
            public void onFail(IOException e) {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }

            }
        });
    }

    @Override
    public void fetchSugForPoi(PoiSelectParam param, RpcPoi rpcPoi, final ResultCallback<RpcRecSug> resultCallback) {
        if (param == null || rpcPoi == null || poiApi == null) {
            return;
        }
        // Runs after the null checks, so a rejected call leaves param unchanged.
        fillCurrentLocation(param);

        poiApi.fetchRecSugForPoiItem(param, rpcPoi, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }

            }

            @Override
            public void onFail(IOException e) {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void submitPoi(PoiSelectParam param, RpcPoi rpcPoi, final ResultCallback<HttpResultBase> resultCallback) {
        // Sends rpcPoi through poiApi.deletePoi and forwards that result unchanged.
        poiApi.deletePoi(param, rpcPoi, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {
                if (resultCallback != null) {
                    resultCallback.onSuccess(data);
                }
            }

            @Override
            public void onFail(IOException e) {
                if (resultCallback != null) {
                    resultCallback.onFailure(e);
                }
            }
        });
    }

    @Override
    public void fetchSugQuery(final PoiSelectParam param, final ResultCallback<RpcRecSug> resultCallback) {
        if (param == null || poiApi == null) {
            return;
        }
        fillCurrentLocation(param);
        // Uses the same enabled switch as fetchRecSug, but the sug helpers also receive
        // param.query. The fail helper takes the exception before the query, and the success
        // helper takes the query before the callback.
        poiApi.fetchRecSugForPoi(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug recSug) {
                if (enabled) {
                    handleSuccessSugData(recSug, param.addressType, param.city_id, resolvePhone(param), param.query, resultCallback);
                } else {
                    if (resultCallback != null) {
                        resultCallback.onSuccess(recSug);
                    }
                }
            }

            @Override
            public void onFail(IOException e) {
                if (enabled) {
                    handleFailSugData(param.addressType, param.city_id, resolvePhone(param), resultCallback, e, param.query);
                } else {
                    if (resultCallback != null) {
                        resultCallback.onFailure(e);
                    }
                }
            }
        });
    }

    @Override
    public void reportPoi(PoiSelectParam param, RpcPoi rpcPoi) {
        if (param == null || rpcPoi == null || poiApi == null) {
            return;
        }

        // Both listener methods are empty, so the outcome of updateSelectPoi reaches no caller.
        poiApi.updateSelectPoi(param, rpcPoi, new IHttpListener<HttpResultBase>() {
            @Override
            public void onSuccess(HttpResultBase data) {

            }

            @Override
            public void onFail(IOException e) {

            }
        });
    }

    @Override
    public void submitFlagV6(final PoiSelectParam param, boolean isAsync, final ResultCallback<HttpResultBase> resultCallback) {
        if (param == null) {
            return;
        }

        // param is already a PoiSelectParam and goes to batchSync without conversion. On success,
        // code and message are copied into errno and errmsg of a new HttpResultBase.
        repository.batchSync(param, isAsync, new OnBatchAddressListener() {
            @Override
            public void onSuccess(BatchAddressResult result) {
                if (resultCallback != null) {
                    HttpResultBase data = new HttpResultBase();
                    data.errno = result.code;
                    data.errmsg = result.message;
                    resultCallback.onSuccess(data);
                }
            }

            @Override
            public void onError(IOException error) {
                if (resultCallback != null) {
                    resultCallback.onFailure(error);
                }
            }
        });
    }
}
