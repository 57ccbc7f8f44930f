package com.didi.sdk.keyreport.ui.widge.popupdialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.didi.sdk.keyreport.Constant;
import com.didi.sdk.keyreport.apolloparameter.DialogInfo;
import com.didi.sdk.keyreport.apolloparameter.ItemShowInfo;
import com.didi.sdk.keyreport.reportparameter.input.FixInfo;
import com.didi.sdk.keyreport.unity.ReportItem;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * The report dialog's content: a sheet at the bottom with the dialog's title, a close button and a
 * grid of the configured report types (an ItemView each, tagged with its ReportItem), over a dim
 * layer. A tap on a type goes to the listener; the close button and the layer close the sheet and
 * are remembered as its close type. The sheet slides up and down.
 */
public abstract class BasePopUpView extends FrameLayout {

    public enum PopupType {
        POPUP_TYPE_HALF_SCREEN,
        POPUP_TYPE_FULL_SCREEN
    }

    /** What the dialog does for the sheet: close it, or report the tapped type. */
    public interface DialogListener {
        void onClose();

        void onInnerItemClick(ReportItem reportItem);
    }

    public boolean isNightMode;

    protected final PopupType mPopupType;
    protected final LinearLayout mSheet;
    protected final TextView mTitleView;
    protected final TextView mCloseView;
    private final ScrollView mItemsScroll;
    private final GridLayout mItemsGrid;
    private final Map<String, ItemView> mItemViewMap = new LinkedHashMap<>();
    private DialogListener mListener;
    private String mCloseType = Constant.REPORT_DIALOG_OTHER_CLOSE_TYPE;

    public BasePopUpView(Context context, PopupType popupType) {
        super(context);
        mPopupType = popupType;
        float dp = context.getResources().getDisplayMetrics().density;
        setBackgroundColor(popupType == PopupType.POPUP_TYPE_HALF_SCREEN ? Color.parseColor("#66000000") : Color.TRANSPARENT);
        setOnClickListener(v -> close(Constant.REPORT_DIALOG_lAYER_CLICK_CLOSE_TYPE));

        mSheet = new LinearLayout(context);
        mSheet.setOrientation(LinearLayout.VERTICAL);
        mSheet.setClickable(true);
        mSheet.setPadding((int) (16 * dp), (int) (8 * dp), (int) (16 * dp), (int) (24 * dp));
        LayoutParams sheetParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                popupType == PopupType.POPUP_TYPE_HALF_SCREEN ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : ViewGroup.LayoutParams.MATCH_PARENT, Gravity.BOTTOM);
        addView(mSheet, sheetParams);

        FrameLayout header = new FrameLayout(context);
        mTitleView = new TextView(context);
        mTitleView.setTextSize(17);
        mTitleView.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleView.setGravity(Gravity.CENTER);
        header.addView(mTitleView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (48 * dp)));
        mCloseView = new TextView(context);
        mCloseView.setText("✕");
        mCloseView.setTextSize(18);
        mCloseView.setGravity(Gravity.CENTER);
        mCloseView.setOnClickListener(v -> close(Constant.REPORT_DIALOG_X_CLOSE_TYPE));
        header.addView(mCloseView, new LayoutParams((int) (48 * dp), (int) (48 * dp), Gravity.END));
        mSheet.addView(header);

        mItemsScroll = new ScrollView(context);
        mItemsGrid = new GridLayout(context);
        mItemsGrid.setColumnCount(getColumnCount());
        mItemsScroll.addView(mItemsGrid, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mSheet.addView(mItemsScroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        upDateContentViewStyle(false);
    }

    /** How many report types a row holds. */
    protected abstract int getColumnCount();

    /** Fills the grid with the configuration's report types, in its order, group by group. */
    public void setItemsData(DialogInfo dialogInfo, FixInfo fixInfo, DialogListener listener) {
        mListener = listener;
        mItemsGrid.removeAllViews();
        mItemViewMap.clear();
        if (dialogInfo == null) {
            return;
        }
        mTitleView.setText(dialogInfo.report_dialog_title);
        int cellWidth = (getResources().getDisplayMetrics().widthPixels
                - mSheet.getPaddingLeft() - mSheet.getPaddingRight()) / getColumnCount();
        for (LinkedHashSet<ItemShowInfo> group : dialogInfo.groups.values()) {
            for (ItemShowInfo showInfo : group) {
                final ItemView itemView = new ItemView(getContext(), new ReportItem(showInfo, null), isNightMode);
                itemView.setOnClickListener(v -> {
                    if (mListener != null) {
                        mListener.onInnerItemClick((ReportItem) v.getTag());
                    }
                });
                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = cellWidth;
                mItemsGrid.addView(itemView, params);
                mItemViewMap.put(showInfo.report_type, itemView);
            }
        }
    }

    /** The type's view by its report type. */
    public Map<String, ItemView> getItemViewMap() {
        return mItemViewMap;
    }

    /** How the sheet was closed last: the layer, the close button, or another way. */
    public String getCloseType() {
        return mCloseType;
    }

    private void close(String closeType) {
        mCloseType = closeType;
        if (mListener != null) {
            mListener.onClose();
        }
    }

    public void upDateContentViewStyle(boolean isNightMode) {
        this.isNightMode = isNightMode;
        mSheet.setBackgroundColor(Color.parseColor(isNightMode ? "#2B2D36" : "#FFFFFF"));
        int text = Color.parseColor(isNightMode ? "#E6FFFFFF" : "#333333");
        mTitleView.setTextColor(text);
        mCloseView.setTextColor(Color.parseColor(isNightMode ? "#99FFFFFF" : "#999999"));
        for (ItemView itemView : mItemViewMap.values()) {
            itemView.setNightMode(isNightMode);
        }
    }

    /** Slides the sheet up from the bottom. */
    public void upAnimation(Animation.AnimationListener listener) {
        slide(1f, 0f, listener);
    }

    /** Slides the sheet down out of sight. */
    public void downAnimation(Animation.AnimationListener listener) {
        slide(0f, 1f, listener);
    }

    private void slide(float from, float to, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
        animation.setDuration(Constant.DRIVER_ANIMATION_DURATION);
        animation.setFillAfter(true);
        animation.setAnimationListener(listener);
        mSheet.startAnimation(animation);
    }

    /**
     * Once the sheet is up: when it is taller than the window, its grid is cut to what fits, so the
     * bottom of the sheet stays on screen and the grid scrolls.
     */
    public void checkBottomMsgShowPostion() {
        int available = getHeight();
        if (available <= 0 || mSheet.getHeight() <= available) {
            return;
        }
        int overflow = mSheet.getHeight() - available;
        ViewGroup.LayoutParams params = mItemsScroll.getLayoutParams();
        params.height = Math.max(0, mItemsScroll.getHeight() - overflow);
        mItemsScroll.setLayoutParams(params);
    }
}
