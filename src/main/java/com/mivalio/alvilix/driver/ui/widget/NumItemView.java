/*
 * Shows one labelled value, such as a fee or a duration, as a title, a main number, an optional
 * unit and a remark stacked vertically. All text lives in one ItemData instance; each setter and
 * mergeData writes into it and then calls notifyDataChanged, which pushes all four fields to their
 * TextViews and, through CollectionUtil.setVisible, marks each view visible only when its text is
 * non-empty. The ItemData factories build content either with the unit glued onto the number or
 * with the unit kept in its own field, and that choice decides whether the unit view shows.
 * Setting a click listener also toggles the click-tip icon.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.App;
import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.util.CollectionUtil;
import com.mivalio.alvilix.driver.util.DateUtil;
import com.mivalio.alvilix.driver.util.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 代驾费 等待费用等显示的小控件
 */
public class NumItemView extends LinearLayout {
    /**
     * Created eagerly so setters and mergeData never see null; it holds the only copy of the
     * displayed text.
     */
    private ItemData itemData = new ItemData();
    private TextView mTextTitle;

    private TextView contentText;
    private TextView remarkText;
    private View clickTipView;
    private TextView unitText;
    /**
     * Stays null until setOnSelectChangedListener is called, so the constructor's
     * setSelected(true) fires no callback.
     */
    private OnSelectChangedListener selectChangedListener;

    public NumItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_num_item, this);
        mTextTitle = (TextView) rootView.findViewById(R.id.text_title);
        contentText = (TextView) rootView.findViewById(R.id.text_content);
        remarkText = (TextView) rootView.findViewById(R.id.text_remark);
        clickTipView = rootView.findViewById(R.id.image_click_tip);
        unitText = (TextView) rootView.findViewById(R.id.text_unit);

        setGravity(Gravity.CENTER_HORIZONTAL);
        setOrientation(VERTICAL);
        setSelected(true);
    }

    public void mergeData(ItemData data) {
        // Only fills fields that are still empty, so values set earlier through setters win over
        // the merged data; unit and listener are not merged.
        itemData.mergeFrom(data);
        notifyDataChanged();
    }

    /**
     * Rewrites all four texts on each call, which keeps the views in step with itemData;
     * visibility follows emptiness, so a null remark makes remarkText not visible.
     */
    private void notifyDataChanged() {
        mTextTitle.setText(itemData.title);
        contentText.setText(itemData.content);
        unitText.setText(itemData.unit);
        remarkText.setText(itemData.remark);
        CollectionUtil.setVisible(mTextTitle, !TextUtils.isEmpty(itemData.title));
        CollectionUtil.setVisible(contentText, !TextUtils.isEmpty(itemData.content));
        CollectionUtil.setVisible(remarkText, !TextUtils.isEmpty(itemData.remark));
        CollectionUtil.setVisible(unitText, !TextUtils.isEmpty(itemData.unit));
        // A null listener leaves any listener already on the view in place rather than clearing
        // it.
        if (itemData.listener != null) {
            setOnClickListener(itemData.listener);
        }
    }

    public void setTitle(CharSequence title) {
        // Empty or null input is ignored, so this setter and its siblings cannot blank a field
        // once it has text.
        if (!TextUtils.isEmpty(title)) {
            itemData.title = title;
            notifyDataChanged();
        }
    }

    public void setContent(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            itemData.content = content;
            // Clearing unit makes the content stand alone; a unit set earlier by setContentAndUnit
            // would otherwise still show beside the new text.
            itemData.unit = null;
            notifyDataChanged();
        }
    }

    public void setRemark(CharSequence remark) {
        if (!TextUtils.isEmpty(remark)) {
            itemData.remark = remark;
            notifyDataChanged();
        }
    }

    public void setTime(long timeInSeconds) {
        // 不超过 59 分钟时按分钟显示
        if (timeInSeconds * 1000 <= 3540000L) {
            setContentAndUnit(TimeUtils.formatMinutes(timeInSeconds), App.getContext().getString(R.string.unit_minute));
        } else {
            setContent(TimeUtils.formatDuration(timeInSeconds));
        }
    }

    public void setAmount(double amount, String unit) {
        setContentAndUnit(DateUtil.formatDecimal(amount, 2, 0), unit);
    }

    /**
     * Unlike setContent this writes even empty or null values, so it can blank the content and the
     * unit.
     */
    public void setContentAndUnit(CharSequence content, String unit) {
        itemData.content = content;
        itemData.unit = unit;
        notifyDataChanged();
    }

    public void setAmountWithUnit(double amount, String unit) {
        // The unit is baked into the content string and the separate unit field is cleared, so
        // only contentText carries the value.
        itemData.content = DateUtil.formatDecimal(amount, 2, 0) + unit;
        itemData.unit = null;
        notifyDataChanged();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        setClickListener(l, l != null);
    }

    /**
     * Lets a caller attach a listener without the tip, or show the tip with no listener.
     */
    public void setClickListener(OnClickListener l, boolean showTip) {
        super.setOnClickListener(l);
        CollectionUtil.setVisible(clickTipView, showTip);
    }

    public void setOnSelectChangedListener(OnSelectChangedListener selectChangeListener) {
        this.selectChangedListener = selectChangeListener;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // Runs after the framework state is updated, so the listener sees the new value through
        // view.isSelected() as well.
        if (selectChangedListener != null) selectChangedListener.onSelectChanged(this, selected);
    }

    public interface OnSelectChangedListener {
        void onSelectChanged(View view, boolean selected);
    }

    /**
     * Plain data holder; null and empty fields both count as absent in mergeFrom and in the
     * visibility checks.
     */
    public static class ItemData {
        public CharSequence title;
        public CharSequence content;
        public CharSequence unit;
        public CharSequence remark;
        public OnClickListener listener;

        public static ItemData ofAmount(CharSequence title, double amount, String unit) {
            return ofAmountWithRemark(title, amount, unit, null);
        }

        /**
         * Appends unit to the formatted number and leaves the unit field null, so the view shows
         * one string and no separate unit.
         */
        public static ItemData ofAmountWithRemark(CharSequence title, double amount, String unit, CharSequence remark) {
            ItemData data = new ItemData();
            data.title = title;
            data.content = DateUtil.formatDecimal(amount, 2, 0) + unit;
            data.remark = remark;
            return data;
        }

        /**
         * Keeps number and unit apart so the view shows the unit in unitText.
         */
        public static ItemData ofAmountAndUnit(CharSequence title, double amount, String unit, CharSequence remark) {
            ItemData data = new ItemData();
            data.content = DateUtil.formatDecimal(amount, 2, 0);
            data.unit = unit;
            data.title = title;
            data.remark = remark;
            return data;
        }

        /**
         * Sizes are in dp: the number at 30 and the unit at 14. If formatDecimal gives "12.5" and
         * unit is "元", s is "12.5元" and intPartEnd is 4. Chars 0–4 get 30dp and char 4 gets 14dp.
         * unit must not be null, since its length is read.
         */
        public static SpannableString formatAmountSpan(double amount, String unit) {
            String s = DateUtil.formatDecimal(amount, 2, 0) + unit;
            SpannableString spanString = new SpannableString(s);
            int intPartEnd = s.length() - unit.length();
            AbsoluteSizeSpan mainContentSpan = new AbsoluteSizeSpan(30, true);
            spanString.setSpan(mainContentSpan, 0, intPartEnd, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            AbsoluteSizeSpan unitSpan = new AbsoluteSizeSpan(14, true);
            spanString.setSpan(unitSpan, intPartEnd, s.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return spanString;
        }

        public static ItemData ofTime(CharSequence title, long timeInSecond, CharSequence remark) {
            ItemData data = new ItemData();
            data.title = title;
            data.remark = remark;
            data.content = formatTimeSpan(timeInSecond);
            return data;
        }

        private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat("HH:mm", Locale.CHINA);

        /**
         * Wraps the formatted date-time without adding any span.
         */
        public static SpannableString formatTimeSpan(long timeInSecond) {
            String dateStr = TimeUtils.formatDateTime(timeInSecond);
            return new SpannableString(dateStr);
        }

        /**
         * Only null-or-empty fields on this object take the new value; a null newData is a no-op.
         */
        public void mergeFrom(ItemData newData) {
            if (newData == null) return;
            if (TextUtils.isEmpty(this.title) && !TextUtils.isEmpty(newData.title))
                this.title = newData.title;
            if (TextUtils.isEmpty(this.content) && !TextUtils.isEmpty(newData.content))
                this.content = newData.content;
            if (TextUtils.isEmpty(this.remark) && !TextUtils.isEmpty(newData.remark))
                this.remark = newData.remark;
        }
    }
}
