/*
 * Fragment for a wallet home list. It inflates its layout, asks a presenter to load the list with
 * the pay parameters from its arguments, and gets the result back through view callbacks for the
 * content, empty and error states. Those callbacks choose which of the list, the ad image, a
 * lazily inflated empty view and a tip view is visible; on content they also log exposure events
 * and bind the ad, title and rows. Taps on a row title or a sub entry are logged and routed
 * through dispatchClick, which opens web pages with extra query parameters or starts native pages
 * by scheme. Each routed click marks a pending refresh, so the next onResume reloads the list
 * without the progress dialog.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.base.web.WebBrowserUtil;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.signlist.view.activity.SignListActivity;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet.entity.WalletInfo;
import com.didi.payment.wallet.china.wallet.entity.WalletListItem;
import com.didi.payment.wallet.china.wallet.entity.WalletListSubItem;
import com.didi.payment.wallet.china.wallet.presenter.WalletPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.view.IWalletBaseListView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletInsuranceListActivity;
import com.didi.payment.wallet.china.wallet.view.activity.WalletVoucherListActivity;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletBaseListAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletMainListAdapter;
import com.didi.payment.wallet.china.wallet.widget.RoundTransform;
import com.didi.sdk.view.dialog.ProgressDialogFragment;
import com.didi.sdk.log.Logger;
import com.didi.sdk.view.titlebar.CommonTitleBar;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WalletMainListFragment extends Fragment implements IWalletBaseListView {

    public static final String LOG_TAG = "WalletBaseListActivity";

    /**
     * Fixed schemes that openUrl matches case-insensitively to start native pages instead of a
     * generic view intent.
     */
    public static final String INSURANCE_LIST_URL = "OneTravel://one/insurance_list";
    public static final String COUPONS_LIST_URL = "OneTravel://one/coupons_List";
    public static final String PAYMENT_METHOD_URL = "OneTravel://one/payment_method";

    public CommonTitleBar titleBar;
    public ImageView adImage;
    public ListView listView;

    public View emptyView;
    /**
     * Non-null once the stub has been looked up and inflated, so later calls skip inflation; an
     * inflated stub leaves the hierarchy and could not be found again.
     */
    public ViewStub emptyViewStub;

    public ViewStub tipViewStub;
    public View tipView;

    /**
     * Read from the "payParam" argument; stays null when the fragment has no arguments, and is
     * then passed as null to the presenter and the started activities.
     */
    public HashMap<String, Object> payParams;

    public WalletPresenter presenter;

    public ProgressDialogFragment progressDialog;
    /**
     * Guards against showing the dialog twice; set before show and cleared on dismiss, on cancel,
     * or when the fallback show fails.
     */
    public boolean progressShowing;

    /**
     * Created in onCreateView and handed to the adapter; bindList clears and refills this same
     * list before notifying the adapter.
     */
    public ArrayList<WalletListItem> items;
    public WalletBaseListAdapter adapter;

    public Activity activity;

    public String userId;
    /**
     * Set by each routed click and consumed by onResume, so coming back from the opened page
     * reloads the list once.
     */
    public boolean pendingRefresh;

    public View rootView;

    public WalletBaseListAdapter.OnItemTitleClickListener titleClickListener;
    public WalletBaseListAdapter.OnItemContentClickListener contentClickListener;

    @SuppressWarnings("unchecked")
    private <T extends View> T findViewById(int id) {
        if (rootView == null) {
            return null;
        }
        return (T) rootView.findViewById(id);
    }

    private void loadPayParams() {
        Bundle bundle = getArguments();
        if (null != bundle) {
            payParams = (HashMap<String, Object>) bundle.getSerializable("payParam");
        }
    }

    private void initListener() {
        //主功能点击事件
        titleClickListener = new WalletBaseListAdapter.OnItemTitleClickListener() {
            @Override
            public void onItemClick(int position) {
                // Upper bound check keeps a stale position from indexing past the current rows
                // after a refresh shrank the list.
                if (null != items && position <= items.size() - 1) {
                    WalletListItem item = items.get(position);
                    WalletOmegaUtils.trackEvent(item.moduleEventId, item.moduleEventParams);
                    // A title click passes no sub item, so buildUrl adds no cardid parameter for
                    // it.
                    dispatchClick(null, item.moduleUrl);
                }
            }
        };

        //子功能点击事件
        contentClickListener = new WalletBaseListAdapter.OnItemContentClickListener() {
            @Override
            public void onContentClick(int index, int position) {
                // index is the row, position is the sub entry inside that row; both are checked
                // against the current lists before use.
                if (null != items && index <= items.size() - 1
                        && null != items.get(index).moduleItems && position <= items.get(index).
                        moduleItems.size() - 1) {
                    WalletListSubItem subItem = items.get(index).moduleItems.get(position);
                    WalletOmegaUtils.trackEvent(subItem.eventId, subItem.eventParams);
                    dispatchClick(subItem, subItem.url);
                }
            }
        };
    }

    private void initData() {
        // Needs listView from initView and both listeners from initListener, which is why
        // onCreateView calls those first.
        adapter = new WalletMainListAdapter(activity, items, titleClickListener, contentClickListener);
        listView.setAdapter(adapter);

        // The first load shows the progress dialog; reloads from onResume do not.
        fetchData(true);

        userId = PayBaseParamUtil.getStringParam(activity, "uid");

        // Opening exposure event, sent once per view creation with the user id read just above.
        HashMap<String, Object> map = new HashMap<>();
        map.put("user_id", userId);
        WalletOmegaUtils.trackEvent("fin_wallet_oldversion_biopen_sw", map);
    }

    public void initView() {
        titleBar = findViewById(R.id.title_bar);

        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back in the title bar pops this fragment off the back stack instead of finishing
                // the activity.
                getFragmentManager().popBackStack();
            }
        });

        listView = findViewById(R.id.lv_wallet_main);

        //广告位图片
        adImage = findViewById(R.id.wallet_ad);
    }

    /*设置数据刷新吧*/
    public void fetchData(boolean showProgress) {
        presenter.loadWalletMainList(payParams, showProgress);
    }

    /*按链接类型打开网页或原生页面*/
    public final void dispatchClick(WalletListSubItem item, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // A "fusion=true" marker sends the link to the web page opener even when it is not an http
        // link; in both web cases the query is extended by buildUrl.
        if (url.contains("fusion=true")) {
            String fullUrl = buildUrl(item, url);
            WebBrowserUtil.openWebPage(activity, fullUrl, "");
        } else if (url.startsWith("http") || url.startsWith("https")) {
            String fullUrl = buildUrl(item, url);
            WebBrowserUtil.openWebPage(activity, fullUrl, "");
        } else {
            // Anything else is treated as a scheme for a native page.
            openUrl(url);
        }

        // Only reached for a non-empty url, so an empty link neither navigates nor triggers a
        // reload.
        pendingRefresh = true;
    }

    /*对特殊连接进行精准跳转*/
    private void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (url.equalsIgnoreCase(COUPONS_LIST_URL)) {
            WalletVoucherListActivity.start(activity, payParams);
        } else if (url.equalsIgnoreCase(INSURANCE_LIST_URL)) {
            WalletInsuranceListActivity.start(activity, payParams);
        } else if (url.equalsIgnoreCase(PAYMENT_METHOD_URL)) {
            SignListActivity.start(activity);
        } else {
            // Unknown schemes go to a generic view intent; a failure such as no activity able to
            // handle the uri is printed and swallowed, leaving the user on this page.
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /*更改字体大小*/
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Only a non-default font scale triggers the reset; requireNonNull throws if the fragment
        // is already detached.
        if (newConfig.fontScale != 1.0f) {
            Objects.requireNonNull(getActivity());
            UIUtils.resetDisplayConfig(getActivity());

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Objects.requireNonNull(getActivity());
        // Display config is reset before super.onCreate so the scale applies before any view is
        // created.
        UIUtils.resetDisplayConfig(getActivity());
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {

        // Inflated without a parent, so the root's own layout params from the XML are not applied.
        rootView = inflater.inflate(R.layout.wallet_activity_wallet_main_list, null);
        this.activity = getActivity();
        progressDialog = new ProgressDialogFragment();
        presenter = new WalletPresenter(activity, this);

        // Members are set in this order because initListener captures items, initView fills the
        // view fields and initData uses the activity, presenter, adapter input and listView.
        items = new ArrayList<>();

        loadPayParams();

        initListener();

        initView();

        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before fetching so a second resume does not start another load.
        if (pendingRefresh) {
            pendingRefresh = false;
            fetchData(false);
        }
    }



    /* 以下为对外开放的接口 */

    /*页面无内容*/
    @Override
    public void showEmptyView() {
        if (null != listView) {
            listView.setVisibility(View.GONE);
        }

        if (null != adImage) {
            adImage.setVisibility(View.GONE);
        }

        if (null != tipView) {
            tipView.setVisibility(View.GONE);
        }

        // The first call finds and inflates the stub; if the stub is not found, the next call
        // tries again.
        if (emptyViewStub == null) {
            emptyViewStub = findViewById(R.id.viewstub_empty);
            if (emptyViewStub != null) {
                emptyViewStub.inflate();
                emptyView = findViewById(R.id.layout_empty);
            }
        }

        if (null != emptyView) {
            emptyView.setVisibility(View.VISIBLE);
            // Tapping the empty view retries the load with the progress dialog.
            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fetchData(true);
                }
            });
        }
    }


    /*页面错误*/
    @Override
    public void showMessage(String tip) {
        // Error state: hides list, ad and empty view, then shows the tip view with the given text,
        // inflating its stub on first use like showEmptyView.
        Logger.d(LOG_TAG, "showTipView()");
        if (null != listView) {
            listView.setVisibility(View.GONE);
        }

        if (null != adImage) {
            adImage.setVisibility(View.GONE);
        }

        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }

        if (null == tipViewStub) {
            tipViewStub = findViewById(R.id.viewstub_tip);
            if (null != tipViewStub) {
                tipViewStub.inflate();
                tipView = findViewById(R.id.one_payment_wallet_tip_container);
            }
        }

        if (null != tipView) {
            tipView.setVisibility(View.VISIBLE);
            TextView promptText = (TextView) tipView.findViewById(R.id.one_payment_wallet_empty_tip_text);
            promptText.setText(tip);
        }
    }

    /*页面正常*/
    @Override
    public void showWalletInfo(WalletInfo walletInfo) {
        Logger.d(LOG_TAG, "showContentView()");

        // Exposure events are logged before binding, for every module the response holds, even if
        // list binding is later skipped.
        trackModules(walletInfo);

        if (null != emptyView) {
            emptyView.setVisibility(View.GONE);
        }

        if (null != tipView) {
            tipView.setVisibility(View.GONE);
        }

        if (null != listView) {
            listView.setVisibility(View.VISIBLE);
        }

        // bindAdInfo sets the ad image visibility itself, so an ad hidden by the empty or error
        // state comes back only when the new data has an image.
        bindAdInfo(walletInfo);
        bindTitle(walletInfo);
        bindList(walletInfo);
    }

    @Override
    public void showProgressDialog(String text, boolean cancelable) {
        Logger.d(LOG_TAG, "showProgressDialog(String, boolean)");
        try {
            // Content is updated even when already showing, so a second call with new text changes
            // the visible dialog without showing it twice.
            progressDialog.setContent(text, cancelable);
            if (progressShowing) {
                return;
            }
            FragmentManager fm = getFragmentManager();
            if (!progressDialog.isAdded()) {
                progressShowing = true;
                progressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                // Cancelling from the dialog goes through dismissProgressDialog so progressShowing
                // is cleared too.
                progressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dismissProgressDialog();
                    }
                });
            }
        } catch (Exception e) {
            // Fallback when the first show throws: it clears the manager's saved-state flag by
            // reflection and shows again; if that also throws, the flag is reset so a later call
            // can try once more.
            try {
                final FragmentManager fm = getFragmentManager();
                // 重置 mStateSaved，使状态保存后仍可显示对话框
                Field field = Class.forName("androidx.fragment.app.FragmentManagerImpl").getDeclaredField("mStateSaved");

                field.setAccessible(true);

                field.set(fm, false);

                progressDialog.setContent(text, cancelable);
                progressDialog.show(fm, progressDialog.getClass().getSimpleName());
            } catch (Exception e2) {
                progressShowing = false;
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        Logger.d(LOG_TAG, "dismissProgressDialog");
        try {
            // The flag is cleared before dismiss, so it stays false even when dismiss throws and
            // the exception is swallowed.
            progressShowing = false;
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    private void bindTitle(WalletInfo walletInfo) {
        if (walletInfo != null && titleBar != null) {
            titleBar.setTitle(walletInfo.title);
        }
    }

    private void bindList(WalletInfo walletInfo) {
        // A response without a list leaves the current rows unchanged.
        if (walletInfo != null && null != walletInfo.list) {
            if (items == null) {
                items = new ArrayList<>();
            } else {
                items.clear();
            }

            items.addAll(walletInfo.list);

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void bindAdInfo(final WalletInfo walletInfo) {
        if (walletInfo != null && walletInfo.adInfo != null && !TextUtils.isEmpty(walletInfo.adInfo
                .image)) {
            adImage.setVisibility(View.VISIBLE);
            // Loads the image uri with rounded corners; a click opens the ad's url as a web page
            // without going through buildUrl.
            Glide.with(activity).load
                    (Uri.parse(walletInfo.adInfo.image)).transform(new RoundTransform(activity, 4)).into(adImage);
            adImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    WebBrowserUtil.openWebPage(activity, walletInfo.adInfo.url, "");
                }
            });
        } else {
            adImage.setVisibility(View.GONE);
        }
    }

    public final String buildUrl(WalletListSubItem subItem, String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        // Parameters are built as "&key=value" pairs; if the url has no query yet, the first "&"
        // becomes "?". Example: "/page" with no fcityid, no token needed and no cardid gives
        // "/page?fcityid=" plus the city id.
        String appended = "";

        Map common = PayBaseParamUtil.getBaseParams(activity);

        // City id is added only when the url does not already carry fcityid.
        if (!url.contains("fcityid")) {
            appended += "&fcityid=" + common.get("trip_city_id");
        }

        if (WalletSchemeHelper.shouldAppendToken(url)) {
            appended += "&token=" + common.get("token");
        }

        // cardid comes from the sub item's event parameters, so title clicks, which pass a null
        // item, never get it.
        if (subItem != null && subItem.eventParams != null && subItem.eventParams.get("cardid") !=
                null) {
            appended += "&cardid=" + subItem.eventParams.get("cardid");
        }

        // Nothing to append returns the url unchanged.
        if (TextUtils.isEmpty(appended)) {
            return url;
        } else {
            if (url.contains("?")) {
                return url + appended;
            } else {
                return url + appended.replaceFirst("&", "?");
            }
        }
    }

    public final void trackModules(WalletInfo walletInfo) {
        if (walletInfo == null) {
            return;
        }
        List<WalletListItem> moduleList = walletInfo.list;
        if (moduleList == null || moduleList.size() == 0) {
            return;
        }
        // For each module with a non-empty key it sends one module event, then one detail event
        // per sub entry with a non-empty event id. A module with an empty key is skipped with all
        // its sub entries, so two modules, one keyed with three tracked entries and one unkeyed,
        // give one module event and three detail events.
        for (WalletListItem item : moduleList) {
            if (TextUtils.isEmpty(item.moduleKey)) {
                continue;
            }
            HashMap<String, Object> map = new HashMap<>();
            map.put("user_id", userId);
            map.put("module_key", item.moduleKey);
            WalletOmegaUtils.trackEvent("fin_wallet_oldversion_module_sw", map);

            List<WalletListSubItem> moduleItems = item.moduleItems;
            if (moduleItems == null || moduleItems.size() == 0) {
                continue;
            }
            for (WalletListSubItem subItem : moduleItems) {

                if (TextUtils.isEmpty(subItem.eventId)) {
                    continue;
                }

                HashMap<String, Object> paramsMap = new HashMap<>();
                paramsMap.put("user_id", userId);
                paramsMap.put("eventid", subItem.eventId);
                WalletOmegaUtils.trackEvent("fin_wallet_oldversion_module_detail_sw", paramsMap);
            }
        }
    }
}
