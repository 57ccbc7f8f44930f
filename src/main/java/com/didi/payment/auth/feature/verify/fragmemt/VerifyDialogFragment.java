/*
 * Shows a dialog in which the user picks a verification channel from two lists: one for the pay
 * method that holds channel 153 and one for the other method. The choice is then handed to a
 * VerifyPresenter built with this fragment as its view. onCreate reads the VerifyParam from the
 * arguments and installs two listeners: a local broadcast receiver and a process-wide WeChat event
 * handler. onCreateView creates the presenter, binds the views and requests channel status, and
 * the presenter then drives the VerifyContract.View methods here. Results return three ways: by
 * broadcast URI, by WeChat request, or through onActivityResult. The first two are sent to
 * verifyChannel with whichever channel getSelectedChannel reports.
 */
package com.didi.payment.auth.feature.verify.fragmemt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.payment.auth.R;
import com.didi.payment.auth.api.verify.bean.VerifyBean;
import com.didi.payment.auth.feature.verify.activity.VerifyEmptyActivity;
import com.didi.payment.auth.feature.verify.adapter.VerifyChannelListAdapter;
import com.didi.payment.auth.feature.verify.contract.VerifyContract;
import com.didi.payment.auth.feature.verify.omega.OmegaUtils;
import com.didi.payment.auth.feature.verify.presenter.VerifyPresenter;
import com.didi.payment.auth.open.feature.callback.VerifyCallback;
import com.didi.payment.auth.open.feature.param.ProjectName;
import com.didi.payment.auth.open.feature.param.VerifyParam;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.sdk.logging.LoggerFactory;
import com.didi.sdk.util.NetUtil;
import com.didi.sdk.util.ToastHelper;
import com.didi.sdk.util.Utils;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.wechatbase.DiDiWxEventHandler;
import com.didi.sdk.wechatbase.WXEntryDispatcher;
import com.didi.universal.pay.biz.util.UniversalHighlightUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.List;

import org.json.JSONObject;

public class VerifyDialogFragment extends DialogFragment implements VerifyContract.View {
    /**
     * These keys are shared with the senders of EXTERNAL_INTENT_ACTION. A broadcast must wrap an
     * Intent under INTENT_KEY, and that Intent's data URI carries the openid or authCode query
     * parameter.
     */
    public static final String OPENID_KEY = "openid";
    public static final String AUTH_CODE_KEY = "authCode";
    public static final String VERIFY_PARAM_KEY = "VERIFY_PARAM";
    public static final String EXTERNAL_INTENT_ACTION = "com.garmetro.action.EXTERNAL_INTENT";
    public static final String INTENT_KEY = "intent";
    public VerifyChannelListAdapter cashAdapter;
    public TextView cashDesc;
    public RecyclerView cashRecycler;
    public TextView cashTitle;
    public Context context;
    public VerifyCallback mCallback;
    public Button mOpenButton;
    public VerifyParam mVerifyParam;
    public View mainLayout;
    public TextView mainTitle;
    public ProgressDialogFragment mloadingDialog;
    public View networkErrorLayout;
    public VerifyChannelListAdapter onlineAdapter;
    public TextView onlineDesc;
    public RecyclerView onlineRecycler;
    public TextView onlineTitle;
    public VerifyContract.Presenter presenter;
    /**
     * These are filled by showVerifyInfo and stay null until the presenter delivers data.
     * updateOpenButton reads them to choose the button text.
     */
    public VerifyBean.MethodBean cashMethod;
    public VerifyBean.MethodBean onlineMethod;
    public View cashLayout;
    public View onlineLayout;
    /**
     * paused is set in onPause and cleared in handlePendingShow. pendingShow records a showDialog
     * call made while paused, so that the call runs on the next resume.
     */
    public boolean paused = false;
    public boolean pendingShow = false;
    /**
     * The handler is kept so that onDestroy can tell whether the global dispatcher still holds
     * this fragment's handler.
     */
    public DiDiWxEventHandler wxEventHandler;

    /**
     * The receiver reads the returned URI from the wrapped Intent. With channel 127 selected it
     * sends the openid parameter with type 1. With channel 128 it sends authCode with type 2. A
     * null URI drops the broadcast. Any other selection sends type -1 and an empty id, so channel
     * 153 gives verifyChannel(153, -1, "").
     */
    public BroadcastReceiver resultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String openId = "";
            int channelId = VerifyDialogFragment.this.getSelectedChannel();
            int authorType = -1;
            if (channelId == 127) {
                Uri uri = ((Intent) intent.getParcelableExtra(VerifyDialogFragment.INTENT_KEY)).getData();
                if (uri == null) {
                    return;
                }
                openId = uri.getQueryParameter(VerifyDialogFragment.OPENID_KEY);
                authorType = 1;
            } else if (channelId == 128) {
                Uri uri = ((Intent) intent.getParcelableExtra(VerifyDialogFragment.INTENT_KEY)).getData();
                if (uri == null) {
                    return;
                }
                openId = uri.getQueryParameter(VerifyDialogFragment.AUTH_CODE_KEY);
                authorType = 2;
            }
            VerifyDialogFragment.this.presenter.verifyChannel(channelId, authorType, openId);
        }
    };

    /**
     * This is paired with unregisterResultReceiver in onDestroy. Only broadcasts sent through the
     * activity's in-process LocalBroadcastManager with EXTERNAL_INTENT_ACTION reach the receiver.
     */
    public final void registerResultReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(this.resultReceiver, new IntentFilter(EXTERNAL_INTENT_ACTION));
    }

    public final void unregisterResultReceiver() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(this.resultReceiver);
    }

    /**
     * The presenter receives the param and the callback up front. It must exist before
     * loadVerifyInfo, or before any listener bound in initView fires, because both call into it.
     */
    private void initData() {
        this.presenter = new VerifyPresenter(this);
        this.presenter.startVerify(this.mVerifyParam, this.mCallback);
    }

    /**
     * The two adapters share one logical selection. Picking a channel in either list clears the
     * other list and retargets the button, which is what lets getSelectedChannel trust a positive
     * cash selection.
     */
    private void initView(View view) {
        this.cashAdapter = new VerifyChannelListAdapter(this.context);
        this.onlineAdapter = new VerifyChannelListAdapter(this.context);
        this.cashAdapter.setOnChannelSelectListener(new VerifyChannelListAdapter.OnChannelSelectListener() {
            @Override
            public void onChannelSelected(int itemType, int channelId) {
                VerifyDialogFragment.this.onlineAdapter.clearSelection();
                VerifyDialogFragment.this.updateOpenButton(channelId);
            }
        });
        this.onlineAdapter.setOnChannelSelectListener(new VerifyChannelListAdapter.OnChannelSelectListener() {
            @Override
            public void onChannelSelected(int itemType, int channelId) {
                VerifyDialogFragment.this.cashAdapter.clearSelection();
                VerifyDialogFragment.this.updateOpenButton(channelId);
            }
        });
        this.cashRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_cash);
        this.onlineRecycler = (RecyclerView) view.findViewById(R.id.recycler_view_online);
        this.cashRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        this.cashRecycler.setAdapter(this.cashAdapter);
        this.onlineRecycler.setLayoutManager(new LinearLayoutManager(this.context));
        this.onlineRecycler.setAdapter(this.onlineAdapter);
        this.mainTitle = (TextView) view.findViewById(R.id.tv_title_main);
        this.cashTitle = (TextView) view.findViewById(R.id.tv_title_cash);
        this.cashDesc = (TextView) view.findViewById(R.id.tv_desc_cash);
        this.onlineTitle = (TextView) view.findViewById(R.id.tv_title_online);
        this.onlineDesc = (TextView) view.findViewById(R.id.tv_desc_online);
        this.cashLayout = view.findViewById(R.id.layout_cash);
        this.onlineLayout = view.findViewById(R.id.layout_online);
        this.mOpenButton = (Button) view.findViewById(R.id.btn_open);
        this.mOpenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An offline tap shows an error toast and stops there. Fast repeat taps are
                // dropped. Otherwise the selected channel goes to loadChannels and a click event
                // is tracked.
                if (!NetUtil.isAvailable(VerifyDialogFragment.this.getActivity())) {
                    ToastHelper.showShortError(VerifyDialogFragment.this.getActivity(), VerifyDialogFragment.this.context.getString(R.string.auth_net_work_fail));
                } else if (!Utils.isFastDoubleClick()) {
                    VerifyDialogFragment.this.presenter.loadChannels(VerifyDialogFragment.this.getSelectedChannel());
                    OmegaUtils.track("tone_p_x_openpay_open_ck");
                }
            }
        });
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button reports error code -2 for the current channel before
                // dismissing, so a caller that gave a callback learns the user backed out.
                OmegaUtils.track("tone_p_x_openpay_close_ck");
                if (VerifyDialogFragment.this.mCallback != null) {
                    VerifyDialogFragment.this.mCallback.onError(VerifyDialogFragment.this.getSelectedChannel(), -2);
                }
                VerifyDialogFragment.this.close();
            }
        });
        this.mainLayout = view.findViewById(R.id.layout_main);
        this.networkErrorLayout = view.findViewById(R.id.layout_network_error);
        view.findViewById(R.id.tv_retry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry repeats the channel-status request made at view creation.
                VerifyDialogFragment.this.loadVerifyInfo();
            }
        });
    }

    private void loadVerifyInfo() {
        // This asks the presenter for channel status using the param's product line and
        // cash-support flag. It is called from onCreateView and from the retry button.
        this.presenter.updateChannelStatus(this.mVerifyParam.productLine, this.mVerifyParam.isSupportCash);
    }

    /**
     * Removes the channel 128 entry when running inside the mini passenger app.
     */
    public final void removeUnsupportedChannel(List<VerifyBean.ChannelBean> channelBeans) {
        // The package name comes from WsgSecInfo for the attach-time context. For any other
        // package the list is left untouched.
        if (!"com.didi.mini.passenger".equals(WsgSecInfo.packageName(getContext()))) {
            return;
        }
        if (channelBeans != null && !channelBeans.isEmpty()) {
            for (VerifyBean.ChannelBean bean : channelBeans) {
                if (bean != null && bean.channelID == 128) {
                    // Only the first matching entry is removed. Returning right after remove ends
                    // the for-each before its iterator advances over the modified list, which
                    // would otherwise throw.
                    channelBeans.remove(bean);
                    return;
                }
            }
        }
    }

    /**
     * The cash list's selection wins when it is positive, and 0 or less falls through to the
     * online list. For example, cash 0 with online 128 gives 128, while cash 153 gives 153
     * whatever online holds.
     */
    public final int getSelectedChannel() {
        int num = this.cashAdapter.getSelectedChannel();
        if (num <= 0) {
            return this.onlineAdapter.getSelectedChannel();
        }
        return num;
    }

    /**
     * Only the param goes into the arguments Bundle that onCreate reads back. The callback is set
     * straight on the field, and each direct call on mCallback in this class checks it for null
     * first.
     */
    public static VerifyDialogFragment newInstance(@NonNull VerifyParam verifyParam, @Nullable VerifyCallback callback) {
        VerifyDialogFragment dialogFragment = new VerifyDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(VERIFY_PARAM_KEY, verifyParam);
        dialogFragment.setArguments(bundle);
        dialogFragment.setCallback(callback);
        return dialogFragment;
    }

    public void setCallback(@Nullable VerifyCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Shows a new dialog, or defers it until resume while paused.
     */
    public final void showDialog() {
        // While paused, this only sets a flag, and handlePendingShow in onResume calls back in
        // here. Note that the non-paused branch shows a fresh instance built with this one's
        // param and callback, not this one.
        if (this.paused) {
            this.pendingShow = true;
        } else {
            // The new instance is added through the overridden show below, so it gets the same
            // state-loss-tolerant commit.
            FragmentManager fragmentManager = getFragmentManager();
            newInstance(this.mVerifyParam, this.mCallback).show(fragmentManager, "BaseDialogFragment");
        }
    }

    /**
     * Returns true if the method contains channel 153.
     */
    public final boolean hasCashChannel(VerifyBean.MethodBean methodBean) {
        // A method with a null or empty channel list never counts as cash, so showVerifyInfo files
        // it as the online method.
        List<VerifyBean.ChannelBean> list = methodBean.payChannelList;
        if (list == null || list.isEmpty()) {
            return false;
        }
        for (VerifyBean.ChannelBean item : methodBean.payChannelList) {
            if (item.channelID == 153) {
                return true;
            }
        }
        return false;
    }

    /**
     * Channel 153 takes the cash method's button text, and any other id takes the online method's.
     * When that method is null, the button keeps its current text and visibility. For example, a
     * default channel of 127 with onlineMethod set shows the online btnMsg.
     */
    public final void updateOpenButton(int channelId) {
        if (channelId == 153) {
            VerifyBean.MethodBean methodBean = this.cashMethod;
            if (methodBean != null) {
                this.mOpenButton.setText(methodBean.btnMsg);
                this.mOpenButton.setVisibility(View.VISIBLE);
                return;
            }
            return;
        }
        VerifyBean.MethodBean methodBean2 = this.onlineMethod;
        if (methodBean2 != null) {
            this.mOpenButton.setText(methodBean2.btnMsg);
            this.mOpenButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVerifyInfo(VerifyBean bean) {
        this.mainTitle.setText(bean.title);
        // Each method holding channel 153 becomes cashMethod and every other one becomes
        // onlineMethod. When several are of one kind, the last one in payMethods wins.
        for (VerifyBean.MethodBean item : bean.payMethods) {
            if (hasCashChannel(item)) {
                this.cashMethod = item;
            } else {
                this.onlineMethod = item;
            }
        }
        // The channel-128 filter runs on the cash method's list when there is one, and on the
        // online list when there is one. If payMethods yields neither, methodBean is
        // null and the next call throws.
        VerifyBean.MethodBean methodBean = this.cashMethod;
        if (methodBean == null) {
            methodBean = this.onlineMethod;
        }
        removeUnsupportedChannel(methodBean.payChannelList);
        if (this.onlineMethod != null && methodBean != this.onlineMethod) {
            removeUnsupportedChannel(this.onlineMethod.payChannelList);
        }
        // Each section is filled and made visible only when its method exists. Both adapters
        // receive the same defaultChannel.
        VerifyBean.MethodBean methodBean2 = this.cashMethod;
        if (methodBean2 != null) {
            this.cashTitle.setText(methodBean2.title);
            this.cashDesc.setText(UniversalHighlightUtil.highlight(this.cashMethod.desc));
            this.cashLayout.setVisibility(View.VISIBLE);
            this.cashAdapter.setData(this.cashMethod.payChannelList, bean.defaultChannel);
        }
        VerifyBean.MethodBean methodBean3 = this.onlineMethod;
        if (methodBean3 != null) {
            this.onlineTitle.setText(methodBean3.title);
            this.onlineDesc.setText(UniversalHighlightUtil.highlight(this.onlineMethod.desc));
            this.onlineLayout.setVisibility(View.VISIBLE);
            this.onlineAdapter.setData(this.onlineMethod.payChannelList, bean.defaultChannel);
        }
        // The initial button text follows the default channel, using the same choice
        // updateOpenButton makes on later selections.
        updateOpenButton(bean.defaultChannel);
    }

    @Override
    public void showContent() {
        // showContent and showNetworkError toggle the same two layouts in opposite ways, so only
        // one of them is visible after either call.
        this.networkErrorLayout.setVisibility(View.GONE);
        this.mainLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public void close() {
        // The state-loss-tolerant dismissal lets presenter callbacks or onActivityResult close the
        // dialog after the host has saved its state without throwing.
        dismissAllowingStateLoss();
    }

    @Override
    public void dismissLoadingDialog() {
        ProgressDialogFragment progressDialogFragment = this.mloadingDialog;
        if (progressDialogFragment != null) {
            progressDialogFragment.dismiss();
        }
    }

    @Override
    public Context getContext() {
        // This returns the context stored in onAttach, so it is null before attachment.
        // removeUnsupportedChannel and the toasts rely on it.
        return this.context;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request codes 150 and 192 are handled, and the request code is passed on as the
        // channel id. RESULT_OK closes the dialog first and then reports success. Any other
        // result reports failure code -5 and leaves the dialog open.
        if (requestCode == 150 || requestCode == 192) {
            if (resultCode == Activity.RESULT_OK) {
                close();
                if (this.mCallback != null) {
                    this.mCallback.onSuccess(requestCode, "");
                    return;
                }
                return;
            }
            VerifyCallback verifyCallback = this.mCallback;
            if (verifyCallback != null) {
                verifyCallback.onError(requestCode, -5);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog uses a light theme with no title bar. onCreateView then makes the window
        // background transparent.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Light_NoTitleBar);
        // getArguments() is only set by newInstance. An instance built with the bare constructor
        // would throw here.
        this.mVerifyParam = (VerifyParam) getArguments().getSerializable(VERIFY_PARAM_KEY);
        registerResultReceiver();
        // The WeChat handler replaces the process-wide one. onReq starts from baseReq.openId. For
        // a ShowMessageFromWX request whose messageExt parses as JSON with an openid field, that
        // value is used instead, and a parse failure keeps the original. It then verifies the
        // selected channel with type 1 and finishes the entry activity. Responses only finish that
        // activity.
        WXEntryDispatcher.setEventHandler(this.wxEventHandler = new DiDiWxEventHandler() {
            @Override
            public void onReq(BaseReq baseReq, Activity activity) {
                if (baseReq == null) {
                    activity.finish();
                    return;
                }
                int channelID = VerifyDialogFragment.this.getSelectedChannel();
                String openId = baseReq.openId;
                if (baseReq instanceof ShowMessageFromWX.Req) {
                    WXMediaMessage media = ((ShowMessageFromWX.Req) baseReq).message;
                    if (media != null && media.messageExt != null) {
                        try {
                            openId = new JSONObject(((ShowMessageFromWX.Req) baseReq).message.messageExt).getString(VerifyDialogFragment.OPENID_KEY);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                VerifyDialogFragment.this.presenter.verifyChannel(channelID, 1, openId);
                activity.finish();
            }

            @Override
            public void onResp(BaseResp baseResp, Activity activity) {
                activity.finish();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.auth_fragment_verify_dialog, container, false);
        // Color 0 is fully transparent, so only the inflated layout's own drawing is visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Order matters here: the presenter is created first, then views are bound, then status is
        // requested. That way nothing reaches a null presenter or an unbound view.
        initData();
        initView(view);
        loadVerifyInfo();
        OmegaUtils.track("tone_p_x_fcall_openpay_sw");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterResultReceiver();
        // Only this fragment's own handler is cleared; one set later by a pay or share flow stays.
        if (WXEntryDispatcher.getEventHandler() == this.wxEventHandler) {
            WXEntryDispatcher.setEventHandler(null);
        }
        // A VerifyEmptyActivity host is finished together with the dialog.
        if (getActivity() instanceof VerifyEmptyActivity) {
            getActivity().finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // From here until the next resume, showDialog only sets pendingShow.
        this.paused = true;
    }

    @Override
    public void onResume() {
        // This runs before super.onResume, so paused is cleared and any deferred showDialog is
        // issued first. After that, checkVerifyResult may query the presenter.
        handlePendingShow();
        super.onResume();
        checkVerifyResult();
    }

    @Override
    public void showNetworkError() {
        this.networkErrorLayout.setVisibility(View.VISIBLE);
        this.mainLayout.setVisibility(View.GONE);
    }

    public final void checkVerifyResult() {
        // For non-DIDI projects, coming back with channel 127 selected triggers a result query,
        // since the user may have finished auth outside the app: the presenter's channel is not
        // ready while its WeChat verification is under way.
        if (this.mVerifyParam.projectName != ProjectName.DIDI && getSelectedChannel() == 127 && !this.presenter.hasSelectedChannel()) {
            this.presenter.queryIdentity(127);
        }
    }

    public void handlePendingShow() {
        this.paused = false;
        if (this.pendingShow) {
            this.pendingShow = false;
            showDialog();
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(this, tag);
            transaction.commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LoggerFactory.getLogger("VerifyDialogFragment").error(e.getMessage());
        }
    }

    @Override
    public void showLoadingDialog(String text) {
        // Any earlier loading dialog is dismissed first, so mloadingDialog holds only the latest
        // one. A fresh fragment is not yet added, so only a null fragment manager skips showing
        // it.
        if (this.mloadingDialog != null) {
            this.mloadingDialog.dismiss();
        }
        this.mloadingDialog = new ProgressDialogFragment();
        this.mloadingDialog.setContent(text, true);
        if (!this.mloadingDialog.isAdded() && getFragmentManager() != null) {
            this.mloadingDialog.show(getFragmentManager(), "");
        }
    }

    @Override
    public void showNetworkFailToast() {
        // The toast uses the attach-time context with the same network-failure string the open
        // button shows.
        PayBaseToast.showInfoRes(this.context, R.string.auth_net_work_fail);
    }
}
