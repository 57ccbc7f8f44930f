/*
 * Base dialog that lists payment channels, lets the user pick one and hands the chosen channel to
 * a subclass's handleBindClick when the open button is tapped. onCreateView reads the product
 * line, amount, project name and texts from the arguments, lets the subclass set default texts
 * through initChannelInfo, creates the presenter with getPresenter and starts fetchData. It also
 * registers a local broadcast receiver whose intents go to the presenter. The presenter answers
 * through the IPayDialogView methods: showData builds one row per channel and keeps
 * mCurrentChannel equal to the selected row. setPollingTag makes the next onResume ask the
 * presenter to poll that channel.
 */
package com.didi.sdk.pay.cashier.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.log.Logger;
import com.didi.sdk.pay.cashier.PayDialogFacade;
import com.didi.sdk.pay.cashier.model.RechargeChannelModel;
import com.didi.sdk.pay.cashier.presenter.IPayDialogPresenter;
import com.didi.sdk.pay.cashier.util.ProjectName;
import com.didi.sdk.pay.cashier.util.UIHelper;
import com.didi.sdk.payment.R;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.dialog.ProgressDialogFragment;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
public abstract class PayDialogFragment extends DialogFragment implements IPayDialogView {

    /**
     * Local broadcast action the AlipayBindBackReceiver listens for; each matching intent is
     * forwarded to the presenter.
     */
    public static final String ACTION_NAME = "com.garmetro.action.EXTERNAL_INTENT";

    /**
     * Starts at 100 in the constructor and is replaced in onCreateView by the PRODUCT_LINE
     * argument, which reads as 0 when that key is absent.
     */
    protected int mProductLine;

    /**
     * Created once and reused by every showLoadingDialog call; showDialog skips it while it is
     * already added.
     */
    final ProgressDialogFragment mProgressDialogFragment;
    /**
     * Every checkbox built by showData, in row order; a selection clears all of them and then
     * selects one, so at most one shows as selected. Entries are never removed here.
     */
    public List<ImageView> mCheckBoxList;
    /**
     * Channel id of the selected row; handleBindClick branches on it, and polling and the
     * broadcast receiver pass it to the presenter.
     */
    protected int mCurrentChannel;
    protected IPayDialogPresenter mPresenter;
    protected CompleteCallback mCompleteCallback;
    /**
     * Amount in hundredths of the currency unit; onCreateView shows it divided by 100.
     */
    protected int mAmount;
    private AlipayBindBackReceiver mAlipayBindBackReceiver;
    /**
     * Set by the presenter through setPollingTag and consumed by the next onResume.
     */
    private boolean isStartPolling;
    private LinearLayout mRootLayout;
    private LinearLayout mListLayout;
    private TextView titleText;
    private TextView subtitleText;
    private RelativeLayout mFeeLayout;
    private TextView mFeeInputEditText;
    private Button openButton;
    /**
     * YCAR switches the open button colours and the trace source value.
     */
    private ProjectName mProjectName;

    /**
     * Sets the defaults that apply before onCreateView reads the arguments.
     */
    public PayDialogFragment() {
        mProgressDialogFragment = new ProgressDialogFragment();
        mCheckBoxList = new ArrayList<>();
        mProductLine = 100;
    }

    /**
     * 抽象支付方式文案
     *
     * @param type 渠道
     * @return
     */
    public abstract String getItemHint(int type);

    public abstract IPayDialogPresenter getPresenter();

    public abstract void handleBindClick();

    public abstract void initChannelInfo(TextView openButtonTextView, View feeLayout, TextView titleTextView, TextView subtitleTextView);

    /**
     * Variant that also receives the channel and an extra string; the cash branch of
     * VerifyDialogFragment reports success only through this interface.
     */
    public interface ParamsCompleteCallback extends CompleteCallback {
        void onSuccess(int channel, String extra);
    }

    /**
     * Result listener handed to the presenter in onCreateView; the close button also calls onFail
     * on it directly.
     */
    public interface CompleteCallback {
        void onSuccess();

        void onFail();

        void onNetError();
    }

    private View.OnClickListener bindListener = new View.OnClickListener() {
        // The guards run in order: the fragment is detached, there is no network (shows an error
        // toast), or the click is a fast repeat. Only when none of them applies is the subclass
        // action run.
        @Override
        public void onClick(View v) {
            if (getActivity() == null) {
                return;
            }
            if (!NetUtil.isAvailable(getActivity())) {
                ToastHelper.showShortError(getActivity(), getString(R.string.one_payment_net_work_fail));
                return;
            }
            if (Utils.isFastDoubleClick()) {
                return;
            }
            handleBindClick();
        }
    };

    /**
     * 获得渠道列表相应view 适配器
     *
     * @param channel 渠道
     * @return 图标
     */
    public int getItemIcon(int channel) {
        // Channels are compared against the presenter's ids in this order. An unknown id returns
        // 0, and setItemText then leaves that row's icon and text as inflated.
        if (channel == mPresenter.getWeChatChannel()) {
            return R.drawable.one_payment_pay_icon_wechat;
        } else if (channel == mPresenter.getAlipayChannel()) {
            return R.drawable.one_payment_pay_icon_alipay;
        } else if (channel == mPresenter.getCreditCardChannel()) {
            return R.drawable.one_payment_pay_icon_visa;
        } else if (channel == mPresenter.getCashChannel()) {
            return R.drawable.one_payment_pay_icon_cash;
        }
        return 0;
    }

    /**
     * Subclass defaults are set first, then the argument texts overwrite them; refreshText skips
     * null or empty values, so missing arguments keep the defaults.
     */
    private void initChannel() {
        initChannelInfo(openButton, mFeeLayout, titleText, subtitleText);
        // overrided content
        refreshText(getArguments().getString("DIALOG_TITLE"),
                getArguments().getString("DIALOG_SUBTITLE"),
                getArguments().getString("DIALOG_BUTTON_TEXT"));
    }

    /**
     * Closing dismisses with state loss allowed, fires the trace hook and reports onFail to the
     * callback if one is set.
     */
    private void initListener(final Button openButton, View closeButton) {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
                traceCloseBtnEvent();
                if (mCompleteCallback != null) {
                    mCompleteCallback.onFail();
                }
            }
        });
        openButton.setOnClickListener(bindListener);
    }

    /**
     * Hook that subclasses override to record a close-button event.
     */
    public void traceCloseBtnEvent() {
        // Do nothing by default
    }

    /**
     * Creation is delegated to PayDialogFacade, which picks the concrete subclass from params.
     */
    public static PayDialogFragment newInstance(Map<String, Object> params,
            CompleteCallback completeCallback) {
        return PayDialogFacade.getDialogFragment(params, completeCallback);
    }

    /**
     * Skips a null fragment or one already added, so it is not added twice. Also skips when this
     * dialog is not resumed, so no transaction is committed after its state is saved.
     */
    private void showDialog(DialogFragment fragment) {
        if (fragment == null) {
            return;
        }
        //判断是否已经添加
        if (fragment.isAdded()) {
            return;
        }
        if (!isResumed()) {
            return;
        }
        fragment.show(getFragmentManager(), null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style must be set before the dialog is created, which is why it is set in onCreate; the
        // window background is then made transparent in onCreateView.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.one_payment_pay_assist, container, false);
        // The transparent window background lets only the inflated layout draw.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mRootLayout = (LinearLayout) view.findViewById(R.id.root);
        mListLayout = (LinearLayout) view.findViewById(R.id.ll_pay_way_list);
        titleText = (TextView) view.findViewById(R.id.title);
        subtitleText = (TextView) view.findViewById(R.id.subtitle);
        mFeeLayout = (RelativeLayout) view.findViewById(R.id.rl_fee);
        mFeeInputEditText = (TextView) view.findViewById(R.id.et_fee);
        openButton = (Button) view.findViewById(R.id.btn_open);
        View cancelButton = view.findViewById(R.id.iv_close);

        // The arguments bundle must be set before the view is created, since it is read here
        // without a null check.
        mProductLine = getArguments().getInt("PRODUCT_LINE");
        mAmount = getArguments().getInt("AMOUNT");
        mProjectName = (ProjectName) getArguments().getSerializable("PROJECT_NAME");
        if (mProjectName == ProjectName.YCAR) {
            openButton.setTextColor(
                    getResources().getColor(R.color.one_payment_pay_ycar_btn_text_color));
            openButton.setBackgroundColor(getResources().getColor(R.color.one_payment_pay_ycar_btn_bg));
        }
        // Converts hundredths to units with BigDecimal, e.g. AMOUNT 1999 shows as 19.99. Division
        // by 100 always terminates, so divide without a scale does not throw.
        BigDecimal fee = new BigDecimal(mAmount).divide(BigDecimal.valueOf(100));
        mFeeInputEditText.setText(fee.toString());
        initListener(openButton, cancelButton);
        // initChannel runs before the presenter exists on the first creation, so initChannelInfo
        // implementations must not use mPresenter.
        initChannel();
        // The presenter is kept if the view is created again, and is created only once.
        if (mPresenter == null) {
            mPresenter = getPresenter();
        }
        mPresenter.fetchData(getActivity(), mProductLine);
        // A callback set with setPayVerifyCallback after this point does not reach the presenter.
        mPresenter.registerCompleteCallback(mCompleteCallback);
        //注册广播模块
        IntentFilter intentFilter = new IntentFilter(ACTION_NAME);
        // Registered only when no receiver exists; onDestroy unregisters it and clears the field,
        // so a later creation registers a new one.
        if (mAlipayBindBackReceiver == null) {
            mAlipayBindBackReceiver = new AlipayBindBackReceiver();
            LocalBroadcastManager.getInstance(getActivity())
                    .registerReceiver(mAlipayBindBackReceiver, intentFilter);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (getActivity() == null) {
            return;
        }
        //取消注册广播
        LocalBroadcastManager.getInstance(getActivity())
                .unregisterReceiver(mAlipayBindBackReceiver);
        mAlipayBindBackReceiver = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before polling, so each setPollingTag(true) leads to one poll on the
        // next resume.
        if (isStartPolling) {
            isStartPolling = false;
            mPresenter.poll(getActivity(), mCurrentChannel);
        }
    }

    @Override
    public void openAlipay(String url) {
        if (getActivity() == null) {
            return;
        }

        // Checks by package name; if it is missing, a one-button notice is shown. Otherwise the
        // URL is opened with ACTION_VIEW, and any exception, such as a URL with no handler, is
        // only logged.
        boolean isInstall =
                SystemUtil.isAppInstalled(getActivity(), "com.eg.android.AlipayGphone");
        if (!isInstall) {
            UIHelper.showOneButtonDialog(getActivity(),
                    getString(R.string.one_payment_alipay_not_installed));
        } else {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                getActivity().startActivity(intent);
            } catch (Exception e) {
                Logger.d(e.toString());
            }
        }
    }

    @Override
    public void showSuccessDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        ToastHelper.showLongCompleteMessage(getActivity(), msg);
    }

    @Override
    public void refreshText(String title, String subTitle, String btnText) {
        // Each text is replaced only when the new value is non-empty.
        if (!TextUtil.isEmpty(title)) {
            titleText.setText(title);
        }
        if (!TextUtil.isEmpty(subTitle)) {
            subtitleText.setText(subTitle);
        }
        if (!TextUtil.isEmpty(btnText)) {
            openButton.setText(btnText);
        }
    }

    @Override
    public void dismissLoadingDialog() {
        dismissProgressDialogFragmentSafely();
    }

    private void dismissProgressDialogFragmentSafely() {
        // Dismissing only when added avoids touching a progress dialog that was never shown.
        if (mProgressDialogFragment != null && mProgressDialogFragment.isAdded()) {
            mProgressDialogFragment.dismissAllowingStateLoss();
        }
    }

    @Override
    public void showLoadingDialog(String msg) {
        mProgressDialogFragment.setContent(msg, false);
        showDialog(mProgressDialogFragment);
    }

    @Override
    public void closeDialogFragment() {
        // Allowing state loss lets the presenter close the dialog even after the fragment's state
        // has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void enableOpenButton() {}

    @Override
    public void setPollingTag(boolean isTag) {
        isStartPolling = isTag;
    }

    /**
     * Must be called before onCreateView for the presenter to receive the callback; the close
     * button and the cash path read the field directly.
     */
    public void setPayVerifyCallback(CompleteCallback callback) {
        mCompleteCallback = callback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for request code 150 closes the dialog, whatever resultCode is.
        if (requestCode == 150) {
            closeDialogFragment();
        }
    }

    public class AlipayBindBackReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Hands the presenter the intent together with the current channel, the project name
            // and the product line.
            mPresenter.onReceive(context, intent, mProjectName, mCurrentChannel, mProductLine);
        }
    }

    @NonNull
    public Map<String, Object> getTraceEventMap() {
        // A new mutable map is built on each call so callers can add their own keys, such as
        // "option", before tracking.
        Map<String, Object> traceMap = new HashMap<>();
        if (mProjectName == ProjectName.YCAR) {
            traceMap.put("source", "no1");
        } else {
            traceMap.put("source", "didi");
        }
        return traceMap;
    }

    /**
     * 渠道选择
     *
     * @param rechargeList
     */
    @Override
    public void showData(List<RechargeChannelModel.Channel> rechargeList) {
        // The first row is selected at first, and each later row with selectStatus takes over the
        // selection. Example: for rows A, B(selectStatus), C(selectStatus), C ends selected and
        // mCurrentChannel holds C's id. Rows are appended to mListLayout and mCheckBoxList without
        // clearing earlier ones.
        mRootLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < rechargeList.size(); i++) {
            final RechargeChannelModel.Channel channelModel = rechargeList.get(i);
            // If the fragment detaches mid-loop, the method stops; rows already added stay.
            if (getActivity() == null) {
                return;
            }
            View channelItem = LayoutInflater.from(getActivity())
                    .inflate(R.layout.one_payment_pay_check_item, null);
            RelativeLayout mFastResponse = (RelativeLayout) channelItem;
            // Every row after the first gets a 19dp top margin.
            if (i != 0) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin =
                        (int) WindowUtil.dip2px(getActivity(), 19.0F);
                mFastResponse.setLayoutParams(params);
            }
            ImageView iconImg = (ImageView) mFastResponse.findViewById(R.id.icon_img);
            TextView tvPayTo = (TextView) mFastResponse.findViewById(R.id.tv_name);
            final ImageView checkbox = (ImageView) mFastResponse.findViewById(R.id.checkbox);
            checkbox.setTag(String.valueOf(channelModel));
            mCheckBoxList.add(checkbox);
            // The first row is preselected and its channel set; a row with selectStatus or a tap
            // changes the channel.
            if (i == 0) {
                checkbox.setSelected(true);
                setCurrentChannel(channelModel.channelId);
            }
            if (channelModel.selectStatus) {
                for (ImageView imageView : mCheckBoxList) {
                    imageView.setSelected(false);
                }
                checkbox.setSelected(true);
                setCurrentChannel(channelModel.channelId);
            }
            // The model's own channelName is used as the label, not getItemHint.
            setItemText(channelModel.channelId, iconImg, tvPayTo, channelModel.channelName);
            // A tap repeats the same clear-then-select pass, so the tapped row becomes the only
            // selected checkbox. It goes through setCurrentChannel, which subclasses may override.
            mFastResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView imageView : mCheckBoxList) {
                        imageView.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    setCurrentChannel(channelModel.channelId);
                }
            });
            mListLayout.addView(mFastResponse);
        }
    }

    /**
     * @param rechargeList
     * @param defaultCheckedId
     * @deprecated use {@link #showData(List)}
     */
    @Override
    @Deprecated
    public void showData(List<Integer> rechargeList, int defaultCheckedId) {
        // Same row building as the other showData, but the row whose id equals defaultCheckedId
        // takes over the selection from the first row.
        mRootLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < rechargeList.size(); i++) {
            final int item = rechargeList.get(i);
            if (getActivity() == null) {
                return;
            }
            View channelItem = LayoutInflater.from(getActivity())
                    .inflate(R.layout.one_payment_pay_check_item, null);
            RelativeLayout mFastResponse = (RelativeLayout) channelItem;
            if (i != 0) {
                LinearLayout.LayoutParams params =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                params.topMargin =
                        (int) WindowUtil.dip2px(getActivity(), 19.0F);
                mFastResponse.setLayoutParams(params);
            }
            ImageView iconImg = (ImageView) mFastResponse.findViewById(R.id.icon_img);
            TextView tvPayTo = (TextView) mFastResponse.findViewById(R.id.tv_name);
            final ImageView checkbox = (ImageView) mFastResponse.findViewById(R.id.checkbox);
            checkbox.setTag(String.valueOf(item));
            mCheckBoxList.add(checkbox);
            if (i == 0) {
                checkbox.setSelected(true);
                setCurrentChannel(item);
            }
            if (item == defaultCheckedId) {
                for (ImageView imageView : mCheckBoxList) {
                    imageView.setSelected(false);
                }
                checkbox.setSelected(true);
                setCurrentChannel(defaultCheckedId);
            }
            // The label comes from the subclass's getItemHint.
            setItemText(item, iconImg, tvPayTo);
            mFastResponse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (ImageView imageView : mCheckBoxList) {
                        imageView.setSelected(false);
                    }
                    checkbox.setSelected(true);
                    setCurrentChannel(item);
                }
            });
            mListLayout.addView(mFastResponse);
        }
    }

    /**
     * Public overload that takes the label from getItemHint.
     */
    public void setItemText(int channel, ImageView iconImg, TextView tvPayTo) {
        setItemText(channel, iconImg, tvPayTo, getItemHint(channel));
    }

    /**
     * Both an icon and a non-empty name are required; if either is missing, the row's views are
     * left untouched.
     */
    private void setItemText(int channel, ImageView iconImg, TextView tvPayTo, String name) {
        int iconResourceId = getItemIcon(channel);
        if (iconResourceId == 0) {
            return;
        }
        if (TextUtils.isEmpty(name)) {
            return;
        }
        iconImg.setImageResource(iconResourceId);
        tvPayTo.setText(name);
    }

    /**
     * Overridable so a subclass can react to the selection; showData and row taps both call it.
     */
    public void setCurrentChannel(int channel) {
        mCurrentChannel = channel;
    }

    /**
     * Sets a 32dp top margin on the channel list; it does nothing when the fragment is detached.
     */
    public void resetListLayoutParams() {
        if (getActivity() == null) {
            return;
        }
        LinearLayout.LayoutParams layoutParams =
                (LinearLayout.LayoutParams) mListLayout.getLayoutParams();
        layoutParams.topMargin = (int) WindowUtil.dip2px(getActivity(), 32);
        mListLayout.setLayoutParams(layoutParams);
    }

    /**
     * Needs onCreateView to have run, since openButton is only assigned there.
     */
    public void setOpenBtnText(String text) {
        openButton.setText(text);
    }
}
