/*
 * Base fragment for the steps of an order process. It inflates a shared frame with a toolbar, a
 * top message view, a content area that subclasses fill, side icons, and a bottom area that shows
 * either a slide-to-unlock bar or a button. onCreate picks the bottom style, onCreateView builds
 * the views and applies it, and onActivityCreated asks subclasses for the title, right options,
 * side options, bottom label and top message. Layout changes are reported through onLayoutChanged
 * with the space left for content.
 */
package com.mivalio.alvilix.driver.ui.order.process;

import android.app.Activity;
import android.os.Bundle;
import androidx.annotation.DimenRes;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.ui.base.BaseFragment2;
import com.mivalio.alvilix.driver.ui.support.RightOption;
import com.mivalio.alvilix.driver.ui.support.SideOption;
import com.mivalio.alvilix.driver.ui.support.layer.EnlargeLayerContent;
import com.mivalio.alvilix.driver.ui.support.layer.EnlargeLayerDialog;
import com.mivalio.alvilix.driver.ui.widget.ResizeRelativeLayout;
import com.mivalio.alvilix.driver.ui.widget.SideOptionPanel;
import com.mivalio.alvilix.driver.ui.widget.ToolBar;
import com.mivalio.alvilix.driver.ui.widget.TopMsgView;
import com.mivalio.alvilix.driver.ui.widget.UnlockBar;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.alvilix.driver.util.UiUtils;

import java.util.Collection;

public abstract class AbstractOrderProcessFragment extends BaseFragment2 {

    private static final String TAG = "AbstractOrderProcessFragment";

    @IdRes
    protected static final int TOOL_BAR_LEFT_ID = R.id.tool_bar_left;

    @IdRes
    protected static final int TOOL_BAR_RIGHT_ID = R.id.tool_bar_right;

    @IdRes
    protected static final int PROCESS_BUTTON_ID = R.id.btn_process;

    /**
     * 底部view模式
     */
    @NonNull
    protected BottomViewStyle getBottomViewStyle() {
        // Read once in onCreate; override to start a step with another style, which onCreateView
        // then applies.
        return BottomViewStyle.LOCK_BAR;
    }

    /**
     * 底部view样式模式
     *
     * @param style
     */
    protected final void setBottomViewStyle(BottomViewStyle style) {
        // A null style is ignored; the views are switched at once, so onCreateView must have run
        // first.
        if (null != style) {
            bottomViewStyle = style;
            applyBottomViewStyle(style);
        }
    }

    /**
     * 根据底部view模式切换样式
     *
     * @param style
     */
    private void applyBottomViewStyle(BottomViewStyle style) {
        // 底部样式切换
        switch (style) {
            // Each style shows at most one of the button and the unlock bar; NONE hides both.
            case LOCK_BAR:
                processButton.setVisibility(View.GONE);
                unlockBar.setVisibility(View.VISIBLE);
                break;
            case BUTTON:
                processButton.setVisibility(View.VISIBLE);
                unlockBar.setVisibility(View.GONE);
                break;
            case NONE:
                processButton.setVisibility(View.GONE);
                unlockBar.setVisibility(View.GONE);
                return;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_process;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without an activity the fragment closes, and bottomViewStyle keeps its field default.
        if (null == activity) {
            finish();
            return;
        }
        bottomViewStyle = getBottomViewStyle();
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Final so that every subclass gets the same frame; subclasses add their views only
        // through inflateContent.
        ResizeRelativeLayout rootView = (ResizeRelativeLayout) inflater.inflate(getLayoutId(), container, false);
        rootView.setOnResizeListener(resizeListener);
        toolBar = (ToolBar) rootView.findViewById(R.id.tool_bar);
        toolBar.resetState();
        toolBar.setOnToolBarClickListener(new ToolBarClickListener(this));

        // 设置自定义 back 事件
        if (!onBackPressed()) {
            // Shown only when onBackPressed returns false; the default returns true, so the back
            // button stays hidden unless a subclass overrides it.
            toolBar.showBackButton();
        }

        FrameLayout container2 = (FrameLayout) rootView.findViewById(R.id.layout_container);
        inflateContent(inflater, container2);
        // processButton and unlockBar must be found before applyBottomViewStyle runs below,
        // because it touches both.
        processButton = (Button) rootView.findViewById(R.id.btn_process);
        processButton.setOnClickListener(processClickListener);
        unlockBar = (UnlockBar) rootView.findViewById(R.id.unlock_bar);
        unlockBar.setOnUnlockListener(new UnlockBarListener(this));

        sideIconContainer = (ViewGroup) rootView.findViewById(R.id.layout_icon_container);
        bottomLayout = (ViewGroup) rootView.findViewById(R.id.layout_bottom);

        // 触发切换状态
        applyBottomViewStyle(bottomViewStyle);
        topMsgView = (TopMsgView) rootView.findViewById(R.id.msg_top);

        ViewTreeObserver viewTreeObserver = rootView.getViewTreeObserver();
        // The observer can already be dead, so the listener is added only while it is alive.
        if (viewTreeObserver.isAlive()) {
            viewTreeObserver.addOnGlobalLayoutListener(new GlobalLayoutListener(this, rootView));
        }

        return rootView;
    }

    /**
     * 触发layout changed事件
     *
     * @param maxContentH content最大高度
     */
    final void measureMidSpace(int maxContentH) {
        // Skips the work until the views and a style exist, so onLayoutChanged never gets heights
        // of missing views.
        if (null == toolBar || null == bottomLayout || null == bottomViewStyle) {
            return;
        }

        int statusBarH = UiUtils.getStatusBarHeight(getActivity());

        int toolBarH = toolBar.getHeight();
        int bottomH = bottomLayout.getHeight();
        int spaceH = bottomViewStyle.spaceH;

        PLog.d(TAG, "[measureMidSpace] root: " + maxContentH
                + " status bar: " + statusBarH
                + " tool bar: " + toolBarH
                + " bottom space H: " + spaceH
                + " bottom height: " + bottomH
        );

        // With maxContentH 1600, a 120 px toolbar and a LOCK_BAR spaceH of 132, content gets 1600
        // - 132 - 120 = 1348; the top value adds the status bar height to the toolbar height.
        onLayoutChanged(statusBarH + toolBarH, bottomH, maxContentH - spaceH - toolBarH);
    }

    private Button processButton;

    UnlockBar unlockBar;

    private TopMsgView topMsgView;

    /**
     * 底部布局样式 模式
     */
    private BottomViewStyle bottomViewStyle = BottomViewStyle.LOCK_BAR;

    /**
     * Each style keeps a numeric code, the id of its bottom view, and spaceH, the vertical pixels
     * it reserves at the bottom.
     */
    public enum BottomViewStyle {
        LOCK_BAR(1, R.id.unlock_bar, R.dimen.unlock_bar_height),
        BUTTON(2, R.id.btn_process, R.dimen.common_btn_height),
        NONE(3, 0, R.dimen.zero);

        BottomViewStyle(int style, int id, @DimenRes int height) {
            this.style = style;
            this.id = id;
            // Resources are read from App.getContext() when the enum is first used, so that
            // context must already be available.
            spaceH = App.getContext().getResources().getDimensionPixelSize(height);
            // For example, a 100 px bar with 16 px common padding reserves 100 + 2 * 16 = 132 px;
            // a zero height adds no padding.
            if (spaceH > 0) {
                // 在通用按钮/lockbar 的高度的基础上 加上上下padding
                spaceH += 2 * App.getContext().getResources().getDimensionPixelSize(R.dimen.common_padding);
            }
        }

        int style;
        int id;
        int spaceH;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The panel must exist before setRightOptions, which passes the options to it.
        sideOptionPanel = new SideOptionPanel(getActivity());
        // The subclass getters run here, after the views exist, so they can rely on the toolbar,
        // the button and the bar.
        setTitle(getTitle());
        setRightOptions(getRightOptions());
        populateSideOptions(getSideOptions());
        setBottomLabel(getBottomLabel());
        // 更新顶部消息
        updateTopMessage();
    }

    @Override
    protected void onViewInflated(View inflateView) {
    }

    protected abstract void inflateContent(@NonNull final LayoutInflater inflater, @NonNull final FrameLayout container);

    ToolBar toolBar;

    /**
     * Field initializers run before onCreateView, which passes this listener to the root view.
     */
    private ResizeRelativeLayout.OnResizeListener resizeListener = new ResizeLayoutListener(this);

    /**
     * 设置Title
     *
     * @param title
     */
    protected final void setTitle(String title) {
        if (null != toolBar) {
            toolBar.setTitle(title);
        }
    }

    protected abstract String getTitle();

    public final ToolBar getToolBar() {
        return toolBar;
    }

    /**
     * 设置底部按钮文字
     *
     * @param label 文字内容
     */
    protected final void setBottomLabel(String label) {
        // An empty label leaves the current text unchanged. With NONE the label is dropped, and a
        // later style switch does not carry it to the other view.
        if (!TextUtils.isEmpty(label)) {
            switch (bottomViewStyle) {
                case LOCK_BAR:
                    unlockBar.setLabel(label);
                    break;
                case BUTTON:
                    processButton.setText(label);
                    break;
                default:
                    return;
            }
        }
    }

    protected abstract String getBottomLabel();

    private ViewGroup sideIconContainer;

    private ViewGroup bottomLayout;

    protected void setSideContainerVisibility(int visibility) {
        if (null != sideIconContainer) {
            sideIconContainer.setVisibility(visibility);
        }
    }

    /**
     * 各子类根据需要提供对应的sideOption
     *
     * @return
     */
    protected Collection<SideOption> getSideOptions() {
        return null;
    }

    protected final void refreshSideOptions() {
        populateSideOptions(getSideOptions());
    }

    private void populateSideOptions(Collection<SideOption> sideOptions) {
        // Cleared first so that refreshSideOptions rebuilds the icons instead of appending
        // duplicates.
        sideIconContainer.removeAllViews();

        if (!CollectionUtil.isEmpty(sideOptions)) {
            for (SideOption sideOption : sideOptions) {
                final CheckedTextView option = (CheckedTextView) LayoutInflater
                        .from(getActivity())
                        .inflate(R.layout.layout_side_option, sideIconContainer, false);
                // Each icon is a CheckedTextView whose background is the option's icon and whose
                // checked state mirrors the option.
                option.setBackgroundResource(sideOption.iconRes);
                option.setChecked(sideOption.isChecked());
                option.setOnClickListener(new SideOptionClickListener(this, sideOption, option));
                sideIconContainer.addView(option);
            }
        }
    }

    /**
     * 各子类根据需要提供对应的TopMessage
     *
     * @return
     */
    protected TopMessage getTopMessage() {
        return null;
    }

    /**
     * 在子类config完成之后执行
     */
    protected void updateTopMessage() {

        // Only layer 1 is used; a null message clears that layer.
        TopMessage topMessage = getTopMessage();

        // 目前只有一层
        if (null != topMessage) {
            showTopMessageWithFlags(topMessage.text, topMessage.flags, topMessage.onClickListener);
        } else {
            showTopMessageWithFlags(null, 0, null);
        }
    }

    public void showTopMessage(CharSequence msg, View.OnClickListener onClickListener) {
        showTopMessageWithFlags(msg, 0, onClickListener);
    }

    public void showTopMessageWithFlags(CharSequence msg, int flags, View.OnClickListener onClickListener) {
        // 目前只有一层
        showTopMessageOnLayer(1, msg, flags, onClickListener);
    }

    protected void showTopMessageOnLayer(int layer, CharSequence msg, int flags, View.OnClickListener onClickListener) {
        // An empty or null message removes the layer instead of showing a blank one.
        if (TextUtils.isEmpty(msg)) {
            topMsgView.removeMessage(layer);
        } else {
            topMsgView.addOrUpdateMessage(layer, msg, flags);
            topMsgView.setMessageClickListener(layer, onClickListener);
        }
    }

    SideOptionPanel sideOptionPanel;
    Collection<RightOption> rightOptions;

    /**
     * Needs toolBar and sideOptionPanel to be set, so callers must wait until onActivityCreated
     * has built the panel.
     */
    private void setRightOptions(Collection<RightOption> rightOptions) {
        this.rightOptions = rightOptions;
        updateRightText();
        sideOptionPanel.setOptions(rightOptions);
    }

    private View.OnClickListener processClickListener = new ProcessButtonClickListener(this);

    protected Collection<RightOption> getRightOptions() {
        return null;
    }

    /**
     * The step's own action, when the bottom bar is slid through or its button tapped.
     */
    protected void onProcess() {
    }

    /**
     * 更新右上角文本
     */
    private void updateRightText() {
        // No options clear the right text, one option shows its own text, and two or more show the
        // more string.
        switch (getRightOptionCount()) {
            case 0:
                // 无
                toolBar.setRightText(null);
                break;
            case 1:
                // The loop runs once because the count is 1; it just reads the single element of a
                // Collection, which has no index access.
                for (RightOption rightOption : rightOptions) {
                    toolBar.setRightText(rightOption.text);
                }
                break;
            default:
                // 大于1
                toolBar.setRightText(R.string.more);
        }
    }

    final int getRightOptionCount() {
        // A null or empty collection counts as 0.
        return CollectionUtil.isEmpty(rightOptions) ? 0 : rightOptions.size();
    }

    /**
     * 是否展示头呃的toolbar
     *
     * @return
     */
    protected boolean shouldShowTopBar() {
        return true;
    }

    @Override
    public boolean onBackPressed() {
        // Returning true here keeps the toolbar back button hidden in onCreateView.
        return true;
    }

    /**
     * @param rightOptions
     */
    protected void setOptions(Collection<RightOption> rightOptions) {
        setRightOptions(rightOptions);
    }

    /**
     * unlockBar 滑动状态重置
     * 默认 左边
     */
    public void resetUnlockBar() {
        // Does nothing until onCreateView has found the bar.
        if (null != unlockBar) {
            unlockBar.reset();
        }
    }

    /**
     * layout变化回调
     *
     * @param topMsgH   顶部高度
     * @param bottomH   底部高度
     * @param midSpaceH 中间布局当前可用高度
     */
    protected void onLayoutChanged(int topMsgH, int bottomH, int midSpaceH) {
        PLog.d(TAG, "[onLayoutChanged] top: " + topMsgH + " bottom: " + bottomH + " maxContentH: " + midSpaceH);
    }

    /**
     * 显示enlarge layer
     *
     * @param activity
     * @param textView
     */
    public void showEnlargeLayer(Activity activity, TextView textView) {
        if (null == textView || TextUtils.isEmpty(textView.getText())) {
            return;
        }

        // The dialog is shown only while isRunning() is true; otherwise the call is silently
        // ignored.
        if (isRunning()) {
            EnlargeLayerDialog layer = new EnlargeLayerDialog();
            layer.setContent(new EnlargeLayerContent(activity, textView.getText()));
            layer.show(activity.getFragmentManager(), "enlargeLayer");
        }
    }

}
