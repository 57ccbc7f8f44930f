/*
 * Shows the user's signed payment channels and auto-pay switches in a list, and turns taps on them
 * into sign, unbind, setting and web-page flows. onCreate sets the theme, builds the views,
 * creates a SignListPresenter and asks it to load. The presenter answers through the
 * SignListContract.View methods such as showSignList, showEmptyView, showToast and the
 * loading-dialog methods. showSignList keeps the returned SignStatus in mSignStatus for the later
 * insurance checks. Row taps return through the adapter listener: unsigned rows start signing, and
 * signed rows open a popup menu whose items lead to confirm dialogs, presenter calls or pay web
 * pages. Pages started for result come back to onActivityResult, which may reload the list.
 */
package com.didi.payment.wallet.china.signlist.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.commoninterfacelib.statuslightning.StatusBarLightingCompat;
import com.didi.didipay.pay.DiDiPaySDK;
import com.didi.didipay.pay.model.pay.DDPSDKCode;
import com.didi.didipay.pay.model.pay.DidipayWebParams;
import com.didi.didipay.pay.model.pay.PageType;
import com.didi.didipay.web.DidipayWebActivity;
import com.didi.drouter.annotation.Router;
import com.didi.payment.base.utils.AreaUtil;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.base.view.PayChinaDialog;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.base.web.WebSignParam;
import com.didi.payment.paymethod.open.cons.Channel;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.contract.SignListContract;
import com.didi.payment.wallet.china.signlist.omega.OmegaUtils;
import com.didi.payment.wallet.china.signlist.presenter.SignListPresenter;
import com.didi.payment.wallet.china.signlist.server.bean.AutoPayInfo;
import com.didi.payment.wallet.china.signlist.server.bean.Insurance;
import com.didi.sdk.pay.sign.model.PromptInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didi.payment.wallet.china.signlist.utils.SignListDialogUtil;
import com.didi.payment.wallet.china.signlist.view.adapter.SignListAdapter;
import com.didi.payment.wallet.china.signlist.view.fragment.SignPopupFragment;
import com.didi.payment.wallet.china.signlist.view.fragment.SignTypePopupFragment;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.payment.wallet.china.utils.WalletSPHelper;
import com.didi.didipay.pay.util.DidipayUrlUtils;
import com.didi.payment.wallet.china.web.WalletWebActivityIntent;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Router(scheme = "onetravel", host = "router", path = "/page/signlist")
public class SignListActivity
        extends FragmentActivity
        implements SignListContract.View, SignListAdapter.OnPayMethodClickListener {

    /**
     * Request codes for the pages this activity starts for result; onActivityResult routes on
     * them, so the four values must stay distinct.
     */
    public static final int REQUEST_MANAGE_CARD = 100;
    public static final int REQUEST_PAY_SETTING = 101;
    public static final int REQUEST_INSURANCE = 102;
    public static final int REQUEST_WEB = 103;
    public static final int PROMPT_HIDE_DELAY_MS = 60 * 1000;
    /**
     * Created in onCreate before initView and the first load; it is null until then.
     */
    public SignListContract.Presenter mPresenter;
    public SignListAdapter mAdapter;
    public RecyclerView mRecyclerView;
    public View mRetryLayout;
    public View mInfoLayout;
    public View mPromptLayout;
    public TextView mRetryButton;
    /**
     * Both popups are created once in initView and refilled on every use instead of being
     * recreated.
     */
    public SignPopupFragment mPopupFragment;
    public SignTypePopupFragment mTypePopupFragment;
    public ProgressDialogFragment mProgressDialog;
    /**
     * Last SignStatus that had a non-empty sign list; isInsuranceUnchecked and openInsurancePage
     * read it, and it stays null until such a response arrives.
     */
    public SignStatus mSignStatus;
    /**
     * Set only by showPrompt, and read by onDestroy to cancel the pending hide.
     */
    private Runnable mHidePromptRunnable;

    /**
     * The second argument is passed to startActivityForResult as the request code.
     */
    public static void startForResult(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, SignListActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, SignListActivity.class);
        context.startActivity(intent);
    }

    private void loadSignList() {
        mPresenter.loadSignList();
    }

    private void initStatusBar() {
        // The theme is applied before super.onCreate and setContentView so that the inflated views
        // use it.
        setTheme(R.style.GlobalActivityTheme);
        StatusBarLightingCompat.setStatusBarColor(this, true, getResources().getColor(R.color.white));
    }

    private void initView() {
        initTitleBar();

        mInfoLayout = findViewById(R.id.rl_info);
        mInfoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city id read under the trip_city_id key is appended as the fcityid value;
                // for a city id of 1 the URL ends in "&fcityid=1".
                final String mUrl = "https://pay.wallet.example/h5views/coupon_rules.html?type=payment&showclosebar=true&fcityid="
                        + PayBaseParamUtil.getStringParam(SignListActivity.this, "trip_city_id");
                WebBrowserUtil.openWebPage(SignListActivity.this, mUrl, "");
            }
        });

        // Outside the China region, only the default-pay title text is swapped for the roaming
        // string; the rest of the layout is unchanged.
        if (!AreaUtil.isChinaRegion(SignListActivity.this)) {
            TextView tvTitle = (TextView) findViewById(R.id.tv_default_pay_title);
            tvTitle.setText(R.string.wallet_pay_sign_guide_title_roaming);
        }

        mPromptLayout = findViewById(R.id.ll_prompt_info);

        mAdapter = new SignListAdapter(this);
        // The activity is its own listener, so switch toggles and row taps come back to
        // onAutoPaySwitch, onUpgradeClick and onSignItemClick.
        mAdapter.setListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mRetryLayout = findViewById(R.id.layout_retry);
        mRetryButton = (TextView) findViewById(R.id.tv_retry);
        mRetryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry button only starts a new load; the retry layout is hidden again only
                // when showSignList receives a non-empty list.
                loadSignList();
            }
        });

        mPopupFragment = new SignPopupFragment();
        mTypePopupFragment = new SignTypePopupFragment();
    }

    /**
     * 切换免密开关回调
     */
    @Override
    public void onAutoPaySwitch(AutoPayInfo info, boolean isOpen) {
        // The presenter request and the tracking event are both sent right away, so the event
        // records the requested state whether or not the update later succeeds.
        mPresenter.updateAutoPay(info, isOpen);
        trackAutoPaySwitch(info, isOpen);
    }

    /**
     * 列表上点击签约回调
     */
    @Override
    public void onUpgradeClick(SignInfo info) {
        startSign(info);
    }

    public final void unbindChannel(final int channelId, final int optionType, final String signScene) {
        // Passes the channel, option type and scene on to the presenter's handlePayResult; the
        // dialogs that lead here have already asked for confirmation.
        mPresenter.handlePayResult(channelId, optionType, signScene);

        // The extra event is sent only for channels that Channel.isSpecialChannel accepts.
        if (Channel.isSpecialChannel(channelId)) {
            OmegaUtils.trackEvent(this, "pas_creditcard_unbindconfirm_ck");
        }
    }

    public final boolean isInsuranceUnchecked() {
        // Returns true only when a status is loaded, its insurance exists, isShow is 1 and check
        // is 0; with no loaded status it returns false.
        if (mSignStatus != null) {
            Insurance insurance = mSignStatus.insurance;
            return (insurance != null && insurance.isShow == 1 && insurance.check == 0);
        }
        return false;
    }

    public final void initTitleBar() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setTitle(R.string.wallet_pay_method_title);
        titleBar.setRightVisible(4);
        titleBar.setTitleBarLineVisible(8);
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setLeftImage(R.drawable.common_title_bar_btn_back_selector, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public final void showCancelConfirmDialog(final int channelId, final int type, final String signScene, String title) {
        String description = "";
        // Chooses the message prefix by channel id; 136 depends on type, with 1 for sign and 2 for
        // bind. Unlisted channels, or 136 with any other type, keep the empty prefix, so the
        // message is the title alone. For example, channel 150 with title "Card" gives the
        // cancel-bind string followed by "Card".
        switch (channelId) {
            case 133:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 134:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 136:
                if (type == 1) {
                    description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                } else if (type == 2) {
                    description = getString(R.string.wallet_dialog_confirm_cancel_bind);
                }
                break;
            case 150:
                description = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
            case 144:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 162:
                description = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
            case 192:
                description = getString(R.string.wallet_dialog_confirm_cancel_bind);
                break;
            case 169:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 194:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 426:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 405:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            case 161:
                description = getString(R.string.wallet_dialog_confirm_cancel_sign);
                break;
            default:
        }

        String message = description + title;
        SignListDialogUtil.showConfirmDialog(this, message,
                getString(R.string.wallet_dialog_cancel_sign_subtitle), new PayChinaDialog.OkCallback() {
                    @Override
                    public void onConfirm() {
                        // The unbind request is sent only from the confirm callback; dismissing
                        // the dialog sends nothing.
                        unbindChannel(channelId, type, signScene);
                    }
                });
    }

    public final void showPayGuideDialog(final int channelId, final int type, final String signScene) {
        // Confirm opens the insurance page and leaves the sign in place, while cancel goes ahead
        // with the unbind. Each choice also sends its own tracking event.
        SignListDialogUtil.showInsuranceDialog(this, new PayChinaDialog.Callback() {
            @Override
            public void onConfirm() {
                openInsurancePage();
                OmegaUtils.trackEvent(SignListActivity.this, "tone_p_x_wallet_payment_payment_pop_guide_ck");
            }

            @Override
            public void onCancel() {
                unbindChannel(channelId, type, signScene);
                OmegaUtils.trackEvent(SignListActivity.this, "tone_p_x_wallet_payment_payment_pop_not_ck");
            }
        });
    }

    @Override
    public void showToast(String message) {
        // A null or empty message falls back to the network-failure string. notifyDataSetChanged
        // then rebinds every row from the adapter's current data.
        PayBaseToast.showInfo(this, TextUtils.isEmpty(message) ? getResources().getString(R.string.wallet_toast_network_failed) : message);
        mAdapter.notifyDataSetChanged();
    }

    public final void showPayMethodMenu(final SignInfo signInfo) {
        // Builds the menu items from the sign state. For signStatus 1, defaultFlag 0 and channel
        // 169, the list is PRIORITY_PAY, DIDI_PAY_SETTING, MANAGER_BANK_CARD and
        // CLOSE_NO_PASSWORD. Channel 405 gets CLOSE_NO_PASSWORD_SERVICE in place of
        // CLOSE_NO_PASSWORD. Any status other than 1 or 4 leaves the list empty, and the popup is
        // still shown.
        ArrayList<SignPopupFragment.ContentItem> itemList = new ArrayList<>();
        if (signInfo.signStatus == 1) {
            if (signInfo.defaultFlag == 0) {
                itemList.add(SignPopupFragment.ContentItem.PRIORITY_PAY);
            }
            if (signInfo.channelId == 169) {
                itemList.add(SignPopupFragment.ContentItem.DIDI_PAY_SETTING);
                itemList.add(SignPopupFragment.ContentItem.MANAGER_BANK_CARD);
            }

            if (signInfo.channelId == 426) {
                itemList.add(SignPopupFragment.ContentItem.DCEP_PAY_SETTING);
            }
            if (signInfo.channelId == 405) {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE);
            } else {
                itemList.add(SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD);
            }
        } else if (signInfo.signStatus == 4) {
            itemList.add(SignPopupFragment.ContentItem.OPEN_NO_PASSWORD);
            itemList.add(SignPopupFragment.ContentItem.UNLINK_BANK_CARD);
        }
        if (Channel.isSpecialChannel(signInfo.channelId)) {
            OmegaUtils.trackEvent(this, "pas_creditcard_suc_ck");
        }
        // The listener is replaced on every call, so it always acts on the signInfo of the latest
        // menu.
        mPopupFragment.setItems(itemList, new SignPopupFragment.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The popup is dismissed before any dialog or page opens from the chosen item.
                mPopupFragment.dismiss();
                // The int from the listener is compared with each item's getTag value; items with
                // no branch here do nothing after the dismiss.
                if (position == SignPopupFragment.ContentItem.PRIORITY_PAY.getTag()) {
                    mPresenter.showErrorMessage(signInfo.channelId, signInfo.signScene);
                } else if (position == SignPopupFragment.ContentItem.OPEN_NO_PASSWORD.getTag()) {
                    // OPEN_NO_PASSWORD is handled by the presenter's removeSign with type 2.
                    mPresenter.removeSign(signInfo, 2);
                } else if (position == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD.getTag()
                        || position == SignPopupFragment.ContentItem.CLOSE_NO_PASSWORD_SERVICE.getTag()) {
                    // When the insurance is shown but unchecked, the guide dialog comes before any
                    // unbind, with option type 1.
                    if (isInsuranceUnchecked()) {
                        showPayGuideDialog(signInfo.channelId, 1, signInfo.signScene);
                    } else {
                        // Channel 169 closes through the SDK's payWithExtras with the token param
                        // as ticket, not through the confirm dialog; the callback goes on to
                        // onPayComplete.
                        if (signInfo.channelId == 169) {
                            DiDiPaySDK.payWithExtras(SignListActivity.this,
                                    "https://checkout.wallet.example/checkstand/index.html#/agreementPay/retain?resource=noCheck",
                                    PayBaseParamUtil.getStringParam(SignListActivity.this, "token"), null, (code, msg, result) -> onPayComplete(code, msg, result));
                        } else {
                            showCancelConfirmDialog(signInfo.channelId, 1, signInfo.signScene, signInfo.title);
                        }
                    }
                } else if (position == SignPopupFragment.ContentItem.UNLINK_BANK_CARD.getTag()) {
                    // Unlinking uses option type 2, which chooses the cancel-bind wording for
                    // channel 136.
                    showCancelConfirmDialog(signInfo.channelId, 2, signInfo.signScene, signInfo.title);
                } else if (position == SignPopupFragment.ContentItem.DIDI_PAY_SETTING.getTag()) {
                    openPaySettingPage();
                } else if (position == SignPopupFragment.ContentItem.MANAGER_BANK_CARD.getTag()) {
                    openCardManagePage();
                } else if (position == SignPopupFragment.ContentItem.DCEP_PAY_SETTING.getTag()) {
                    openDcepPaySetting(signInfo.outPartnerID, signInfo.planId);
                }
            }

            // Only a success code reloads the list; any other code leaves the rows as they are.
            public final void onPayComplete(DDPSDKCode code, String msg, Map result) {
                if (code == DDPSDKCode.DDPSDKCodeSuccess) {
                    loadSignList();
                }
            }
        });
        mPopupFragment.show(getSupportFragmentManager(), "popup");
    }

    public final void showPrompt(PromptInfo info) {
        // The prompt appears at most once while the stored flag is set. The flag is written only
        // at the end, so a null or empty prompt does not use it up.
        if (WalletSPHelper.getInstance().isSignListPromptShown(SignListActivity.this)) {
            return;
        }

        if (info == null || TextUtils.isEmpty(info.message)) {
            return;
        }

        ImageView icon = (ImageView) findViewById(R.id.iv_prompt_icon);
        TextView message = (TextView) findViewById(R.id.tv_prompt_string);

        // With no icon URL the icon is hidden, and only the message text shows.
        if (!TextUtils.isEmpty(info.iconUrl)) {
            Glide.with(this)
                    .load(info.iconUrl)
                    .into(icon);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }

        message.setText(info.message);
        // The prompt and the info bar share one slot, and only one of them is visible at a time.
        mPromptLayout.setVisibility(View.VISIBLE);
        mInfoLayout.setVisibility(View.GONE);

        // After 60 000 ms (PROMPT_HIDE_DELAY_MS = 60 * 1000) the info bar replaces the prompt
        // again. The runnable is removed in onDestroy, so it does not run after the activity is
        // destroyed.
        mHidePromptRunnable = new Runnable() {
            @Override
            public void run() {
                mPromptLayout.setVisibility(View.GONE);
                mInfoLayout.setVisibility(View.VISIBLE);
            }
        };
        mPromptLayout.postDelayed(mHidePromptRunnable, PROMPT_HIDE_DELAY_MS);

        // Once this flag is set, every later call returns at the first check, so each activity
        // instance posts at most one hide runnable.
        WalletSPHelper.getInstance().setSignListPromptShown(SignListActivity.this, true);
    }

    public final void startSign(SignInfo info) {
        // Both the list's sign button and the type popup start here, so the presenter's
        // confirmSignRemoval receives the chosen SignInfo.
        mPresenter.confirmSignRemoval(info);

        if (Channel.isSpecialChannel(info.channelId)) {
            OmegaUtils.trackEvent(this, "pas_creditcard_open_ck");
        }
    }

    @Override
    public void showMessageDialog(String message, boolean isCancelAble) {
        // Any earlier dialog is dismissed first, and a new fragment is created on every call, so
        // the field refers only to the latest one.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }

        mProgressDialog = new ProgressDialogFragment();
        mProgressDialog.setIndeterminateDrawable(R.drawable.wallet_loading_progress_bar);
        mProgressDialog.setContent(message, isCancelAble);

        if (!mProgressDialog.isAdded()) {
            mProgressDialog.show(getSupportFragmentManager(), "");
        }
    }

    public final void openInsurancePage() {
        // Does nothing until a status with insurance is loaded; the page returns under
        // REQUEST_INSURANCE, which always reloads the list.
        if (mSignStatus != null) {
            if (mSignStatus.insurance != null) {
                WebSignParam webSignParam = new WebSignParam();
                webSignParam.context = this;
                webSignParam.url = mSignStatus.insurance.textUrl;
                webSignParam.requestCode = REQUEST_INSURANCE;
                WebBrowserUtil.openSignPage(webSignParam);
            }
        }
    }

    public final void openDcepPaySetting(String outPartnerID, String planId) {
        // Null ids are left out of the query parameters. With outPartnerID "m1" and a null planId,
        // only merchantId=m1 is appended.
        HashMap<String, String> params = new HashMap<>();
        DidipayWebParams didipayWebParams = new DidipayWebParams();
        didipayWebParams.pageType = PageType.PAYORDERSETTING;
        if (outPartnerID != null) {
            params.put("merchantId", outPartnerID);
        }
        if (planId != null) {
            params.put("planId", planId);
        }
        didipayWebParams.url = DidipayUrlUtils.appendParams("https://checkout.wallet.example/checkstand/index.html#/paySetting/noCheckDCEP", params);
        // The pay web pages take their ticket from the token param and their model from the extra
        // key "didipay_extra_key_model".
        didipayWebParams.ticket = PayBaseParamUtil.getStringParam(this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", didipayWebParams);
        startActivityForResult(intent, REQUEST_PAY_SETTING);
    }

    public final void openCardManagePage() {
        // Opens card management under REQUEST_MANAGE_CARD; the list reloads afterwards only for
        // the result code checked in onActivityResult.
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", "<CHANNEL_ID>");

        DidipayWebParams didipayWebParams = new DidipayWebParams();
        didipayWebParams.pageType = PageType.MANAGECARD;
        didipayWebParams.url = DidipayUrlUtils.appendParams("https://checkout.wallet.example/checkstand/index.html#/cardManage/list", params);
        didipayWebParams.ticket = PayBaseParamUtil.getStringParam(this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", didipayWebParams);
        startActivityForResult(intent, REQUEST_MANAGE_CARD);
    }

    public final void openPaySettingPage() {
        // Shares REQUEST_PAY_SETTING with openDcepPaySetting, so both pages return through the
        // same branch.
        HashMap<String, String> params = new HashMap<>();
        params.put("channelId", "<CHANNEL_ID>");

        DidipayWebParams didipayWebParams = new DidipayWebParams();
        didipayWebParams.pageType = PageType.PAYORDERSETTING;
        didipayWebParams.url = DidipayUrlUtils.appendParams("https://checkout.wallet.example/checkstand/index.html#/paySetting?source=rideapp", params);
        didipayWebParams.ticket = PayBaseParamUtil.getStringParam(this, "token");
        Intent intent = new Intent(this, DidipayWebActivity.class);
        intent.putExtra("didipay_extra_key_model", didipayWebParams);
        startActivityForResult(intent, REQUEST_PAY_SETTING);
    }

    /**
     * 切换开关发埋点
     */
    public final void trackAutoPaySwitch(AutoPayInfo autoPayInfo, boolean isOpen) {
        // A null info sends nothing. Id "1" and id "2" each map to their own event, carrying open
        // as 1 or 0, and any other id sends no event.
        if (autoPayInfo != null) {
            Map<String, Object> extraInfo = new HashMap<>();
            extraInfo.put("open", isOpen ? 1 : 0);
            if (TextUtils.equals(autoPayInfo.id, "1")) {
                OmegaUtils.trackEventWithParams(this, "tone_p_x_wallet_payment_travelcard_ck", extraInfo);
            } else if (TextUtils.equals(autoPayInfo.id, "2")) {
                OmegaUtils.trackEventWithParams(this, "tone_p_x_wallet_payment_tehuifanli_ck", extraInfo);
            }
        }
    }

    /**
     * 展示拿到免密开关请求发曝光埋点
     */
    public final void trackAutoPayExposure(SignStatus signStatus) {
        // Sends one exposure event for each switch with id "1" or "2" in the loaded status; other
        // ids and a null list send none.
        if (signStatus != null && signStatus.autoPayInfoList != null) {
            for (AutoPayInfo autoPayInfo : signStatus.autoPayInfoList) {
                if (TextUtils.equals(autoPayInfo.id, "1")) {
                    OmegaUtils.trackEvent(this, "tone_p_x_wallet_payment_travelcard_sw");
                } else if (TextUtils.equals(autoPayInfo.id, "2")) {
                    OmegaUtils.trackEvent(this, "tone_p_x_wallet_payment_tehuifanli_sw");
                }
            }
        }
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void dismissLoadingDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void showEmptyView() {
        // Only shows the retry layout; rows already in the adapter are not cleared.
        mRetryLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLoadingDialog(String title) {
        // Loading dialogs opened through the contract are always cancelable.
        showMessageDialog(title, true);
    }

    @Override
    public void showSignList(SignStatus signStatus) {
        // A null status or an empty sign list only shows the retry layout, and mSignStatus keeps
        // the previous value.
        if (signStatus == null) {
            showEmptyView();
            return;
        }
        if (signStatus.signInfoArrayList == null
                || signStatus.signInfoArrayList.isEmpty()) {
            showEmptyView();
            return;
        }
        mSignStatus = signStatus;
        mRetryLayout.setVisibility(View.GONE);
        // The prompt check runs before the adapter is filled; showPrompt returns at once when the
        // prompt was already shown.
        showPrompt(signStatus.promptInfo);
        mAdapter.updateData(signStatus.signInfoArrayList, signStatus.autoPayInfoList,signStatus.insurance);
        trackAutoPayExposure(signStatus);
    }

    @Override
    public void showWarning(String url) {
        if (!TextUtils.isEmpty(url)) {
            WalletWebActivityIntent webIntent = new WalletWebActivityIntent();
            webIntent.setWebUrl(url);
            // The page is started for result in the current task, so the REQUEST_WEB branch
            // reloads when the user returns from it.
            startActivityForResult(webIntent, REQUEST_WEB);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the four request codes are handled, and any other code falls through to the default
        // case.
        switch (requestCode) {
            case REQUEST_MANAGE_CARD:
            case REQUEST_PAY_SETTING:
                // Card management and pay settings reload only for the result code 131074; any
                // other result leaves the list unchanged.
                if (resultCode == 131074) {
                    loadSignList();
                }
                break;
            case REQUEST_INSURANCE:
                // The insurance page reloads the list for every result code, because the insurance
                // check can change there.
                loadSignList();
                break;
            case REQUEST_WEB:
                // Goes straight to the presenter, which has the same effect as loadSignList.
                mPresenter.loadSignList();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initStatusBar must run before super.onCreate so that the theme is in place before any
        // view is created.
        initStatusBar();
        super.onCreate(savedInstanceState);

        setContentView(R.layout.wallet_activity_sign_list);
        // The presenter is created before initView and the first load, because both of them use
        // it.
        mPresenter = new SignListPresenter(this);
        initView();
        loadSignList();
    }

    @Override
    protected void onDestroy() {
        // The runnable exists only if a prompt was shown. Removing it keeps the delayed hide from
        // touching the views after destruction.
        if (mHidePromptRunnable != null && mPromptLayout != null) {
            mPromptLayout.removeCallbacks(mHidePromptRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void onSignItemClick(final SignInfo info) {
        // signStatus 0 starts signing; any other status opens the menu of actions for a signed
        // channel.
        if (info.signStatus == 0) {
            // Channels 133 and 134 with withholdTypeOptions first show the type popup, and the
            // chosen type then goes to startSign.
            if ((info.channelId == 134
                    || info.channelId == 133)
                    && info.withholdTypeOptions != null) {
                // The field is normally set in initView; this check recreates the popup if it is
                // null.
                if (mTypePopupFragment == null) {
                    mTypePopupFragment = new SignTypePopupFragment();
                }

                mTypePopupFragment.setSignInfo(info, new SignTypePopupFragment.OnTypeClickListener() {
                    @Override
                    public void onTypeClick(SignInfo info) {
                        mTypePopupFragment.dismiss();
                        startSign(info);
                    }
                });

                mTypePopupFragment.show(getSupportFragmentManager(), "popup");
            } else {
                startSign(info);
                // This extra event is sent only on the direct path; the type-popup path sends only
                // the event inside startSign.
                if (Channel.isSpecialChannel(info.channelId)) {
                    OmegaUtils.trackEvent(SignListActivity.this, "fin_wallet_payment_set_pasfree_forecard_ck");
                }
            }
        } else {
            showPayMethodMenu(info);
        }

    }
}
