package com.didi.didipay.pay.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.didi.didipay.pay.DiDiPayCompleteCallBack;
import com.didi.didipay.pay.DidipayQueryManager;
import com.didi.didipay.pay.eventbus.DidipayEventBus;
import com.didi.didipay.pay.manger.DidipayCallbackManger;
import com.didi.didipay.pay.model.DidipayResultInfo;
import com.didi.didipay.pay.model.DidipayStatusModel;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DDPSDKPayParams;
import com.didi.didipay.pay.net.response.DidipayBaseResponse;
import com.didi.didipay.pay.presenter.impl.DidipayShowResultViewModel;
import com.didi.didipay.pay.view.IResultView;
import com.didi.didipay.pay.view.widget.DidipayShowResultView;
import com.valrelin.ui.loadingstate.DidipayLoadingStateView;

import java.util.Map;

/**
 * The result page of an order paid elsewhere (DidipayPageSDK.openResultPageWithParams): it polls
 * the order's result through DidipayShowResultViewModel, shows the paid result until its count
 * down ends, and answers the callback registered under "extra_callback_code"; a failed or timed
 * out query answers at once.
 */
public class DidipayShowResultActivity extends FragmentActivity {

    public DidipayShowResultViewModel viewModel;
    public DidipayLoadingStateView loadingStateView;
    public DidipayShowResultView resultView;
    public int callbackCode;
    /** The first status the view model posts is the one before the query; only later ones are results. */
    private boolean started;
    private boolean answered;

    private final DidipayEventBus.OnEventListener<DidipayBaseResponse> queryListener = new DidipayEventBus.OnEventListener<DidipayBaseResponse>() {
        @Override
        public void onEvent(DidipayBaseResponse data) {
            DidipayQueryManager.getInstance().onQueryResponse(data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        loadingStateView = new DidipayLoadingStateView(this);
        resultView = new DidipayShowResultView(this);
        resultView.setVisibility(View.GONE);
        root.addView(resultView);
        root.addView(loadingStateView);
        setContentView(root);

        callbackCode = getIntent().getIntExtra("extra_callback_code", 0);
        String title = getIntent().getStringExtra("ddp_result_page_title");
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        DDPSDKPayParams params = (DDPSDKPayParams) getIntent().getSerializableExtra("extraPageParams");

        DidipayEventBus.getInstance().register("didipay_event_query", queryListener);
        viewModel = new ViewModelProvider(this).get(DidipayShowResultViewModel.class);
        viewModel.getLoadingState().observe(this, new Observer<DidipayLoadingStateView.State>() {
            @Override
            public void onChanged(DidipayLoadingStateView.State state) {
                if (state != null) {
                    loadingStateView.setState(state);
                }
            }
        });
        viewModel.getStatusLiveData().observe(this, new Observer<DidipayStatusModel>() {
            @Override
            public void onChanged(DidipayStatusModel status) {
                if (status == null) {
                    return;
                }
                if (!started) {
                    started = true;
                    return;
                }
                onResult(status);
            }
        });
        viewModel.startPay(params);
    }

    private void onResult(final DidipayStatusModel status) {
        Map data = status.getData();
        if (status.getCode() == DDPSDKCode.DDPSDKCodeSuccess && data != null && data.get("data") instanceof DidipayResultInfo) {
            resultView.setVisibility(View.VISIBLE);
            resultView.setIResult(new IResultView() {
                @Override
                public void close() {
                    answer(status);
                }
            });
            resultView.showResult((DidipayResultInfo) data.get("data"));
            resultView.startCountDown();
        } else {
            answer(status);
        }
    }

    private void answer(DidipayStatusModel status) {
        if (answered) {
            return;
        }
        answered = true;
        DiDiPayCompleteCallBack callBack = DidipayCallbackManger.getCallback(callbackCode);
        DidipayCallbackManger.unregisterCallback(callbackCode);
        if (callBack != null) {
            callBack.onComplete(status.getCode(), status.getMessage(), status.getData());
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        answer(viewModel.getCurrentStatus());
    }

    @Override
    protected void onDestroy() {
        DidipayEventBus.getInstance().unregister("didipay_event_query", queryListener);
        DidipayQueryManager.getInstance().stopTimer();
        resultView.cancelCountDown();
        super.onDestroy();
    }
}
