/*
 * Wraps the poi network API and the shared address repository behind the ISelectAddressModel
 * callbacks. Network methods send an AddressParam through poiApi and turn IHttpListener success or
 * failure into ResultCallback onSuccess or onFailure, skipping the callback when it is null. The
 * repository methods convert the param with ParamUtil.toPoiSelectParam and run a batch delete,
 * update or sync. The delete and update paths then re-read the repository's common addresses for
 * the param's uid and report those. queryCommonList builds an RpcCommon holding home and company
 * entries from a recommendation result.
 */
package com.sdk.address.address.model;

import android.content.Context;

import com.didi.sdk.util.ToastHelper;
import com.sdk.address.R;
import com.sdk.address.util.AddressConvertUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.IPoiBaseApi;
import com.sdk.poibase.PoiBaseApiFactory;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressRepository;
import com.sdk.poibase.homecompany.BatchAddressResult;
import com.sdk.poibase.homecompany.OnBatchAddressListener;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.common.RpcCommon;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.util.ParamUtil;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Model 层顶层业务实现
 */
public class SelectAddressModel extends PoiSelectBaseModel implements ISelectAddressModel {
    public final String addressTag = "ADDRESS";

    /**
     * Built by PoiBaseApiFactory from the constructor's isCn flag; every network fetch and submit
     * in this class goes through it.
     */
    public IPoiBaseApi poiApi;
    /**
     * Taken from AddressRepository.getInstance; the batch methods act on it and then read common
     * addresses back from it through getRepository.
     */
    public AddressRepository repository;

    public SelectAddressModel(Context context, boolean isCn) {
        super(context);
        poiApi = PoiBaseApiFactory.createPoiBaseApiWithFlag(context, isCn);
        repository = AddressRepository.getInstance(context);
    }

    /**
     * Static accessor used inside the anonymous listeners, with SelectAddressModel.this, to reach
     * this instance's repository.
     */
    public static AddressRepository getRepository(SelectAddressModel model) {
        return model.repository;
    }

    @Override
    public void fetchPoiSug(AddressParam param, RpcPoi rpcPoi, final ResultCallback<RpcRecSug> resultCallback) {
        // On a null param, rpcPoi or poiApi the method returns before any request and the callback
        // is never called, so callers must not wait on it; the other guarded methods return the
        // same way.
        if (param == null || rpcPoi == null || poiApi == null) {
            return;
        }
        // Adapts IHttpListener to ResultCallback: onSuccess passes data unchanged, even when null,
        // and onFail becomes onFailure.
        poiApi.fetchRecSugForAddressPoi(param, rpcPoi, new IHttpListener<RpcRecSug>() {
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
    public void fetchRecSugList(AddressParam param, final ResultCallback<RpcRecSug> resultCallback) {
        if (param == null || poiApi == null) {
            return;
        }
        // Same success and failure forwarding as fetchPoiSug, through poiApi.fetchHistoryRecSug
        // and without a poi.
        poiApi.fetchHistoryRecSug(param, new IHttpListener<RpcRecSug>() {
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
    public RpcCommon getCommon(String uid) {
        // Returns at once with what the repository holds for uid, without going through poiApi.
        return repository.getCommonAddresses(uid);
    }

    @Override
    public void fetchSugByAddress(AddressParam param, final ResultCallback<RpcRecSug> resultCallback) {
        if (param == null || poiApi == null) {
            return;
        }
        poiApi.fetchNearbyRecSug(param, new IHttpListener<RpcRecSug>() {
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
    public void submitAddress(AddressParam param, RpcPoi rpcPoi, IHttpListener<HttpResultBase> httpListener) {
        // Hands the caller's listener straight to poiApi.addAddressPoi, so it receives the raw
        // IHttpListener callbacks.
        poiApi.addAddressPoi(param, rpcPoi, httpListener);
    }

    @Override
    public void batchQueryCommon(final AddressParam param, String activityID, final ResultCallback<RpcCommon> resultCallback) {
        if (param == null) {
            return;
        }

        // On success the BatchAddressResult is ignored; the callback receives the repository's
        // common addresses re-read for the param's uid.
        repository.batchDelete(ParamUtil.toPoiSelectParam(param), new OnBatchAddressListener() {
            @Override
            public void onSuccess(BatchAddressResult result) {
                // Read inside onSuccess, so it reflects the repository after the batch operation
                // has finished.
                RpcCommon cacheResult = getRepository(SelectAddressModel.this).getCommonAddresses(param.getUserInfoCallback.getUid());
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
    public void submitPoiResult(AddressParam param, RpcPoi poi, final ResultCallback<HttpResultBase> resultCallback) {
        // Forwards the updateAddressPoi result unchanged; the ResultCallback is not called when it
        // is null.
        poiApi.updateAddressPoi(param, poi, new IHttpListener<HttpResultBase>() {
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
    public void queryCommon(final AddressParam param, RpcPoi rpcPoi, final ResultCallback<RpcCommon> resultCallback) {
        if (param == null) {
            return;
        }

        // On success a completion toast is shown before the re-read common addresses are reported.
        // On failure NetUtil.isNetworkException chooses between the network-error and
        // generic-error toast, and then the exception is forwarded.
        repository.batchUpdate(ParamUtil.toPoiSelectParam(param), rpcPoi, new OnBatchAddressListener() {
            @Override
            public void onSuccess(BatchAddressResult result) {
                ToastHelper.showShortCompleted(getContext(), R.string.poi_one_address_update_address_succ);
                RpcCommon rpcCommon = getRepository(SelectAddressModel.this).getCommonAddresses(param.getUserInfoCallback.getUid());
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
    public void queryAddressTextForPoi(AddressParam param, RpcPoi poi,
                                 ResultCallback<String> resultCallback) {
    }

    @Override
    public void queryCommonList(AddressParam param, final ResultCallback<RpcCommon> resultCallback) {
        if (param == null || poiApi == null) {
            return;
        }
        // A null result is reported as onSuccess(null). Otherwise home and then company are each
        // added only when AddressConvertUtil.toRpcCommonPoi returns non-null, so the list holds
        // zero to two entries.
        poiApi.fetchAddressRecSug(param, new IHttpListener<RpcRecSug>() {
            @Override
            public void onSuccess(RpcRecSug data) {
                if (resultCallback != null) {
                    if (data == null) {
                        resultCallback.onSuccess(null);
                        return;
                    }
                    RpcCommon rpcCommon = new RpcCommon();
                    rpcCommon.commonAddresses = new ArrayList<RpcCommonPoi>();
                    // The home entry is renamed with the localized home string and given type 3;
                    // the company entry below gets type 4. Example: a result with home_poi
                    // converting and company_poi converting to null yields a one-entry list of
                    // type 3.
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
                    // Copied whether or not any entry was added, so an empty list can still carry
                    // the switch.
                    rpcCommon.homeCompanySwitch = data.homeCompanySwitch;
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
    public void submitFlag(final AddressParam param, boolean isAsync, final ResultCallback<HttpResultBase> resultCallback) {
        if (param == null) {
            return;
        }
        // Passes the isAsync flag through to batchSync. On success, the result's code and message
        // are copied into errno and errmsg of a new HttpResultBase, so callers read repository
        // outcomes in the same shape as HTTP results.
        repository.batchSync(ParamUtil.toPoiSelectParam(param), isAsync, new OnBatchAddressListener() {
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
