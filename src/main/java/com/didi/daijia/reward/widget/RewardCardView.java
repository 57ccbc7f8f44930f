/*
 * Renders one marketing reward card from a MarketingInfo. bind stores the info, derives coreData
 * through MarketingRenderHelper, applies the weak or strong theme and background, renders each
 * section in a fixed order, and then starts the timers. Three main-looper Handler loops drive the
 * work over time: one rotates the extra-benefit text, one rotates the progress tiers, and one
 * ticks a per-second countdown. Each loop is stopped on detach and restarted on attach from the
 * stored extBenefitDetails, progressList and coreData. Card and button clicks go to listeners, and
 * images load through Glide in a scope chosen by isContextAlive.
 */
package com.didi.daijia.reward.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.daijia.driver.R;
import com.didi.alvilix.reward.model.ExtBenefitDetail;
import com.didi.alvilix.reward.model.MarketingInfo;
import com.didi.alvilix.reward.model.ProgressInfo;
import com.didi.daijia.reward.utils.GlideUtil;
import com.didi.daijia.reward.utils.MarketingRenderHelper;
import com.didi.daijia.reward.utils.TimeUtil;
import com.didi.ph.foundation.log.PLog;

import java.util.List;

/**
 * 营销卡片自定义 View
 */
public class RewardCardView extends FrameLayout {

    /**
     * Tag for the error that loadImage logs when it gets a null target.
     */
    public static final String logTag = "RewardCardView";

    // ========== 图片地址 ==========
    public static final String NEW_TAG_WEAK_ICON_URL = "https://img.example/reward/RJw5N3LByD1764647104859.png";
    /**
     * Image URLs chosen by marketingInfo.isWeakCard(): NEW-tag icons in renderNewTag, core icons
     * for both coreRightIcon and progressIcon, and card backgrounds that applyTheme uses only when
     * the info gives no background URL.
     */
    public static final String NEW_TAG_STRONG_ICON_URL = "https://img.example/reward/eqNBgrxIRH1764647092083.png";
    public static final String CORE_ICON_WEAK_URL = "https://img.example/reward/B4cYPDNntJ1756194529386.png";
    public static final String CORE_ICON_STRONG_URL = "https://img.example/reward/cyNwxy1Zz71761826699594.png";
    public static final String CARD_BACKGROUND_STRONG_URL = "https://img.example/reward/maTSQkEQAf1762779603319.png";
    public static final String CARD_BACKGROUND_WEAK_URL = "https://img.example/reward/ML_BFqTuku72VzC0L5uyI.png";

    // ========== 视图引用 ==========
    public View rootView;  // RewardCardView 本身的根布局
    /**
     * Filled once by initViews from view_reward_card. Every constructor calls initViews, so these
     * are set before any render method reads them.
     */
    public View floatWrapper;
    public TextView ruleText;
    public TextView timeText;
    public FrameLayout extInfoContainer;
    public TextView extBenefitText;
    public View newTagWrapper;
    public ImageView newTagIcon;
    public View coreWrapper;
    public TextView coreText;
    public View progressWrapper;
    public TextView progressDescText;
    public View progressBar;
    public View progressLine;
    public ImageView progressIcon;
    public ImageView coreRightIcon;
    public View buttonWrapper;
    public TextView buttonText;
    public ImageView benefitIcon;
    public View dispatchWrapper;
    public TextView countdownText;

    // ========== 状态数据 ==========
    public MarketingInfo marketingInfo;
    /**
     * Set by renderExtBenefit from marketingInfo's benefit detail, and null when there is none.
     * benefitIndex points into this list: each render resets it to 0, the benefit loop advances it
     * modulo the size, and onExtBenefitClick2 reads the item at that index.
     */
    public List<ExtBenefitDetail> extBenefitDetails;
    /**
     * Holds the list last passed to startProgressCycle, so onAttachedToWindow can restart the
     * rotation with the same tiers.
     */
    public List<ProgressInfo> progressList;
    public int benefitIndex = 0;
    public int progressIndex = 0;
    /**
     * Built in bind. When it is null, renderCore does nothing, the benefit icon is hidden and no
     * countdown starts.
     */
    public MarketingRenderHelper.CoreData coreData;
    /**
     * Remaining seconds. startCountdown recomputes it from the acquisition end time, and each tick
     * lowers it by one.
     */
    public int countdownSeconds = 0;

    // ========== 定时任务 ==========
    public Handler benefitHandler;
    public Runnable benefitRunnable;
    public Handler progressHandler;
    public Runnable progressRunnable;
    public Handler countdownHandler;
    public Runnable countdownRunnable;
    public ObjectAnimator progressOutAnimator;
    public ObjectAnimator progressInAnimator;

    // ========== 回调监听 ==========
    public OnGoToMapListener goToMapListener;
    public OnButtonClickListener buttonClickListener;
    public OnExtBenefitClickListener extBenefitClickListener;
    /**
     * Receives the card itself as the clicked view, not the inner view that was touched.
     */
    public View.OnClickListener cardClickListener;

    // ========== 回调接口 ==========
    public interface OnGoToMapListener {
        void onGoToMap();
    }

    public interface OnButtonClickListener {
        void onButtonClick();
    }

    public interface OnExtBenefitClickListener {
        /**
         * Receives the type of the benefit item shown at benefitIndex when the tap happens.
         */
        void onExtBenefitClick(int extBenefitType);
    }

    /**
     * All three constructors end in initViews, so the child references exist before bind is
     * called.
     */
    public RewardCardView(Context context) {
        super(context);
        initViews(context);
    }

    public RewardCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public RewardCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public final void initViews(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_reward_card, this, true);

        // 以 attachToRoot 方式 inflate，返回的就是 RewardCardView 本身，用作背景容器
        rootView = view;

        // 初始化所有视图引用
        floatWrapper = findViewById(R.id.float_wrapper);
        newTagWrapper = findViewById(R.id.new_tag_wrapper);
        newTagIcon = findViewById(R.id.iv_new_tag);
        ruleText = findViewById(R.id.tv_reward_rule);
        timeText = findViewById(R.id.tv_time);
        // Keeps the combined date and rule line to a single row.
        timeText.setMaxLines(1);
        dispatchWrapper = findViewById(R.id.dispatch_wrapper);
        countdownText = findViewById(R.id.tv_countdown);
        coreWrapper = findViewById(R.id.core_wrapper);
        coreText = findViewById(R.id.tv_core_text);
        progressWrapper = findViewById(R.id.progress_wrapper);
        progressDescText = findViewById(R.id.tv_progress_desc);
        progressBar = findViewById(R.id.progress_bar);
        progressLine = findViewById(R.id.progress_line);
        progressIcon = findViewById(R.id.iv_progress_right_icon);
        coreRightIcon = findViewById(R.id.iv_core_right_icon);
        buttonWrapper = findViewById(R.id.btn_wrapper);
        buttonText = findViewById(R.id.tv_btn_text);
        benefitIcon = findViewById(R.id.iv_benefit_icon);
        extInfoContainer = findViewById(R.id.ext_info_container);
        extBenefitText = findViewById(R.id.tv_ext_benefit);

        // 设置点击事件
        setOnClickListener(this::onCardClick);
        // The button has its own listener, so taps on it reach onButtonClick instead of the card
        // listener.
        buttonWrapper.setOnClickListener(this::onButtonClick);
    }

    /**
     * Multiplies by screen density and adds 0.5 before truncating, which rounds to the nearest
     * pixel. For example, 45 dp at density 2.75 gives 123.75 + 0.5 = 124.25, which becomes 124 px.
     */
    public final int dpToPx(float dp) {
        float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * True only when the view is attached and, for an Activity context, that activity is neither
     * destroyed nor finishing. Any other context counts as alive once attached.
     */
    public final boolean isContextAlive() {
        if (!isAttachedToWindow() || getContext() == null) {
            return false;
        }
        if (getContext() instanceof android.app.Activity) {
            android.app.Activity activity = (android.app.Activity) getContext();
            return !activity.isDestroyed() && !activity.isFinishing();
        }
        return true;
    }

    public final void onCardClick(View v) {
        // With no listener set, card taps are ignored.
        if (cardClickListener != null) {
            cardClickListener.onClick(RewardCardView.this);
        }
    }

    public final void onButtonClick(View v) {
        // When coreData.button.disabled is true the click is swallowed. updateButtonStyle draws the button
        // with the disabled style in that same case.
        if (coreData != null && coreData.button != null && coreData.button.disabled) {
            return;
        }
        if (buttonClickListener != null) {
            buttonClickListener.onButtonClick();
        }
    }

    /**
     * 绑定奖励数据
     */
    public void bind(MarketingInfo marketingInfo) {
        // marketingInfo and coreData must be assigned first, because applyTheme and every render
        // method read them.
        this.marketingInfo = marketingInfo;
        this.coreData = MarketingRenderHelper.buildCoreData(marketingInfo);

        // 应用主题样式（根据强弱变量）
        applyTheme();

        // Besides setting text and visibility, this starts the progress rotation through
        // renderCore whenever coreData has progress entries.
        renderContent();

        // 启动轮播（必须在 extBenefitDetails 设置后）
        startBenefitCycle();

        // coreData.showCountdown 为真时启动倒计时
        if (coreData != null && coreData.showCountdown) {
            // startCountdown itself returns early when the acquisition end time has already
            // passed.
            startCountdown();
        }
    }

    /**
     * 渲染内容 - 按顺序调用各个 render 方法
     */
    public final void renderContent() {
        // renderExtBenefit runs first so extBenefitDetails and benefitIndex are reset before the
        // benefit loop starts. renderTime reads coreData, which bind has already built.
        renderExtBenefit();     // 额外权益
        renderNewTag();         // NEW标签
        renderRuleDesc();       // 规则描述
        renderTime();           // 时间信息
        renderCore();           // 核心文案、进度条、右侧图标和按钮
        renderBenefitIcon();    // 优惠图标
    }

    public final void renderRuleDesc() {
        String rule = marketingInfo.getRewardRuleDesc();
        // A null rule becomes an empty string before highlighting. This call passes 1.14F, where
        // the other highlight calls pass 1.0f.
        if (rule == null) rule = "";
        int baseColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_text_weak) : getResources().getColor(R.color.reward_text_strong);
        int highlightColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_highlight_weak) : getResources().getColor(R.color.reward_highlight_strong);
        android.text.SpannableString span = MarketingRenderHelper.highlightText(rule, baseColor, highlightColor, 1.14F);
        ruleText.setText(span);
    }

    public final void renderTime() {
        StringBuilder timeStr = new StringBuilder();
        int subColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_subtext_weak) : getResources().getColor(R.color.reward_subtext_strong);
        
        // 时间信息（按"日期 + 开始/结束"格式）
        int status = marketingInfo.getStatus();
        int marketingType = marketingInfo.getMarketingType();
        long startTimestamp = marketingInfo.getBeginTime();
        long endTimestamp = marketingInfo.getEndTime();
        
        // status 为 1 且 marketingType 为 3 时不显示时间
        boolean shouldShowTime = !(status == 1 && marketingType == 3);
        
        // Example: with status 1 and marketingType 3, no date is shown. With status 2 and a
        // positive begin time, the text is the formatted begin date followed by 开始. With status 3,
        // the end date is used followed by 结束.
        if (shouldShowTime && (startTimestamp > 0 || endTimestamp > 0)) {
            // status 为 1 或 2 时显示开始时间，否则显示结束时间
            boolean isActive = status == 1 || status == 2;
            long displayTime = isActive ? startTimestamp : endTimestamp;
            String prefix = isActive ? "开始" : "结束";
            
            // The outer check passes if either timestamp is positive. If status is 1, begin is 0
            // and end is positive, displayTime is 0 and no date is appended.
            if (displayTime > 0) {
                String dateStr = TimeUtil.formatRelativeDate(displayTime);
                timeStr.append(dateStr);
                timeStr.append(prefix);
            }
        }

        // 规则描述（用 " | " 分隔）
        List<String> mergedRuleList = marketingInfo.getRuleDesc();
        if (mergedRuleList != null && !mergedRuleList.isEmpty()) {
            for (int i = 0; i < mergedRuleList.size(); i++) {
                String rule = mergedRuleList.get(i);
                // A separator goes before every rule except the first when there is no date text.
                // With a date and rules A and B the result is "<date>开始 | A | B"; with no date it
                // is "A | B".
                if (timeStr.length() > 0 || i > 0) {
                    timeStr.append(" | ");
                }
                timeStr.append(rule);
            }
        }

        // 设置时间文本
        if (timeStr.length() > 0) {
            timeText.setVisibility(VISIBLE);
            timeText.setText(timeStr.toString());
            // The color is set again here, although applyTheme set the same palette earlier.
            timeText.setTextColor(subColor);
        } else {
            timeText.setVisibility(GONE);
        }

        // While coreData.showCountdown is true, the time row stays visible to hold the countdown wrapper, even
        // when its text is empty.
        if (coreData != null && coreData.showCountdown) {
            dispatchWrapper.setVisibility(VISIBLE);
            timeText.setVisibility(VISIBLE);
        } else {
            dispatchWrapper.setVisibility(GONE);
        }
    }

    public final void startCountdown() {
        // Integer division truncates toward zero, so an end time 90,500 ms away gives 90. A value
        // of zero or less returns before any tick is posted.
        countdownSeconds = (int) ((marketingInfo.getAcquisitionEndTime() - System.currentTimeMillis()) / 1000);
        if (countdownSeconds <= 0) {
            return;
        }
        // The previous runnable is removed so two loops never decrement the same counter.
        stopCountdown();
        countdownHandler = new Handler(Looper.getMainLooper());
        countdownRunnable = new Runnable() {
            @Override
            public void run() {
                // Each tick shows the value and then decrements and reposts after 1000 ms.
                // Starting from 3, the text reads 3, 2, 1 and then 0秒后失效 at 0, 1, 2 and 3 seconds,
                // and the loop stops reposting after the last one.
                if (countdownSeconds > 0) {
                    countdownText.setText(countdownSeconds + "秒后失效");
                    countdownSeconds--;
                    countdownHandler.postDelayed(this, 1000);
                } else {
                    countdownText.setText("0秒后失效");
                }
            }
        };
        // post rather than postDelayed, so the first value appears at once.
        countdownHandler.post(countdownRunnable);
    }

    public final void renderBenefitIcon() {
        // The icon is hidden when there is no coreData or when the URL is null or empty.
        if (coreData == null || coreData.benefitIconUrl == null || coreData.benefitIconUrl.isEmpty()) {
            benefitIcon.setVisibility(GONE);
        } else {
            benefitIcon.setVisibility(VISIBLE);
            loadImage(coreData.benefitIconUrl, benefitIcon);
        }
    }

    public final void renderCore() {
        // Returning here leaves the core text, progress, icon and button as they were before.
        if (coreData == null) return;
        
        // 核心文案
        if (coreData.coreText != null && !coreData.coreText.isEmpty()) {
            coreText.setVisibility(VISIBLE);
            
            int baseColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_text_weak) : getResources().getColor(R.color.reward_text_strong);
            int highlightColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_highlight_weak) : getResources().getColor(R.color.reward_highlight_strong);
            
            android.text.SpannableString coreSpan = MarketingRenderHelper.highlightText(coreData.coreText, baseColor, highlightColor, 1.0f);
            coreText.setText(coreSpan);
        } else {
            coreText.setVisibility(GONE);
        }

        // 进度条（支持轮播）
        if (coreData.progressList != null && !coreData.progressList.isEmpty()) {
            progressWrapper.setVisibility(VISIBLE);
            startProgressCycle(coreData.progressList);
        } else {
            progressWrapper.setVisibility(GONE);
            // Stopping here keeps a previous list from rotating while the progress section is
            // hidden.
            stopProgressCycle();
        }

        // 核心右侧图标
        coreRightIcon.setVisibility(coreData.showCoreRightIcon ? VISIBLE : GONE);
        // 只有在需要显示coreRightIcon时才加载图片
        if (coreData.showCoreRightIcon) {
            // The URL depends only on the card's strength; coreData only decides whether the icon
            // is shown.
            String coreRightIconUrl = marketingInfo.isWeakCard() ? CORE_ICON_WEAK_URL : CORE_ICON_STRONG_URL;
            loadImage(coreRightIconUrl, coreRightIcon);
        }

        // 按钮
        if (coreData.button != null && coreData.button.text != null) {
            buttonWrapper.setVisibility(VISIBLE);
            buttonText.setText(coreData.button.text);
            updateButtonStyle(coreData.button.style, coreData.button.disabled);
        } else {
            buttonWrapper.setVisibility(GONE);
        }
    }

    public final void renderExtBenefit() {
        if (marketingInfo.getBenefitDetail() != null) {
            extBenefitDetails = marketingInfo.getBenefitDetail().getExtBenefitDetail();
        } else {
            extBenefitDetails = null;
        }
        // Resetting the index makes the first item the one shown, the one clicked and the start of
        // the rotation.
        benefitIndex = 0;
        
        if (extBenefitDetails != null && !extBenefitDetails.isEmpty()) {
            extInfoContainer.setVisibility(VISIBLE);
            
            // Extra-benefit text always uses the weak palette, whatever the card's strength.
            android.text.SpannableString extSpan = MarketingRenderHelper.highlightText(
                extBenefitDetails.get(0).getExtBenefitDesc(),
                getResources().getColor(R.color.reward_text_weak),
                getResources().getColor(R.color.reward_highlight_weak),
                1.0f
            );
            extBenefitText.setText(extSpan);

            // The listener is attached again on every render that has items.
            extInfoContainer.setOnClickListener((v) -> onExtBenefitClick2(v));
        } else {
            extInfoContainer.setVisibility(GONE);
        }
    }

    public final void onExtBenefitClick2(View v) {
        // The click reports the type of the item shown at benefitIndex, and only when the index is
        // within the current list.
        if (extBenefitClickListener != null && benefitIndex < extBenefitDetails.size()) {
            int type = extBenefitDetails.get(benefitIndex).getExtBenefitType();
            extBenefitClickListener.onExtBenefitClick(type);
        }
    }

    /**
     * 安全的图片加载方法
     */
    public final void loadImage(String url, ImageView target) {
        // While the view is alive, the Glide request is scoped to the target view. Otherwise it
        // falls back to a request scoped to the context, or logs an error when the target is null.
        if (isContextAlive()) {
            Glide.with(target).load(url).into(target);
        } else {
            if (target != null) {
                Glide.with(getContext()).load(url).into(target);
            } else {
                PLog.e(logTag, "loadImage - target is null");
            }
        }
    }

    public final void renderNewTag() {
        long currentTime = System.currentTimeMillis();
        // Whether the card is new is decided by marketingInfo against the current time and
        // RewardCenterView.NEW_TIME_THRESHOLD.
        boolean isNew = marketingInfo.isNew(currentTime, RewardCenterView.NEW_TIME_THRESHOLD);
        
        if (isNew) {
            newTagWrapper.setVisibility(VISIBLE);
            String iconUrl = marketingInfo.isWeakCard() ? NEW_TAG_WEAK_ICON_URL : NEW_TAG_STRONG_ICON_URL;
            loadImage(iconUrl, newTagIcon);
        } else {
            newTagWrapper.setVisibility(GONE);
        }
    }

    public final void startProgressCycle(List<ProgressInfo> list) {
        if (list == null || list.isEmpty()) return;
        // Stopping first leaves only one runnable when bind and onAttachedToWindow both call this.
        stopProgressCycle();
        
        progressList = list;
        progressIndex = 0;
        boolean isSingle = list.size() == 1;
        
        renderProgress(list.get(0), isSingle);

        // 单档不启动轮播
        if (list.size() <= 1) return;

        // The first switch comes after one PROGRESS_INTERVAL, and each tick advances the index
        // modulo the size. With three tiers the index goes 0, 1, 2, 0.
        progressHandler = new Handler(Looper.getMainLooper());
        progressRunnable = new Runnable() {
            @Override
            public void run() {
                progressIndex = (progressIndex + 1) % progressList.size();
                animateProgressSwitch();
                progressHandler.postDelayed(this, RewardCenterView.PROGRESS_INTERVAL);
            }
        };
        progressHandler.postDelayed(progressRunnable, RewardCenterView.PROGRESS_INTERVAL);
    }

    public final void stopProgressCycle() {
        if (progressHandler != null && progressRunnable != null) {
            // Only pending posts are removed; the handler and runnable stay in their fields.
            progressHandler.removeCallbacks(progressRunnable);
        }
    }

    public final void animateProgressSwitch() {
        if (progressList == null || progressList.isEmpty()) return;
        final ProgressInfo info = progressList.get(progressIndex);
        // The slide distance is the wrapper height, or 20 dp when layout has not yet given it a
        // height.
        final float slideDistance = progressWrapper.getHeight() > 0 ? progressWrapper.getHeight() : dpToPx(20);

        // Cancelling an earlier out-animation stops it from swapping content in after this one has
        // started.
        if (progressOutAnimator != null) progressOutAnimator.cancel();

        progressOutAnimator = ObjectAnimator.ofFloat(progressWrapper, "translationY", 0f, -slideDistance);
        progressOutAnimator.setDuration(300);
        progressOutAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // cancel() also calls onAnimationEnd. When onDetachedFromWindow cancels the
                // animator, this check skips the content swap and the in-animation.
                if (!isContextAlive()) {
                    return;
                }

                // The new tier is drawn while the wrapper sits above its slot. The wrapper is then
                // moved below its slot and slid back to 0, so the content scrolls upward.
                renderProgress(info, false);
                progressWrapper.setTranslationY(slideDistance);

                if (progressInAnimator != null) progressInAnimator.cancel();
                progressInAnimator = ObjectAnimator.ofFloat(progressWrapper, "translationY", slideDistance, 0f);
                progressInAnimator.setDuration(300);
                progressInAnimator.start();
            }
        });
        progressOutAnimator.start();
    }

    public final void renderProgress(ProgressInfo info, boolean isSingle) {
        if (info == null) return;
        
        // 进度描述
        int baseColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_text_weak) : getResources().getColor(R.color.reward_text_strong);
        int highlightColor = marketingInfo.isWeakCard() ? getResources().getColor(R.color.reward_highlight_weak) : getResources().getColor(R.color.reward_highlight_strong);
        android.text.SpannableString span = MarketingRenderHelper.highlightText(info.getProgressDescription(), baseColor, highlightColor, 1.0f);
        progressDescText.setText(span);

        // 进度填充
        int maxWidth = dpToPx(45);
        // The fill width is the percentage of a 45 dp track. For example, 60 at density 2 gives
        // 0.6 × 90 = 54 px.
        float percentage = info.getProgressPercentage() / 100f;
        int progressWidth = (int) (percentage * maxWidth);
        
        // The cast requires progressLine's parent in the layout to be a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) progressLine.getLayoutParams();
        params.width = progressWidth;
        progressLine.setLayoutParams(params);

        // 进度条右侧图标
        if (progressIcon != null) {
            // The right icon is shown for every tier whenever the view exists.
            progressIcon.setVisibility(VISIBLE);
            String progressIconUrl = marketingInfo.isWeakCard() ? CORE_ICON_WEAK_URL : CORE_ICON_STRONG_URL;
            loadImage(progressIconUrl, progressIcon);
        }
    }

    public final void startBenefitCycle() {
        stopBenefitCycle();
        // The rotation needs at least two items. Stopping first means that binding again with one
        // item or none ends the old rotation.
        if (extBenefitDetails == null || extBenefitDetails.size() <= 1) return;
        
        benefitHandler = new Handler(Looper.getMainLooper());
        benefitRunnable = new Runnable() {
            @Override
            public void run() {
                // Advances and wraps the index. With two items it alternates 1, 0, 1.
                benefitIndex = (benefitIndex + 1) % extBenefitDetails.size();
                animateBenefitSwitch();
                benefitHandler.postDelayed(this, RewardCenterView.EXT_BENEFIT_INTERVAL);
            }
        };
        benefitHandler.postDelayed(benefitRunnable, RewardCenterView.EXT_BENEFIT_INTERVAL);
    }

    public final void stopBenefitCycle() {
        if (benefitHandler != null && benefitRunnable != null) {
            benefitHandler.removeCallbacks(benefitRunnable);
        }
    }

    public final void animateBenefitSwitch() {
        if (extBenefitDetails == null || extBenefitDetails.isEmpty()) return;
        final String newText = extBenefitDetails.get(benefitIndex).getExtBenefitDesc();
        String currentText = extBenefitText.getText().toString();
        // The current text is compared as a plain string, so an unchanged description skips the
        // animation.
        if (currentText.equals(newText)) return;

        // Falls back to 14 dp before the text view has been measured.
        final float slideDistance = extBenefitText.getHeight() > 0 ? extBenefitText.getHeight() : dpToPx(14);
        ObjectAnimator out = ObjectAnimator.ofFloat(extBenefitText, "translationY", 0f, -slideDistance);
        out.setDuration(300);
        out.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Same weak palette as renderExtBenefit, so rotated items look like the first one.
                int baseColor = getResources().getColor(R.color.reward_text_weak);
                int highlightColor = getResources().getColor(R.color.reward_highlight_weak);
                    
                android.text.SpannableString span = MarketingRenderHelper.highlightText(newText, baseColor, highlightColor, 1.0f);

                extBenefitText.setText(span);
                extBenefitText.setTranslationY(slideDistance);

                ObjectAnimator in = ObjectAnimator.ofFloat(extBenefitText, "translationY", slideDistance, 0f);
                in.setDuration(300);
                in.start();
            }
        });
        out.start();
    }

    /**
     * The boolean receives coreData.button.disabled. When it is true, the disabled drawable and
     * color win over any style. A style other than the three listed leaves the previous look in
     * place.
     */
    public final void updateButtonStyle(String style, boolean isCountdown) {
        if (isCountdown) {
            buttonWrapper.setBackgroundResource(R.drawable.bg_btn_disabled);
            buttonText.setTextColor(getResources().getColor(R.color.reward_btn_text_disabled));
            return;
        }
        switch (style) {
            case "strong":
                buttonWrapper.setBackgroundResource(R.drawable.bg_btn_strong);
                buttonText.setTextColor(getResources().getColor(R.color.reward_btn_text_strong));
                break;
            case "weaker":
                buttonWrapper.setBackgroundResource(R.drawable.bg_btn_weaker);
                buttonText.setTextColor(getResources().getColor(R.color.reward_btn_text_weaker));
                break;
            case "weak":

                buttonWrapper.setBackgroundResource(R.drawable.bg_btn_weak);
                buttonText.setTextColor(getResources().getColor(R.color.reward_btn_text_weak));
                break;
        }
    }

    /**
     * 应用主题样式（根据强弱变量）
     */
    public final void applyTheme() {
        // This one flag picks the text colors, the progress drawables and the fallback background.
        boolean isWeak = marketingInfo.isWeakCard();

        // 应用文本颜色
        if (isWeak) {
            ruleText.setTextColor(getResources().getColor(R.color.reward_text_weak));
            timeText.setTextColor(getResources().getColor(R.color.reward_subtext_weak));
            coreText.setTextColor(getResources().getColor(R.color.reward_text_weak));
            progressDescText.setTextColor(getResources().getColor(R.color.reward_text_weak));
        } else {
            ruleText.setTextColor(getResources().getColor(R.color.reward_text_strong));
            timeText.setTextColor(getResources().getColor(R.color.reward_subtext_strong));
            coreText.setTextColor(getResources().getColor(R.color.reward_text_strong));
            progressDescText.setTextColor(getResources().getColor(R.color.reward_text_strong));
        }

        // 应用进度条样式
        progressBar.setBackgroundResource(isWeak ? R.drawable.bg_progress_bar_weak : R.drawable.bg_progress_bar_strong);
        progressLine.setBackgroundResource(isWeak ? R.drawable.bg_progress_line_weak : R.drawable.bg_progress_line_strong);

        // 应用背景图
        String bgUrl = marketingInfo.getBackgroundImageUrl();
        // A null or empty background URL falls back to the default image for the card's strength.
        if (bgUrl == null || bgUrl.isEmpty()) {
            bgUrl = isWeak ? CARD_BACKGROUND_WEAK_URL : CARD_BACKGROUND_STRONG_URL;
        }

        if (isContextAlive()) {
            // The Glide request is tied to this view. The loaded drawable becomes rootView's
            // background rather than an ImageView's content.
            Glide.with(this).load(bgUrl).into(new CustomTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                    rootView.setBackground(resource);
                }
                // Clearing the load does nothing, so the last background stays.
                @Override
                public void onLoadCleared(Drawable placeholder) {}
            });
        } else {
            // When the view is not alive, loading goes through GlideUtil with the same root view
            // and URL.
            GlideUtil.loadBackground(rootView, bgUrl);
        }
    }

    // ========== 生命周期管理 ==========
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each loop restarts from stored state. Progress starts again at the first tier, and
        // benefitIndex is not reset.
        startBenefitCycle();
        if (progressList != null && !progressList.isEmpty()) {
            startProgressCycle(progressList);
        }
        if (coreData != null && coreData.showCountdown) {
            // The remaining time is recomputed from the end time, so it reflects the time spent
            // detached.
            startCountdown();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Animators are cancelled and dropped before the handler posts are removed.
        if (progressOutAnimator != null) {
            progressOutAnimator.cancel();
            progressOutAnimator = null;
        }
        if (progressInAnimator != null) {
            progressInAnimator.cancel();
            progressInAnimator = null;
        }
        stopBenefitCycle();
        stopProgressCycle();
        stopCountdown();
    }

    // ========== 公开方法 ==========
    public void setOnGoToMapListener(OnGoToMapListener listener) {
        // The setters only store the listener; passing null silences the matching callback.
        this.goToMapListener = listener;
    }

    public void setOnButtonClickListener(OnButtonClickListener listener) {
        this.buttonClickListener = listener;
    }

    public void setOnExtBenefitClickListener(OnExtBenefitClickListener listener) {
        this.extBenefitClickListener = listener;
    }

    public void setOnCardClickListener(View.OnClickListener listener) {
        this.cardClickListener = listener;
    }

    public final void stopCountdown() {
        // Only the pending tick is removed; countdownText keeps its last value.
        if (countdownHandler != null && countdownRunnable != null) {
            countdownHandler.removeCallbacks(countdownRunnable);
        }
    }
}
