/*
 * View model for the result screen. startPay shows loading, registers a query listener, hands the
 * pay params to the HTTP manager and starts the query. Each listener outcome posts a status model
 * with a success or fail code and hides loading, so the UI learns both through the two
 * SingleLiveData fields. onDestroy posts null to both fields and then drops them, after which the
 * getters return null.
 */
package com.didi.didipay.pay.presenter.impl;

import android.app.Application;

import androidx.annotation.NonNull;

import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.model.DidipayStatusModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.DidipayHttpManager;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.net.response.DidipayResultInfoResponse;
import com.didi.didipay.pay.vm.SingleLiveData;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 结果页面展示
 */
public class DidipayShowResultViewModel extends DidipayBaseViewModel {

    public static final String TAG = "ShowResultPresenter";

    //UI层需要订阅的数据
    public SingleLiveData<DidipayLoadingStateView.State> loadingState = new SingleLiveData<>();
    public SingleLiveData<DidipayStatusModel> statusLiveData = new SingleLiveData<>();

    public DidipayStatusModel statusModel;


    public DidipayShowResultViewModel(@NonNull Application application) {
        super(application);
    }

    public final DidipayStatusModel getCurrentStatus() {
        // Without a stored model, a new one is returned with the cancel code, an empty message and
        // no data, so startPay first publishes a cancel status.
        return statusModel == null ? new DidipayStatusModel(DDPSDKCode.DDPSDKCodeCancel, "", null) : statusModel;
    }

    /**
     * Sets code, message and data on the model from getCurrentStatus. While statusModel is null,
     * this is a fresh object on each call, not a shared one.
     */
    public final DidipayStatusModel fillStatusModel(DDPSDKCode status, String msg, HashMap<String, Object> data) {
        DidipayStatusModel statusModel = getCurrentStatus();
        statusModel.setCode(status);
        statusModel.setMessage(msg);
        statusModel.setData(data);
        return statusModel;
    }

    public void startPay(DDPSDKPayParams params) {
        loadingState.postValue(DidipayLoadingStateView.State.LOADING_STATE);
        // The current status is published before the query starts, so observers see a cancel
        // status until an outcome arrives.
        statusLiveData.postValue(getCurrentStatus());

        //初始化query
        DidipayQueryManager.getInstance().setListener(new DidipayQueryManager.DidipayQueryListener() {
            @Override
            public void onFailed(int errno, String errmsg) {
                // A failed query is always reported with a fixed timeout message, whatever errno
                // and errmsg say.
                statusLiveData.postValue(fillStatusModel(DDPSDKCode.DDPSDKCodeFail, "请求超时", null));
                loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
            }

            @Override
            public void onError(int errno, String errmsg) {
                // This default is kept when errmsg is not JSON or has no data.error_msg. For
                // example, {"data":{"error_msg":"X"}} yields X.
                String error = "未知异常";
                try {
                    JSONObject jsonObject = new JSONObject(errmsg);
                    if (jsonObject.has("data")) {
                        JSONObject pay = jsonObject.getJSONObject("data");
                        if (pay.has("error_msg")) {
                            error = pay.getString("error_msg");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                statusLiveData.postValue(fillStatusModel(DDPSDKCode.DDPSDKCodeFail, error, null));
                loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
            }

            @Override
            public void onSuccess(DidipayBaseResponse response) {
                // Loading is hidden before the result check, so both branches below end the
                // loading state.
                loadingState.postValue(DidipayLoadingStateView.State.HIDE_LOADING);
                DidipayResultInfoResponse resultInfoResponse = (DidipayResultInfoResponse) response;
                // A response without result info is reported as a failure with an empty message.
                if (resultInfoResponse.getResultInfo() == null) {
                    statusLiveData.postValue(fillStatusModel(DDPSDKCode.DDPSDKCodeFail, "", null));
                    return;
                }

                // The result info goes under the key "data", and the response's error_msg becomes
                // the message of the success status.
                HashMap<String, Object> data = new HashMap<>();
                data.put("data", resultInfoResponse.getResultInfo());
                statusLiveData.postValue(fillStatusModel(DDPSDKCode.DDPSDKCodeSuccess, response.error_msg, data));
            }
        });
        //设置参数
        DidipayHttpManager.getInstance().init(getApplication(), params);
        //开始query
        DidipayQueryManager.getInstance().startQuery();
    }


    public SingleLiveData<DidipayLoadingStateView.State> getLoadingState() {
        return loadingState;
    }

    public SingleLiveData<DidipayStatusModel> getStatusLiveData() {
        return statusLiveData;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Null is posted to each stream before the field is dropped, so observers receive a final
        // null value.
        statusLiveData.postValue(null);
        statusLiveData = null;
        loadingState.postValue(null);
        loadingState = null;
    }
}
