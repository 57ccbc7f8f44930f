/*
 * A single payment-info row. The constructor reads XML attributes into fields, then initViews
 * inflates the layout and refreshStyle applies those fields to the child views. Left, right and
 * description texts are set to GONE when empty. The right icon serves either as an arrow
 * (setRightIcon) or as a 16dp check mark whose state lives in checked; once setSelectStateCallback
 * is installed, each row click toggles that state.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;

import com.didi.didipay.R;
import com.didi.didipay.pay.view.password.PsdUtil;

/// 支付信息Item
public class DidipayPayItemView extends RelativeLayout {
    public TextView leftTextView;
    public TextView rightTextView;
    public TextView descTextView;
    public ImageView rightIconView;
    public View bottomLine;

    public String leftText;
    public String rightText;
    public String descText;
    public boolean showRightIcon;
    public boolean showBottomLine;
    public int textColor;
    public Drawable itemBackground;
    public int paddingStart;
    public int paddingEnd;
    public RelativeLayout rootLayout;
    public boolean checked;

    public DidipayPayItemView(Context context) {
        this(context, null);
    }

    public DidipayPayItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidipayPayItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes must be read into fields and recycled before initViews, because
        // refreshStyle and the padding setup depend on these fields.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DidipayPayItemView);
        leftText = typedArray.getString(R.styleable.DidipayPayItemView_leftText);
        rightText = typedArray.getString(R.styleable.DidipayPayItemView_rightText);
        descText = typedArray.getString(R.styleable.DidipayPayItemView_descText);
        showRightIcon = typedArray.getBoolean(R.styleable.DidipayPayItemView_showRightIcon, false);
        showBottomLine = typedArray.getBoolean(R.styleable.DidipayPayItemView_showBottomLine, false);
        // A value of 0 means no override color, so refreshStyle keeps the default grey text
        // colors.
        textColor = typedArray.getColor(R.styleable.DidipayPayItemView_textColor, 0);
        itemBackground = typedArray.getDrawable(R.styleable.DidipayPayItemView_itemBackground);

        // Padding falls back to 16dp converted to pixels when the attribute is absent.
        // getDimension already returns pixels, and the cast truncates them to an int.
        paddingStart = (int) typedArray.getDimension(R.styleable.DidipayPayItemView_itemPaddingStart, PsdUtil.dp2px(getContext(), 16));
        paddingEnd = (int) typedArray.getDimension(R.styleable.DidipayPayItemView_itemPaddingEnd, PsdUtil.dp2px(getContext(), 16));
        typedArray.recycle();
        initViews();
    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_pay_item, this);
        leftTextView = findViewById(R.id.didipay_pay_item_left_text);
        rightTextView = findViewById(R.id.didipay_pay_item_right_text);
        descTextView = findViewById(R.id.didipay_pay_item_desc_text);
        rightIconView = findViewById(R.id.didipay_pay_item_right_icon);
        bottomLine = findViewById(R.id.didipay_pay_item_bottom_line);
        rootLayout = findViewById(R.id.didipay_root_layout);
        // Only a background given in attributes replaces the layout's own. The horizontal padding
        // is always applied and the vertical padding is forced to 0.
        if (itemBackground != null) {
            rootLayout.setBackground(itemBackground);
        }
        rootLayout.setPadding(paddingStart, 0, paddingEnd, 0);
        refreshStyle();
    }

    public boolean isChecked() {
        return checked;
    }

    public void refreshStyle() {
        // Defaults are color_666666 for the left text and color_333333 for the right text, applied
        // before any textColor override.
        setLeftTextWithColor(leftText, R.color.color_666666);
        setRightTextWithColor(rightText, R.color.color_333333);
        // textColor holds a resolved color from getColor, so it is applied directly to both sides.
        if (textColor != 0) {
            leftTextView.setTextColor(textColor);
            rightTextView.setTextColor(textColor);
        }

        // The showRightIcon attribute shows the normal, non-highlighted arrow.
        if (showRightIcon) {
            setRightIcon(false);
        }

    }

    public void setLeftTextWithColor(String text, @ColorRes int colorId) {
        setLeftText(text);

        // colorId is a resource id resolved on each call, unlike the already-resolved textColor
        // field.
        leftTextView.setTextColor(getResources().getColor(colorId));

    }

    public void setRightTextWithColor(String text, @ColorRes int colorId) {
        setRightText(text);
        rightTextView.setTextColor(getResources().getColor(colorId));
    }

    public void setDescTextWithColor(String text, @ColorRes int colorId) {
        setDescText(text);
        descTextView.setTextColor(getResources().getColor(colorId));
    }

    public void setLeftText(String leftText) {
        // Empty or null text hides the view instead of showing a blank label. The old text stays
        // in the TextView while it is hidden.
        if (!TextUtils.isEmpty(leftText)) {
            leftTextView.setText(leftText);
            leftTextView.setVisibility(View.VISIBLE);
        } else {
            leftTextView.setVisibility(View.GONE);
        }
    }

    public void setRightText(String rightText) {
        if (!TextUtils.isEmpty(rightText)) {
            rightTextView.setText(rightText);
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * 右侧箭头图标切换
     *
     * @param hightlight 是否高亮
     */
    public void setRightIcon(boolean hightlight) {
        // The arrow is set as the image source, while the choose mode and the click toggle set the
        // icon's background instead.
        rightIconView.setVisibility(View.VISIBLE);
        if (hightlight) {
            rightIconView.setImageResource(R.drawable.didipay_ic_flag_right_highlight);
        } else {
            rightIconView.setImageResource(R.drawable.didipay_ic_flag_right_normal);
        }
    }

    /**
     * 右侧展示是否选择状态
     *
     * @param isChooseState 是否选中
     */
    public void setRightIconChooseAble(boolean isChooseState) {
        // Stores the state, so a later click from setSelectStateCallback toggles from this value.
        this.checked = isChooseState;
        rightIconView.setVisibility(View.VISIBLE);
        // The icon is resized to the 16dp dimension before the checked or normal background is
        // set.
        ViewGroup.LayoutParams layoutParams = rightIconView.getLayoutParams();
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.ddpay_16dp);
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.ddpay_16dp);
        rightIconView.setLayoutParams(layoutParams);
        rightIconView.setBackgroundResource(checked ? R.drawable.didipay_ic_change_checked : R.drawable.didipay_ic_change_normal);
    }

    /**
     * set底部横线
     */
    public void setBottomLine(boolean visible) {
        // Visibility is set as given, independent of the showBottomLine attribute read at
        // construction.
        bottomLine.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setTextColor(@ColorRes int colorId) {
        // Resource lookup failures are printed and ignored, leaving the previous colors in place.
        try {
            leftTextView.setTextColor(getResources().getColor(colorId));
            rightTextView.setTextColor(getResources().getColor(colorId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setClickListener(OnClickListener listener) {
        setOnClickListener(listener);
    }

    /**
     * 单位sp
     */
    public void setTextSize(float textSize) {
        try {
            // Both side texts get the size in sp; the description text is not changed.
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setDescText(String content) {
        if (!TextUtils.isEmpty(content)) {
            descTextView.setText(content);
            descTextView.setVisibility(View.VISIBLE);
        } else {
            descTextView.setVisibility(View.GONE);
        }
    }

    public void setSelectStateCallback(final SelectStateCallback selectStateCallback) {
        // Any listener set by setClickListener is replaced, since both use setOnClickListener.
        // Each click flips checked, updates the icon background and then reports the new value;
        // with a null callback the toggle still happens.
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                checked = !checked;
                rightIconView.setBackgroundResource(checked ? R.drawable.didipay_ic_change_checked : R.drawable.didipay_ic_change_normal);
                if (selectStateCallback != null) {
                    selectStateCallback.onSelectStateChanged(checked);
                }
            }
        });
    }

    public void setItemBackgroundDrawable(@NonNull Drawable drawable) {
        // The field is kept in step with what rootLayout shows.
        this.itemBackground = drawable;
        rootLayout.setBackground(itemBackground);
    }

    /**
     * Listener told about the new checked value after each toggle made by a row click.
     */
    public interface SelectStateCallback {

        /**
         * 是否选中状态改变回调
         */
        void onSelectStateChanged(boolean isChoose);
    }

}
