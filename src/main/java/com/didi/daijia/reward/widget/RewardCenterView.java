/*
 * Home-page reward panel: a header with counts and an image, above a ViewPager2 that shows
 * marketing cards two per page with a capsule page indicator. setData picks one of two layouts.
 * With no data or no marketing content it shows a 49 dp strip with the no-reward background and
 * hides the pager; otherwise it renders the 158 dp header, fills the adapter and starts auto-play.
 * collapse and expand switch heights and backgrounds without rebinding data, and auto-play runs on
 * a main-looper Handler started by setData, attach and expand and stopped by collapse and detach.
 * One listener is shared with the adapter and also gets header taps and page exposure.
 */
package com.didi.daijia.reward.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.daijia.driver.R;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.alvilix.reward.model.HomeMarketingData;
import com.didi.alvilix.reward.model.MarketingInfo;
import com.didi.daijia.reward.utils.GlideUtil;
import com.didi.daijia.reward.utils.MarketingRenderHelper;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

import java.util.List;

/**
 * 奖励中心 View
 * 首页奖励 + 待参与/参与中 + 分页轮播
 */
@KeepClassMember
public class RewardCenterView extends FrameLayout {

    // 默认背景图（有悬赏）
    private static String DEFAULT_BG_IMAGE = "https://cdn.example/img/bg_reward.png";

    // 默认背景图（无悬赏）
    private static String DEFAULT_BG_NO_REWARD = "https://cdn.example/img/bg_no_reward.png";

    // 默认头部图标
    private static String DEFAULT_HEADER_IMAGE = "https://cdn.example/img/header.png";

    // 右侧箭头图标
    private static String DEFAULT_RIGHT_ICON = "https://cdn.example/img/right_icon.png";

    // 时间阈值：3分钟
    public static int NEW_TIME_THRESHOLD = 3 * 60 * 1000;
    /**
     * These intervals and the image URLs above are static. The values written in initApolloConfig
     * during any construction therefore apply to every instance.
     */
    public static int EXT_BENEFIT_INTERVAL = 4 * 1000;
    public static int PROGRESS_INTERVAL = 2 * 1000;
    public static int AUTO_PLAY_INTERVAL = 8 * 1000;

    private LinearLayout rootContainer;

    private View headerContainer;
    private ImageView ivHeaderImage;
    private TextView tvHeaderRight;
    private ImageView ivHeaderRightArrow;

    private LinearLayout viewPagerContainer;
    private ViewPager2 viewPager;
    private PageIndicatorView pageIndicator;
    private RewardPagerAdapter pagerAdapter;

    // 轮播相关
    private Handler autoPlayHandler;
    /**
     * This is replaced on every startAutoPlay, and stopAutoPlay removes the current one from
     * autoPlayHandler.
     */
    private Runnable autoPlayRunnable;
    private boolean isAutoPlaying = false;
    private float downX;
    private float downY;

    /**
     * The flat card list from the last data that had marketing content; the adapter holds the same
     * cards split into pages.
     */
    private List<MarketingInfo> marketingInfoList;
    private HomeMarketingData marketingData;
    private RewardCenterListener listener;

    public RewardCenterView(@NonNull Context context) {
        super(context);
        init(context);
    }

    /**
     * Rounds to the nearest pixel: 158 dp at density 3 gives 474 px.
     */
    private int dp2px(float dp) {
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }
    public RewardCenterView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RewardCenterView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The static URLs and intervals are refreshed on each construction, before any data is
     * rendered.
     */
    private void init(Context context) {
        // 初始化 Apollo 配置
        initApolloConfig();

        LayoutInflater.from(context).inflate(R.layout.view_reward_center, this, true);

        // 初始化视图
        rootContainer = findViewById(R.id.root_container);
        headerContainer = findViewById(com.didi.nav.sdk.R.id.header_container);
        ivHeaderImage = findViewById(R.id.iv_header_image);
        tvHeaderRight = findViewById(R.id.tv_header_right);
        ivHeaderRightArrow = findViewById(R.id.iv_header_right_arrow);
        viewPagerContainer = findViewById(R.id.viewpager_container);

        viewPager = findViewById(R.id.view_pager);
        pageIndicator = findViewById(R.id.page_indicator);

        // 初始化适配器
        pagerAdapter = new RewardPagerAdapter();
        viewPager.setAdapter(pagerAdapter);

        // 设置页间距为 8dp
        int pageMarginPx = (int) (8 * context.getResources().getDisplayMetrics().density);
        // The page gap is 8 dp truncated rather than rounded, so density 2.6 gives 20.8, which
        // becomes 20 px.
        viewPager.setPageTransformer(new MarginPageTransformer(pageMarginPx));

        // ViewPager 页面切换监听
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // 更新指示器
                pageIndicator.setCurrentPosition(position);
                // 曝光上报 - 同时传递当前页卡片列表和页码
                if (listener != null && pagerAdapter != null) {
                    // getPage returns null for a position outside the pages, and then no exposure
                    // is reported. The total passed is the adapter's current page count.
                    List<MarketingInfo> page = pagerAdapter.getPage(position);
                    if (page != null) {
                        listener.onPageExpose(page, position, pagerAdapter.getPageCount());
                    }
                }
            }
        });

        // 设置头部点击
        headerContainer.setOnClickListener(v -> {
            if (listener != null) {
                listener.onHeaderClick();
            }
        });
    }

    /**
     * 初始化 Apollo 配置
     */
    private void initApolloConfig() {
        // Each call gets the field's current value as its second argument, and the result is
        // written back to the same static field. The numeric calls pass literals equal to the
        // initial values, for example 180000 ms, which is 3 minutes.
        IToggle toggle = Apollo.o("dj_hm_reward_card_config");
        DEFAULT_BG_IMAGE = toggle.c().g("bgImage", DEFAULT_BG_IMAGE);
        DEFAULT_BG_NO_REWARD = toggle.c().g("bgImageNoReward", DEFAULT_BG_NO_REWARD);
        DEFAULT_HEADER_IMAGE = toggle.c().g("headerImage", DEFAULT_HEADER_IMAGE);
        NEW_TIME_THRESHOLD = toggle.c().k("newTime", 180000);
        EXT_BENEFIT_INTERVAL = toggle.c().k("extIntervalTime", 4000);
        PROGRESS_INTERVAL = toggle.c().k("progressIntervalTime", 2000);
        AUTO_PLAY_INTERVAL = toggle.c().k("viewPagerIntervalTime", 8000);
    }

    /**
     * 使用 Glide 加载背景图
     */
    private void loadBackgroundImage(String url) {
        // When the image is ready, the loaded drawable replaces rootContainer's background.
        // Clearing the request leaves whatever background is already set.
        Glide.with(this)
                .load(url)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rootContainer.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // 清除时不处理
                    }
                });
    }

    /**
     * 渲染头部
     */
    private void renderHeader() {
        // 设置高度为 158dp
        rootContainer.getLayoutParams().height = dp2px(158);
        // Only the existing LayoutParams object is changed, so requestLayout is needed for the new
        // height to be measured.
        rootContainer.requestLayout();

        // 加载背景图
        GlideUtil.loadBackground(rootContainer, DEFAULT_BG_IMAGE);
        // 加载头部图标
        GlideUtil.loadImage(ivHeaderImage, DEFAULT_HEADER_IMAGE);

        // 渲染右侧文案
        renderHeaderRightText();

        // 加载右侧箭头图标
        GlideUtil.loadImage(ivHeaderRightArrow, DEFAULT_RIGHT_ICON);
    }

    /**
     * 渲染空状态头部
     */
    private void renderHeaderEmpty() {
        GlideUtil.loadImage(ivHeaderImage, DEFAULT_HEADER_IMAGE);
        tvHeaderRight.setText("去逛逛");
        // 加载右侧箭头图标
        GlideUtil.loadImage(ivHeaderRightArrow, DEFAULT_RIGHT_ICON);
    }

    /**
     * 渲染右侧文案
     */
    private void renderHeaderRightText() {
        // Null data counts as zero for both, which leads to the browse text below.
        int pendingCount = marketingData != null ? marketingData.getPendingCount() : 0;
        int participatingCount = marketingData != null ? marketingData.getParticipatingCount() : 0;

        if (pendingCount == 0 && participatingCount == 0) {
            tvHeaderRight.setText("去逛逛");
            return;
        }

        // 构建文本：待参与{数量}·参与中{数量}
        StringBuilder sb = new StringBuilder();
        // Only nonzero counts are added, joined by a middle dot when both exist. Pending 2 and
        // participating 1 give 待参与{2}·参与中{1}; pending 0 and participating 4 give 参与中{4}.
        if (pendingCount > 0) {
            sb.append("待参与{").append(pendingCount).append("}");
        }
        if (participatingCount > 0) {
            if (sb.length() > 0) {
                sb.append("·");
            }
            sb.append("参与中{").append(participatingCount).append("}");
        }

        // 使用橙色高亮颜色 #E66317 = 0xFFE66317
        SpannableString spannable = MarketingRenderHelper.buildHighlightText(
                sb.toString(),
                0xFF999999,  // 基础文本颜色 #999999
                0xFFE66317,  // 高亮文本颜色 #E66317
                1.0f,        // 正常大小
                true         // 加粗
        );
        // The string, braces included, has already been turned into a SpannableString by
        // MarketingRenderHelper with a gray base color, an orange highlight color, scale 1.0 and
        // bold.
        tvHeaderRight.setText(spannable);
    }

    /**
     * 渲染 ViewPager
     */
    private void renderViewPager() {
        // With no cards the pager and indicator are hidden and the adapter is left unchanged.
        if (marketingInfoList == null || marketingInfoList.isEmpty()) {
            viewPagerContainer.setVisibility(GONE);
            pageIndicator.setVisibility(GONE);
            return;
        }

        viewPagerContainer.setVisibility(VISIBLE);

        // 设置数据
        pagerAdapter.setData(marketingInfoList);
        // The listener is pushed again here so that pages bound after this data change use the
        // current listener.
        pagerAdapter.setListener(listener);

        // 更新指示器
        int pageCount = pagerAdapter.getPageCount();
        // setPageCount also rebuilds the indicator at page 0, matching the jump below.
        pageIndicator.setPageCount(pageCount);

        // 初始化到第一页
        if (pageCount > 0) {
            // With smoothScroll false the pager jumps straight to the first page for new data
            // instead of animating there.
            viewPager.setCurrentItem(0, false);
        }

        // 页数大于1才显示指示器
        if ( pageCount <= 1) {
            pageIndicator.setVisibility(GONE);
        } else {
            pageIndicator.setVisibility(VISIBLE);
        }
    }

    /**
     * 显示空状态（无悬赏时）
     */
    private void showEmptyState() {
        // 设置高度为 49dp
        rootContainer.getLayoutParams().height = dp2px(49);
        rootContainer.requestLayout();

        // 加载无奖励背景图
        Glide.with(this)
                .load(DEFAULT_BG_NO_REWARD)
                .into(new CustomTarget<Drawable>() {
                    @Override
                    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                        rootContainer.setBackground(resource);
                    }

                    @Override
                    public void onLoadCleared(Drawable placeholder) {
                        // 清除时不处理
                    }
                });

        // Unlike collapse, the empty state also resets the header icon, the browse text and the
        // arrow.
        viewPagerContainer.setVisibility(GONE);
        pageIndicator.setVisibility(GONE);
        renderHeaderEmpty();
    }

    /**
     * 折叠模式：隐藏 ViewPager，切换无奖励样式
     */
    public void collapse() {
        // Auto-play stops first, so no scheduled page change runs while the pager is hidden. The
        // header and adapter content are kept, so expand can restore the full layout without new
        // data.
        stopAutoPlay();
        viewPagerContainer.setVisibility(GONE);
        pageIndicator.setVisibility(GONE);
        // 设置高度为 49dp
        rootContainer.getLayoutParams().height = dp2px(49);
        rootContainer.requestLayout();
        // 加载无奖励背景图
        loadBackgroundImage(DEFAULT_BG_NO_REWARD);
        PLog.debug("RewardCenterView", "collapse - ViewPager 隐藏");
    }

    /**
     * 展开模式：显示 ViewPager，恢复有奖励样式
     */
    public void expand() {
        // Pages count as present only when marketingData reports marketing content and the card
        // list is non-empty. An empty state set by setData therefore keeps the pager hidden on
        // expand.
        boolean hasPages = marketingData != null && marketingData.hasMarketingData()
                && marketingInfoList != null && !marketingInfoList.isEmpty();
        viewPagerContainer.setVisibility(hasPages ? VISIBLE : GONE);
        // The indicator is shown only when there is more than one page.
        pageIndicator.setVisibility(hasPages && pagerAdapter.getPageCount() > 1 ? VISIBLE : GONE);
        // 设置高度为 158dp
        rootContainer.getLayoutParams().height = dp2px(158);
        rootContainer.requestLayout();
        // 加载有奖励背景图
        loadBackgroundImage(DEFAULT_BG_IMAGE);
        // 恢复自动轮播
        if (hasPages) {
            // startAutoPlay still returns early when there is only one page.
            startAutoPlay();
        }
        PLog.debug("RewardCenterView", "expand - ViewPager 显示");
    }

    /**
     * 获取当前页码
     */
    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * 设置当前页码
     */
    public void setCurrentPage(int position) {
        // Without a smoothScroll flag, ViewPager2 scrolls smoothly, and the page change reaches
        // onPageSelected, which moves the indicator and reports exposure.
        viewPager.setCurrentItem(position);
    }

    /**
     * 开始自动轮播，间隔为 AUTO_PLAY_INTERVAL
     */
    public void startAutoPlay() {
        // 如果页数 <= 1，不进行轮播
        if (pagerAdapter.getPageCount() <= 1) {
            return;
        }

        // The old chain must be removed while autoPlayHandler and autoPlayRunnable still point to
        // it. Replacing them first would leave it running alongside the new one.
        stopAutoPlay();
        isAutoPlaying = true;
        autoPlayHandler = new Handler(Looper.getMainLooper());
        // The runnable reposts itself on each run, so one start gives a page change every
        // AUTO_PLAY_INTERVAL until stopped. The interval is read at each post. The isAutoPlaying
        // check makes a run that fires after a stop return without reposting.
        autoPlayRunnable = new Runnable() {
            @Override
            public void run() {
                if (!isAutoPlaying) {
                    return;
                }
                int currentPage = viewPager.getCurrentItem();
                // Wraps after the last page: with 3 pages, page 2 advances to 0. The count is read
                // on each run, so it follows data changes.
                int nextPage = (currentPage + 1) % pagerAdapter.getPageCount();
                viewPager.setCurrentItem(nextPage, true);
                // 使用 AUTO_PLAY_INTERVAL 进行延迟
                autoPlayHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        };
        // 首次启动使用 AUTO_PLAY_INTERVAL
        autoPlayHandler.postDelayed(autoPlayRunnable, AUTO_PLAY_INTERVAL);
    }

    /**
     * 停止自动轮播
     */
    public void stopAutoPlay() {
        // Works before any start: with no handler yet, only the flag is cleared.
        isAutoPlaying = false;
        if (autoPlayHandler != null && autoPlayRunnable != null) {
            autoPlayHandler.removeCallbacks(autoPlayRunnable);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes auto-play only for data with marketing content. Detaching always
        // stops it, so no posted page change outlives the window.
        if (marketingData != null && marketingData.hasMarketingData()) {
            startAutoPlay();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 停止轮播
        stopAutoPlay();
    }

    public void setData(HomeMarketingData data) {
        this.marketingData = data;
        // A null payload, or one without marketing content, takes the empty layout and does not
        // start auto-play.
        if (data == null || !data.hasMarketingData()) {
            showEmptyState();
            return;
        }

        // The list must be stored before renderViewPager reads it; renderHeader reads the counts
        // from marketingData.
        this.marketingInfoList = data.getHomePageMarketingInfo();
        renderHeader();
        renderViewPager();

        // 启动自动轮播
        startAutoPlay();
    }

    public void setListener(RewardCenterListener listener) {
        // Cards already bound captured the earlier listener in their click lambdas, so they report
        // to it until their page is bound again. The header and exposure callbacks read this field
        // on each event.
        this.listener = listener;
        if (pagerAdapter != null) {
            pagerAdapter.setListener(listener);
        }
    }
}
