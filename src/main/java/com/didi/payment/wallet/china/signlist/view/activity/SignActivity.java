/*
 * Shows a bottom-sliding dialog that lists payment channels and lets the user confirm or refuse a
 * sign agreement, returning a "code" extra of 1 on success or 2 on refusal, both with RESULT_OK.
 * onCreate reads the launch parameters, binds the views, then asks the presenter for the sign
 * status. The presenter drives the screen through the contract methods, which switch between the
 * loading, error and content layouts. The adapter's click callback and the default-selection logic
 * both write selectedInfo, which confirmSign then uses to pick among the presenter calls or
 * finishing directly.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.OnPayMethodClickListener;
import com.didi.payment.wallet.china.signlist.contract.SignActivityContract;
import com.didi.payment.wallet.china.signlist.presenter.SignActivityPresenter;
import com.didi.payment.wallet.china.signlist.server.ErrorMessage;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.view.adapter.SignPayMethodAdapter;
import com.didi.payment.wallet.china.signlist.view.view.WalletFailStateView;
import com.didi.payment.wallet.china.signlist.view.view.WalletLoadingStateView;
import com.didi.payment.wallet.china.signlist.view.widget.MaxHeightLinearLayout;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.sdk.util.UiThreadHandler;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Acts as the contract view, the click listener for the close, cancel and confirm buttons, and the
 * adapter's pay-method listener, so the presenter and adapter both call back into this one
 * instance.
 */
public class SignActivity extends FragmentActivity implements SignActivityContract.View, View.OnClickListener, OnPayMethodClickListener {
    public LinearLayout mLoadingLayout;
    public LinearLayout mErrorLayout;
    public LinearLayout mContentLayout;
    public TextView mCancelBtn;
    public TextView mConfirmBtn;

    public TextView mTitleView;
    public TextView mSubTitleView;
    public ImageView mCloseBtn;

    public ImageView confirmLoading;

    public RecyclerView mMethodList;
    public SignPayMethodAdapter mPayMethodAdapter;

    /**
     * Root container; setViewEnabled switches its intercept flag to block or allow interaction
     * while work is in progress.
     */
    public MaxHeightLinearLayout mRootView;


    public SignActivityContract.Presenter presenter;

    /**
     * Read from the "auth" JSON key and handed to the presenter through getFamilyId; stays null if
     * no "data" extra arrives, and becomes "" if the JSON lacks the key.
     */
    public String auth;
    /**
     * Used only as analytics parameters, as is from; with no "data" extra both stay 0, while
     * parsed JSON missing the keys gives 0 and 1.
     */
    public int hasOneId;
    public int from;
    /**
     * The channel confirmSign acts on; set by selectDefaultChannel and then overwritten by every
     * pay-method click.
     */
    public FamilySignInfo selectedInfo;

    /**
     * Set once the success state is shown, so a back press reports success instead of refusal
     * during the delayed finish.
     */
    public boolean isSuccess = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign);
        overridePendingTransition(R.anim.wallet_in_bottom, 0);
        presenter = new SignActivityPresenter(this);
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                try {
                    // The extra is expected to be a JSON string; a missing or non-string value or
                    // bad JSON is caught here, leaving the field defaults in place while the
                    // screen still loads.
                    String jsonStr = (String) bundle.getSerializable("data");
                    if (jsonStr != null) {
                        JSONObject paramJson = new JSONObject(jsonStr);
                        this.auth = paramJson.optString("auth", "");
                        this.hasOneId = paramJson.optInt("has_oneid", 0);
                        this.from = paramJson.optInt("fr",1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Views are bound before the presenter starts, so any callback into the view methods
            // finds its fields set.
            initView();
            startPresenter();

            //埋点
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("has_oneid", hasOneId);
            map.put("fr", from);
            WalletOmegaUtils.trackEvent("freepmtpsw_view_sw", map);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startPresenter() {
        presenter.loadSignStatus();
    }

    private void initView() {

        mLoadingLayout = findViewById(R.id.wallet_sign_loading_layout);
        mErrorLayout = findViewById(R.id.wallet_sign_error_layout);
        mRootView = findViewById(R.id.sign_activity_root);
        mContentLayout = findViewById(R.id.wallet_sign_content_layout);

        confirmLoading = findViewById(R.id.wallet_sign_confirm_loading);

        mConfirmBtn = findViewById(R.id.wallet_sign_confirm_btn);
        mCancelBtn = findViewById(R.id.wallet_sign_cancel_btn);

        mCloseBtn = findViewById(R.id.wallet_sign_close);
        mTitleView = findViewById(R.id.wallet_sign_title);
        mSubTitleView = findViewById(R.id.wallet_sign_subtitle);

        mPayMethodAdapter = new SignPayMethodAdapter(this);
        mPayMethodAdapter.setListener(this);

        mMethodList = findViewById(R.id.wallet_sign_method_list);
        mMethodList.setLayoutManager(new LinearLayoutManager(this));
        mMethodList.setAdapter(mPayMethodAdapter);

        mCloseBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        mCancelBtn.setOnClickListener(this);
    }


    ////////////////////////UI操作（针对不同状态：1.loading，2.成功 3.失败 4.显示签约列表）/////////////////////////////
    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    //设置是否可点击
    @Override
    public void setViewEnabled(boolean isEnabled) {
        // The flag is inverted: disabling the view turns interception on.
        mRootView.setIntercept(!isEnabled);
    }

    @Override
    public void showContentView() {
        setViewEnabled(true);
        showConfirmButton();
        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);
    }

    @Override
    public void showLoading(String content) {
        setViewEnabled(false);
        showConfirmButton();
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        // Old children are removed first so repeated calls replace the state view instead of
        // stacking several.
        mLoadingLayout.removeAllViews();
        WalletLoadingStateView loadingView = new WalletLoadingStateView(getContext());
        loadingView.setState(WalletLoadingStateView.State.LOADING_STATE);
        loadingView.setText(content);
        mLoadingLayout.addView(loadingView);
    }

    @Override
    public void showLoadingView() {
        setViewEnabled(false);
        mConfirmBtn.setVisibility(View.GONE);
        confirmLoading.setVisibility(View.VISIBLE);
        // The confirm-loading image's drawable must be an AnimationDrawable or this cast throws;
        // showConfirmButton later hides the image again.
        AnimationDrawable animationDrawable = (AnimationDrawable) confirmLoading.getDrawable();
        animationDrawable.start();

    }

    @Override
    public void showError(ErrorMessage msg) {
        setViewEnabled(true);
        showConfirmButton();
        mErrorLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);
        // Cleared before each error so only the latest message is shown.
        mErrorLayout.removeAllViews();
        WalletFailStateView errorView = new WalletFailStateView(getContext());
        errorView.setupView(msg);

        mErrorLayout.addView(errorView);
    }

    @Override
    public void showSuccessMessage(String content) {
        setViewEnabled(false);
        showConfirmButton();
        mLoadingLayout.setVisibility(View.VISIBLE);
        mErrorLayout.setVisibility(View.GONE);
        mContentLayout.setVisibility(View.GONE);

        mLoadingLayout.removeAllViews();
        WalletLoadingStateView loadingView = new WalletLoadingStateView(getContext());
        loadingView.setState(WalletLoadingStateView.State.SUCCESS_STATE);
        // Marked before the delayed finish so a back press in that one-second window also returns
        // code 1.
        isSuccess = true;
        loadingView.setText(content);
        mLoadingLayout.addView(loadingView);

        // Finishes with code 1 about 1000 ms later, leaving the success state visible meanwhile;
        // interaction stays blocked because the view was disabled above.
        UiThreadHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                finishSuccess();
            }
        }, 1000);


    }

    @Override
    public void showSignStatus(FamilySignStatus signStatus) {
        setViewEnabled(true);
        showConfirmButton();
        selectDefaultChannel(signStatus);
        boolean enableChooseButton = false;
        // This must run after selectDefaultChannel, because that call sets isSelect. A channel
        // list that is null or empty passes the guard there and leaves the button disabled here.
        if (signStatus.channelList != null) {
            for (FamilySignInfo channelInfo : signStatus.channelList) {
                if (channelInfo.isSelect)
                    enableChooseButton = true;
            }
        }

        mConfirmBtn.setEnabled(enableChooseButton);

        mTitleView.setText(signStatus.title);
        mSubTitleView.setText(signStatus.noticeMsg);
        // Both button labels come from the server response, and leftButton and rightButton are
        // read with no null check.
        mCancelBtn.setText(signStatus.leftButton.value);
        mConfirmBtn.setText(signStatus.rightButton.value);

        mContentLayout.setVisibility(View.VISIBLE);
        mLoadingLayout.setVisibility(View.GONE);
        mErrorLayout.setVisibility(View.GONE);

        // The adapter gets the same list objects whose isSelect flags were just set, so the
        // default choice appears checked.
        mPayMethodAdapter.setItemList(signStatus.channelList);
    }

    //选中默认的支付方式
    public final void selectDefaultChannel(FamilySignStatus channelInfoStatus) {
        // Does nothing on a null status, null list or empty list, so selectedInfo keeps its
        // earlier value.
        if (channelInfoStatus == null || channelInfoStatus.channelList == null || channelInfoStatus.channelList.size() <= 0)
            return;
        // Scans in order and stops at the first item with defaultFlag 1 or status 1, so position
        // decides, not which flag. For [A(status 0, flag 0), B(status 1), C(flag 1)], B is chosen.
        // If no item matches, reaching the last index selects the first item.
        for (int i = 0; i < channelInfoStatus.channelList.size(); i++) {
            FamilySignInfo info = channelInfoStatus.channelList.get(i);
            if (info.defaultFlag == 1) {

                info.isSelect = true;
                break;

            } else if (info.status == 1) {
                info.isSelect = true;
                break;
            } else if (i == channelInfoStatus.channelList.size() - 1) {

                channelInfoStatus.channelList.get(0).isSelect = true;
            }

        }
        // Any item already marked isSelect counts too, and the last selected one in the list ends
        // up as selectedInfo; the confirm button is enabled whenever at least one is selected.
        for (int i = 0; i < channelInfoStatus.channelList.size(); i++) {
            FamilySignInfo info =channelInfoStatus.channelList.get(i);
            if (info.isSelect){
                selectedInfo = info;
                mConfirmBtn.setEnabled(true);
            }

        }

    }

    //点击支付方式，確認按钮是否可用
    @Override
    public void onPayMethodClick(FamilySignInfo channelInfo) {
        //埋点
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("paym", channelInfo.channelid);
        map.put("has_oneid", hasOneId);
        map.put("fr",from);
        WalletOmegaUtils.trackEvent("freepmtpsw_paym_ck", map);

        // Stored even when the click leaves the channel unselected; the disabled button then keeps
        // confirmSign from acting on it.
        selectedInfo = channelInfo;
        if (channelInfo.isSelect) {
            mConfirmBtn.setEnabled(true);
        } else {
            mConfirmBtn.setEnabled(false);
        }

    }

    public final void showConfirmButton() {
        mConfirmBtn.setVisibility(View.VISIBLE);
        confirmLoading.setVisibility(View.GONE);


    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.wallet_sign_confirm_btn:
                confirmSign();
                break;
            case R.id.wallet_sign_cancel_btn:
                // The cancel and close buttons both refuse, returning code 2.
                refuseSign();
                break;
            case R.id.wallet_sign_close:
                refuseSign();
                break;

            default:
                break;
        }
    }

    @Override
    public String getFamilyId() {

        return auth;
    }

    @Override
    public void onBackPressed() {
        // Before success is shown, back counts as a refusal and is tracked as one.
        if (isSuccess)
            finishSuccess();
        else
            refuseSign();
    }

    //拒绝签约
    public void refuseSign() {
        //埋点
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("has_oneid", hasOneId);
        map.put("fr", from);
        WalletOmegaUtils.trackEvent("freepmtpsw_refuse_ck", map);

        Intent intent = new Intent();
        // Refusal reports code 2 under RESULT_OK, so the caller must read the extra, not the
        // result code, to tell outcomes apart.
        intent.putExtra("code", 2);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    public void finishSuccess() {
        Intent intent = new Intent();
        intent.putExtra("code", 1);
        setResult(Activity.RESULT_OK, intent);
        finish();

    }

    //确定签约
    public final void confirmSign() {

        // With nothing selected the click does nothing and is not tracked. Status 1 with
        // defaultFlag 0 loads sign info, status 1 with defaultFlag 1 succeeds at once, and status
        // 0 starts signing. Any other status or flag value triggers no action, yet the accept
        // event is still tracked.
        if (selectedInfo != null) {
            if (selectedInfo.status == 1) {
                if (selectedInfo.defaultFlag == 0)
                    presenter.loadSignInfo(selectedInfo);
                else if (selectedInfo.defaultFlag == 1)
                    finishSuccess();

            } else if (selectedInfo.status == 0) {

                presenter.signFamily(selectedInfo);
            }

            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("paym", selectedInfo.channelid);
            map.put("has_oneid", hasOneId);
            map.put("fr",from);
            WalletOmegaUtils.trackEvent("freepmtpsw_accept_ck", map);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Pairs with the slide-in set in onCreate, so every exit path, including refuseSign and
        // finishSuccess, slides the dialog down.
        overridePendingTransition(0, R.anim.wallet_out_bottom);
    }


}
