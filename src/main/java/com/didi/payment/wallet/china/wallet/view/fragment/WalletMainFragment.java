/*
 * Hosts the wallet's main page: it inflates the layout, builds a head card, a banner, a discount
 * grid and two finance-service lists, and serves as the view that a WalletMainPresenter fills.
 * onCreateView must call loadExperimentToggle before initView, because the experiment flag picks
 * the head card stub and the finance list and is passed to the presenter and the adapter. initView
 * must in turn run before initData, which uses the presenter and the refresh layout. initData
 * merges the page arguments into params and starts the first load. The same params map is reused
 * by pull-to-refresh, the error page retry and every resume after the first, and the presenter
 * answers through the show and hide methods, which switch visibility and push lists into the
 * adapters.
 */
package com.didi.payment.wallet.china.wallet.view.fragment;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.payment.base.view.PayBaseToast;
import com.didi.payment.wallet.R;
import com.didi.payment.wallet.china.listener.WalletOnClickListenerDecorator;
import com.didi.payment.wallet.china.utils.UIUtils;
import com.didi.payment.wallet.china.wallet.entity.BaseItem;
import com.didi.payment.wallet.china.wallet.entity.WalletMain;
import com.didi.payment.wallet.china.wallet.presenter.IWalletMainPresenter;
import com.didi.payment.wallet.china.wallet.presenter.WalletMainPresenter;
import com.didi.payment.wallet.china.wallet.util.WalletOmegaUtils;
import com.didi.payment.wallet.china.wallet.util.WalletSchemeHelper;
import com.didi.payment.wallet.china.wallet.view.FinTextViewMedium;
import com.didi.payment.wallet.china.wallet.view.IWalletMainView;
import com.didi.payment.wallet.china.wallet.view.RedpointAbleCommonTitleBar;
import com.didi.payment.wallet.china.wallet.view.WalletErrorPageView;
import com.didi.payment.wallet.china.wallet.view.activity.WalletAdPageActivity;
import com.didi.payment.wallet.china.wallet.view.adapter.WalleFinanceServiceSmallItemAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletDiscountAdapter;
import com.didi.payment.wallet.china.wallet.view.adapter.WalletFinanceServiceItemAdapter;
import com.didi.payment.wallet.china.wallet.view.refresh.MDRefreshHeaderView;
import com.didi.payment.wallet.china.wallet.view.viewholder.IWalletHeadCardViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.RecyclerViewItemDecoration;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardExperimentViewHolder;
import com.didi.payment.wallet.china.wallet.view.viewholder.WalletHeadCardViewHolder;
import com.didi.sdk.log.Logger;
import com.didi.sdk.util.UiThreadHandler;
import com.didi.sdk.util.WindowUtil;
import com.didi.sdk.view.titlebar.CommonTitleBar;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didichuxing.omega.sdk.common.utils.JsonUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.bannerpuhui.Banner;
import com.youth.bannerpuhui.adapter.BannerImageAdapter;
import com.youth.bannerpuhui.holder.BannerImageHolder;
import com.youth.bannerpuhui.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class WalletMainFragment extends Fragment implements IWalletMainView{
    public static String logTag = "WalletMainFragment";

    public View rootView;
    public CommonTitleBar titleBar;
    public WalletErrorPageView errorPageView;
    public SmartRefreshLayout refreshLayout;
    public IWalletMainPresenter presenter;
    public Banner banner;
    public FinTextViewMedium financialTitleView;
    public IWalletHeadCardViewHolder headCardViewHolder;
    /**
     * Request parameters built once in initData; every later load call sends this same map.
     */
    public HashMap<String, Object> params;
    public RecyclerView discountRecyclerView;
    public WalletDiscountAdapter discountAdapter;
    public RecyclerViewItemDecoration itemDecoration;
    public RecyclerView financeServiceRecyclerView;
    public RecyclerView financeServiceSmallRecyclerView;
    public WalletFinanceServiceItemAdapter financeServiceItemAdapter;
    public WalleFinanceServiceSmallItemAdapter financeServiceSmallItemAdapter;
    /**
     * Set by loadExperimentToggle before initView reads it; it stays false unless the remote value
     * checked there equals 1.
     */
    public boolean experimentEnabled;

    public MDRefreshHeaderView refreshHeaderView;

    //首次展示，后续返回页面调用onResume需要多刷新一次数据，这个变量控制统一处理该情况
    public boolean firstResume = true;

    /**
     * Reads the serialized "payParam" map from the arguments and passes it to WalletSchemeHelper.
     * An exception is only printed, and if params is still null afterwards an empty map takes its
     * place.
     */
    private void initData() {
        Bundle bundle = getArguments();
        if(bundle != null) {
            try {
                params = (HashMap<String, Object>) bundle.getSerializable("payParam");
                WalletSchemeHelper.setExtraParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (params == null) {
            params = new HashMap<>();
        }

        // String.valueOf turns a missing entry into the text "null", which is not empty, so
        // json2Map is called even then; its result is merged only when non-null. Merged keys
        // overwrite entries of the same name already in params.
        String walletParam = String.valueOf(params.get("walletParam"));
        if (!TextUtils.isEmpty(walletParam)) {
            Map<String, Object> json2Map = JsonUtil.json2Map(walletParam);
            if (json2Map != null) {
                params.putAll(json2Map);
            }
        }

        // The first load; initView has already put the error view into its loading state.
        presenter.loadWalletMain(params);

        //刷新监听
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                presenter.loadWalletMain(params);
            }
        });

    }

    /**
     * Looks up views, creates the presenter and sets up each section, using the experiment flag
     * that was read before this runs.
     */
    private void initView() {
        titleBar = rootView.findViewById(R.id.title_bar);
        titleBar.setLeftBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the top entry of the fragment manager's back stack instead of
                // finishing the activity.
                getFragmentManager().popBackStack();
            }
        });

        errorPageView = rootView.findViewById(R.id.walletErrorPageView);

        refreshLayout = rootView.findViewById(R.id.mainContainer);

        //禁止加载更多
        refreshLayout.T(false);

        refreshHeaderView = new MDRefreshHeaderView(getContext());
        refreshHeaderView.setTimeHidden(true);
        refreshHeaderView.setStateFontSize(9);
        refreshLayout.setRefreshHeader(refreshHeaderView);

        // The presenter is created here because initData calls it right after this method returns.
        presenter = new WalletMainPresenter(getActivity(), this, experimentEnabled);

        //HeadCard
        if (!experimentEnabled) {
            // Only one of the two ViewStubs is inflated; both branches then look up
            // headCardContainer and wrap it in the matching holder type.
            ViewStub viewStub = rootView.findViewById(R.id.stubHeadCard);
            viewStub.inflate();
            headCardViewHolder = new WalletHeadCardViewHolder(rootView.findViewById(R.id.headCardContainer), this);
        } else {
            ViewStub viewStub = rootView.findViewById(R.id.stubHeadCardExperiment);
            viewStub.inflate();
            headCardViewHolder = new WalletHeadCardExperimentViewHolder(rootView.findViewById(R.id.headCardContainer), this);
        }

        //Banner
        banner = rootView.findViewById(R.id.banner);
        // The height comes from getBannerHeight, and existing layout params are kept when present;
        // the cast requires the banner's params to be LinearLayout params.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getBannerHeight());
        } else {
            layoutParams.height = (int) getBannerHeight();
        }
        banner.setLayoutParams(layoutParams);
        // The adapter starts with an empty list; showBanners later replaces its data.
        BannerImageAdapter<BaseItem> bannerImageAdapter = new BannerImageAdapter<BaseItem>(new ArrayList<BaseItem>()) {

            @Override
            public void onBindView(BannerImageHolder holder, BaseItem data, int position, int size) {
                // Each page copies the image view's params and adds 16dp margins on the left and
                // right.
                ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(holder.imageView.getLayoutParams());
                layoutParams.leftMargin = DisplayUtils.dpToPx(getContext(), 16);
                layoutParams.rightMargin = DisplayUtils.dpToPx(getContext(), 16);
                holder.itemView.setLayoutParams(layoutParams);
                //图片加载
                Glide.with(getContext()).load(data.getImageUrl()).into(holder.imageView);
                // The click work is posted through UiThreadHandler instead of running inside the
                // click callback.
                holder.itemView.setOnClickListener(v -> onItemClick(data, v));
            }

            public final void onItemClick(BaseItem data, View v) {
                UiThreadHandler.post(() -> openItem(data));
            }

            public final void openItem(BaseItem data) {
                // The click is tracked only when the item has an event id; the event name is that
                // id plus "_ck", and it carries change_status from the item's open-account value.
                // The link is opened whether or not tracking happened.
                if (data != null && !TextUtils.isEmpty(data.getEventId())) {
                    data.addOmgParam("change_status", data.getIsOpenAccount());
                    WalletOmegaUtils.trackEvent(data.getEventId() + "_ck", data.getOmgMap());
                }
                WalletSchemeHelper.openUrl(getActivity(), data.getLinkUrl());
            }
        };

        // Pages auto-advance every 5000 ms; onStart and onStop later restart and stop this same
        // banner.
        banner.setAdapter(bannerImageAdapter)
                // 设置指示器
                .setIndicator(new RectangleIndicator(getContext()))
                .setIndicatorNormalColorRes(R.color.wallet_banner_indicator_unselected)
                .setIndicatorSelectedColorRes(R.color.wallet_banner_indicator_selected)
                .setLoopTime(5000)
                .start();

        //折扣item
        discountRecyclerView = rootView.findViewById(R.id.rvDiscount);
        discountRecyclerView.setNestedScrollingEnabled(false);
        discountAdapter = new WalletDiscountAdapter();
        discountRecyclerView.setAdapter(discountAdapter);

        //金融服务小标题
        financialTitleView = rootView.findViewById(R.id.tvFinantialTitle);

        //金融服务
        if (!experimentEnabled) {
            // The experiment picks a different RecyclerView, while the adapter type stays the same
            // and is also given the flag.
            financeServiceRecyclerView = rootView.findViewById(R.id.rvFinanceServiceItem);
        } else {
            financeServiceRecyclerView = rootView.findViewById(R.id.rvFinanceServiceExperiment);
        }

        financeServiceItemAdapter = new WalletFinanceServiceItemAdapter(getContext(), experimentEnabled);
        financeServiceRecyclerView.setVisibility(View.VISIBLE);
        financeServiceRecyclerView.setNestedScrollingEnabled(false);
        financeServiceRecyclerView.setAdapter(financeServiceItemAdapter);
        // The spacing decoration is only created here; showFinanceServiceItems attaches it when
        // there are two or more items.
        itemDecoration = new RecyclerViewItemDecoration(getContext(), 0);
        itemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), R.drawable.wallet_main_fragment_finance_service_item_space));

        //金融服务小item
        financeServiceSmallRecyclerView = rootView.findViewById(R.id.rvFinanceServiceSmallItem);
        financeServiceSmallItemAdapter = new WalleFinanceServiceSmallItemAdapter();

        financeServiceSmallRecyclerView.setAdapter(financeServiceSmallItemAdapter);
        // The small items always use a fixed two-column grid.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        financeServiceSmallRecyclerView.setLayoutManager(gridLayoutManager);
        financeServiceSmallRecyclerView.setNestedScrollingEnabled(false);

        // Loading shows until the presenter reports back, and firstResume is set so that the
        // onResume following this creation does not load a second time.
        errorPageView.showLoading(null);

        firstResume = true;
    }

    /**
     * 刷新金融服务列表页
     */
    @Override
    public void refreshFinanceServiceItems() {
        // Does nothing while the list or adapter is not yet built or the fragment is not added.
        if (financeServiceRecyclerView == null || financeServiceItemAdapter == null || !isAdded()) {
            return;
        }
        financeServiceItemAdapter.refresh();
    }

    /**
     * Each call sets a new two-column manager. Null or empty data hides the list. A single item
     * uses one column with no spacing decoration. More items are cut to the first two and shown in
     * two columns with the decoration; for example, five items show only items 0 and 1 side by
     * side.
     */
    @Override
    public void showFinanceServiceItems(List<BaseItem> financeServiceData) {
        Logger.d(logTag, "showFinanceServiceItem financeServiceData = " + financeServiceData);
        try {
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
            financeServiceRecyclerView.setLayoutManager(gridLayoutManager);
            if (financeServiceData == null || financeServiceData.isEmpty()) {
                financeServiceRecyclerView.setVisibility(View.GONE);
                return;
            } else {
                financeServiceRecyclerView.setVisibility(View.VISIBLE);
            }

            if (financeServiceData.size() <= 1) {
                gridLayoutManager.setSpanCount(1);
                if (itemDecoration != null && financeServiceRecyclerView != null) {
                    financeServiceRecyclerView.removeItemDecoration(itemDecoration);
                }
            } else {
                if (financeServiceData.size() > 2) {
                    // Copying the sublist leaves the caller's list untouched.
                    financeServiceData = new ArrayList<>(financeServiceData.subList(0, 2));
                }

                gridLayoutManager.setSpanCount(2);
                if (itemDecoration != null && financeServiceRecyclerView != null) {
                    // Removing before adding keeps repeated calls from stacking the same
                    // decoration more than once.
                    financeServiceRecyclerView.removeItemDecoration(itemDecoration);
                    financeServiceRecyclerView.addItemDecoration(itemDecoration);
                }
            }


            if (financeServiceRecyclerView != null) {
                financeServiceRecyclerView.setLayoutManager(gridLayoutManager);
                financeServiceItemAdapter.setItems(financeServiceData);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setTitle(String title) {
        if (titleBar != null && !TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    public void showAsset(WalletMain.Asset asset) {
        try {
            if (headCardViewHolder != null) {
                headCardViewHolder.bindAsset(asset);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void hideFinancialTitle() {
        if (financialTitleView != null) {
            financialTitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showFinanceServiceSmallItems(List<BaseItem> financeItems) {
        if (financeItems == null || financeItems.isEmpty()) {
            financeServiceSmallRecyclerView.setVisibility(View.GONE);
            return;
        }

        Logger.d(logTag, "showFinanceServiceSmallItem financeItems = " + financeItems);
        financeServiceSmallRecyclerView.setVisibility(View.VISIBLE);
        financeServiceSmallItemAdapter.setItems(financeItems);
    }

    /**
     * Shows the error view with a retry that goes back to loading and reloads with the same
     * params, and hides the refresh layout; showDefaultView and showLoadFailed make it visible
     * again.
     */
    @Override
    public void showErrorPage() {
        if (errorPageView != null) {
            errorPageView.showErrorWithListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorPageView.showLoading(null);
                    presenter.loadWalletMain(params);
                }
            });
        }

        if (refreshLayout != null) {
            refreshLayout.x(true);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes the content layout visible again, hides the error view, then starts
     * WalletAdPageActivity from the host activity.
     */
    @Override
    public void showLoadFailed() {
        if (refreshLayout != null) {
            refreshLayout.x(true);
        }
        if (refreshLayout.getVisibility() == View.GONE) {
            refreshLayout.setVisibility(View.VISIBLE);
        }
        errorPageView.hide();
        WalletAdPageActivity.start(getActivity());
    }

    /**
     * The window width minus the default margin on both sides, scaled by a fixed factor; callers
     * truncate the result to int. For a 1080 px window with a 48 px margin: (1080 - 96) × factor ≈
     * 229.5, giving 229 px.
     */
    public final double getBannerHeight() {
        int windowWidth = WindowUtil.getWindowWidth(getActivity());
        return (windowWidth - 2 * getResources().getDimension(R.dimen.wallet_main_fragment_default_margin)) * 0.23323615160349853;
    }

    /**
     * A null or empty list hides the banner; otherwise the banner becomes visible and the new list
     * replaces its data.
     */
    @Override
    public void showBanners(List<BaseItem> bannerItems) {
        try {
            if (bannerItems == null || bannerItems.isEmpty()) {
                banner.setVisibility(View.GONE);
                return;
            }
            banner.setVisibility(View.VISIBLE);
            banner.setDatas(bannerItems);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The item is stored as the right text view's tag, while the click listener is built without
     * it, so the item can only be reached through that tag. The red point is shown or hidden only
     * when the title bar is a RedpointAbleCommonTitleBar.
     */
    @Override
    public void showRightButton(BaseItem rightItem) {
        if (titleBar != null && rightItem != null) {
            titleBar.getRightTextView().setTag(rightItem);
            titleBar.setRightText(rightItem.getName(), new WalletOnClickListenerDecorator());
            if (titleBar instanceof RedpointAbleCommonTitleBar) {
                if (rightItem.isShowPoint()) {
                    ((RedpointAbleCommonTitleBar) titleBar).showRedpoint();
                } else {
                    ((RedpointAbleCommonTitleBar) titleBar).hideRedpoint();
                }
            }
        }
    }

    @Override
    public void hideRightButton() {
        if (titleBar != null) {
            titleBar.getRightTextView().setVisibility(View.GONE);
        }
    }

    /**
     * experimentEnabled is assigned only when the toggle's guard passes. It then becomes true only
     * when the lookup for "Version305_experiment" returns 1; if the guard fails, the field keeps
     * its earlier value, which is false on a new instance.
     */
    public final void loadExperimentToggle() {
        IToggle walletExperimentToggle = Apollo.o("Passenger_Wallet_Version305_NewUI");
        if (walletExperimentToggle.a()) {
            experimentEnabled = walletExperimentToggle.c().b("Version305_experiment", 0) == 1;
        }
    }

    /**
     * The column count is the list size capped at four: 2 items give 2 columns, and 7 items give 4
     * columns that wrap onto more rows. A null list returns without changing visibility, while an
     * empty list hides the grid.
     */
    @Override
    public void showDiscounts(List<BaseItem> discounts) {
        if (discounts == null) {
            return;
        }
        try {
            int count = 4;
            if (discounts.size() < 4) {
                count = 3;
                if (discounts.size() < 3) {
                    count = 2;
                    if (discounts.size() < 2) {
                        count = 1;
                        if (discounts.size() < 1) {
                            discountRecyclerView.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
            }

            discountRecyclerView.setVisibility(View.VISIBLE);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), count);
            gridLayoutManager.setSpanCount(count);
            discountRecyclerView.setLayoutManager(gridLayoutManager);
            discountAdapter.setItems(discounts);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setFinancialTitle(String finantialTitle) {
        if (financialTitleView != null && !TextUtils.isEmpty(finantialTitle)) {
            financialTitleView.setText(finantialTitle);
        }
    }

    /**
     * Any font scale other than 1 resets the host activity's display config, the same reset that
     * onCreate performs.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.fontScale != 1) {
            FragmentActivity activity = getActivity();
            Objects.requireNonNull(activity);
            UIUtils.resetDisplayConfig((Context) activity);
        }
    }

    /**
     * The display config is reset before super.onCreate runs; requireNonNull throws if the
     * fragment has no activity yet.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        Objects.requireNonNull(activity);
        UIUtils.resetDisplayConfig((Context) activity);
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.wallet_main_fragment, null);
        loadExperimentToggle();
        initView();
        initData();
        // Tracks the page-show event once for each view creation.
        WalletOmegaUtils.trackEvent("finance_wallet_biopen_sw", null);
        return rootView;
    }

    /**
     * The refresh header is paused here and resumed in onResume, so the two calls stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();
        refreshHeaderView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 不是第一次就刷新
        if (!firstResume) {
            if (null != presenter) {
                presenter.loadWalletMain(params);
            }
        }
        // Cleared after the check, so only the first resume after initView skips the reload.
        firstResume = false;

        refreshHeaderView.resume();

    }

    /**
     * Restarts the banner's auto-scroll stopped in onStop; banner is null if the view was never
     * created.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (banner != null) {
            banner.start();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (banner != null) {
            banner.stop();
        }
    }

    @Override
    public void showFinancialTitle() {
        if (financialTitleView != null) {
            financialTitleView.setVisibility(View.VISIBLE);
        }
    }

    // The view's older names, which nothing calls now, each do what the page's own name does.
    @Override
    public void showLoading() {
        errorPageView.showLoading(null);
    }

    @Override
    public void hideLoading() {
        errorPageView.hide();
    }

    @Override
    public void showNetworkError() {
        showErrorPage();
    }

    @Override
    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message) && getContext() != null) {
            PayBaseToast.showInfo(getContext(), message);
        }
    }

    @Override
    public void showDefaultView() {
        refreshLayout.setVisibility(View.VISIBLE);
        errorPageView.hide();
    }

    @Override
    public void hideRetryView() {
        errorPageView.hide();
    }

    @Override
    public void showTitle(String title) {
        setTitle(title);
    }

    /**
     * Only the non-experiment holder takes asset items; with the experiment holder the list is
     * dropped.
     */
    @Override
    public void showAssetItems(List<BaseItem> baseItems) {
        if (headCardViewHolder instanceof WalletHeadCardViewHolder) {
            ((WalletHeadCardViewHolder) headCardViewHolder).bindAssetItems(baseItems);
        }
    }

    @Override
    public void showFinancialItems(List<BaseItem> baseItems) {
        showFinanceServiceItems(baseItems);
    }

    @Override
    public void showDiscountItems(List<BaseItem> baseItems) {
        showDiscounts(baseItems);
    }

    @Override
    public void showBottomItems(List<BaseItem> baseItems) {
        showFinanceServiceSmallItems(baseItems);
    }

    @Override
    public void showRefreshComplete() {
        refreshLayout.x(true);
    }

    /**
     * A null item is ignored; otherwise its link opens from the host activity.
     */
    @Override
    public void showItemDetail(BaseItem baseItem) {
        if (baseItem != null) {
            WalletSchemeHelper.openUrl(getActivity(), baseItem.getLinkUrl());
        }
    }
}
