/*
 * Backs a common-address management screen: each method makes one SelectAddressModel call and
 * reflects the outcome on an ICommonAddressView. Loading and renaming show the returned
 * common-address list, and toggling the home/company switch keeps the view's switch in step with
 * the server's answer. Removal redisplays the list the model holds for the user's uid.
 */
package com.sdk.address.address.presenter;

import android.content.Context;

import com.sdk.address.R;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.SelectAddressModel;
import com.sdk.address.address.view.ICommonAddressView;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.common.RpcCommon;

import java.io.IOException;

public class CommonAddressPresenter implements ICommonAddressPresenter {
    public ISelectAddressModel model = null;
    public ICommonAddressView view;

    public CommonAddressPresenter(Context context, ICommonAddressView view, boolean isSearchRegulatePoint) {
        model = new SelectAddressModel(context, isSearchRegulatePoint);
        this.view = view;
    }

    @Override
    public void toggleCommonAddress(AddressParam param, final boolean isEnterpriseSwitchSelected) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(true);
        model.submitFlag(param, isEnterpriseSwitchSelected, new ResultCallback<HttpResultBase>() {
            @Override
            public void handleSuccess(HttpResultBase httpResultBase) {
                // A null result is handled like a failed request.
                view.dismissProgressDialog();
                if (httpResultBase != null && httpResultBase.errno == 0) {
                    view.setBackupServerSwitch2(isEnterpriseSwitchSelected);
                } else {
                    view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                    view.setBackupServerSwitch2(!isEnterpriseSwitchSelected);
                }
            }

            @Override
            public void handleFailure(IOException exception) {
                view.dismissProgressDialog();
                view.showToastError(view.getString(R.string.backup_server_home_company_fail));
                view.setBackupServerSwitch2(!isEnterpriseSwitchSelected);
            }
        });
    }

    @Override
    public void loadCommonAddress(final AddressParam param) {
        // A null param shows the empty view without sending a request.
        if (param == null) {
            view.showEmptyView();
            return;
        }
        model.queryCommonList(param, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon rpcCommon) {
                view.showContentView();
                // A null rpcCommon passes a null list; a homeCompanySwitch of 1 means
                // on.
                if (rpcCommon == null) {
                    view.showCommonAddresses(null);
                    return;
                }
                view.setBackupServerSwitch2(rpcCommon.homeCompanySwitch == 1);
                view.showCommonAddresses(rpcCommon.commonAddresses);
            }

            @Override
            public void handleFailure(IOException exception) {
                // Failure shows the empty view, then a toast whose text depends on whether NetUtil
                // sees a network error.
                view.showEmptyView();
                if (NetUtil.isNetworkException(exception)) {
                    view.showToastError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public void renameCommonAddress(final AddressParam param, String tagName) {
        if (param == null) {
            return;
        }
        view.showProgressDialog(true);
        // Sends the tag name through batchQueryCommon; success closes the dialog and shows the
        // returned list, or null when the response is null.
        model.batchQueryCommon(param, tagName, new ResultCallback<RpcCommon>() {
            @Override
            public void handleSuccess(RpcCommon rpcCommon) {
                view.dismissProgressDialog();
                view.showContentView();
                view.showCommonAddresses(rpcCommon == null ? null : rpcCommon.commonAddresses);
            }

            @Override
            public void handleFailure(IOException exception) {
                view.dismissProgressDialog();
                if (NetUtil.isNetworkException(exception)) {
                    view.showToastError(view.getString(R.string.poi_one_address_error_net));
                } else {
                    view.showToastError(view.getString(R.string.poi_one_address_error_message));
                }
            }
        });
    }

    @Override
    public void removeCommonAddress(AddressParam param) {
        // param and its getUserInfoCallback are dereferenced without a check, so both must be
        // non-null here.
        RpcCommon rpcCommon = model.getCommon(param.getUserInfoCallback.getUid());
        view.showCommonAddresses(rpcCommon == null ? null : rpcCommon.commonAddresses);
    }
}
