/*
 * Contract row that shows a top and a bottom line of text, a switch, a discount label and a
 * divider, all inflated from a layout. The constructor reads styled attributes into fields and
 * then calls initViews, which looks up the child views and checks the switch. Text setters hide a
 * TextView when given empty text. The switch click handler toggles the switch and reports the new
 * state. Colour setters take colour resource ids and resolve them through Resources.
 */
package com.didi.didipay.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;

import com.didi.didipay.R;

public class DidiPayContractItemView extends RelativeLayout {

    public TextView topTextView;
    public TextView btmTextView;
    public SwitchButton switchButton;
    public TextView discountTextView;
    public View divideLine;

    public String topText;
    public String btmText;
    public int normalTextColor;
    public int protocolTextColor;

    public DidiPayContractItemView(Context context) {
        this(context, null);
    }

    public DidiPayContractItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DidiPayContractItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Reads the custom attributes. The colour values fall back to 0 when an attribute is
        // absent, and recycle() releases the TypedArray before the view is inflated.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DidiPayContractItemView);
        topText = attributes.getString(R.styleable.DidiPayContractItemView_topText);
        btmText = attributes.getString(R.styleable.DidiPayContractItemView_btmText);
        this.normalTextColor = attributes.getColor(R.styleable.DidiPayContractItemView_normalTextColor, 0);
        this.protocolTextColor = attributes.getColor(R.styleable.DidiPayContractItemView_protocolTextColor, 0);
        attributes.recycle();
        initViews();
    }

    /**
     * Every child lookup below depends on the ids in the inflated layout. If an id is missing, the
     * matching field is null and its setters throw.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.didi_pay_contract_item, this);
        topTextView = (TextView) findViewById(R.id.didi_pay_contract_item_title_top);
        btmTextView = (TextView) findViewById(R.id.didi_pay_contract_item_title_btm);
        switchButton = (SwitchButton) findViewById(R.id.didi_pay_contract_item_switch);
        divideLine = findViewById(R.id.didi_pay_contract_item_divide_line);
        discountTextView = (TextView) findViewById(R.id.didi_pay_contract_item_discount);
        // The switch starts checked, so isSwitchChecked returns true until something changes it.
        switchButton.setChecked(true);
    }

    public boolean isSwitchChecked() {
        return switchButton.isChecked();
    }

    /**
     * colorRes is a resource id, not a colour value. The colour is applied even when empty text
     * has hidden the bottom line.
     */
    public void setBtmTextAndColor(String text, @ColorRes int colorRes) {
        setBtmText(text);
        btmTextView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Visibility is not changed here, so a bottom line hidden earlier by setBtmText with empty
     * text stays gone.
     */
    public void setProtocolText(SpannableString spannableStr, OnClickListener clickListener) {
        btmTextView.setClickable(true);
        btmTextView.setText(spannableStr);
        btmTextView.setOnClickListener(clickListener);
    }

    public void setSwitchSize(int width, int height) {
        if (null != switchButton) {
            // The cast means the switch's parent in the layout must be a LinearLayout; any other
            // parent raises ClassCastException.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) switchButton.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            switchButton.setLayoutParams(layoutParams);
        }

    }

    public void setTopTextAndColor(String text, @ColorRes int colorRes) {
        setTopText(text);
        topTextView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * Empty or null text hides the line with GONE, and the old text stays in the view.
     */
    public void setBtmText(String btmText) {
        if (!TextUtils.isEmpty(btmText)) {
            btmTextView.setText(btmText);
            btmTextView.setVisibility(VISIBLE);
        } else {
            btmTextView.setVisibility(GONE);
        }
    }

    /**
     * Empty or null input leaves the label's current text and visibility unchanged. Hiding it is
     * done through setDiscountInfoVisibility.
     */
    public void setDiscountInfo(String discountInfo) {
        if (!TextUtils.isEmpty(discountInfo)) {
            discountTextView.setVisibility(VISIBLE);
            discountTextView.setText(discountInfo);
        }
    }

    public void setDiscountInfoVisibility(boolean visibility) {
        // INVISIBLE keeps the label's space in the layout, while the divider below uses GONE and
        // frees its space.
        discountTextView.setVisibility(visibility ? VISIBLE : INVISIBLE);
    }

    public void setDivideLineVisibility(boolean visibility) {
        divideLine.setVisibility(visibility ? VISIBLE : GONE);
    }

    public void setNormalTextColor(@ColorRes int color) {
        // A bad resource id throws from getColor and is only logged. If the first call throws, the
        // bottom text keeps its old colour too.
        try {
            topTextView.setTextColor(getResources().getColor(color));
            btmTextView.setTextColor(getResources().getColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void setSwitchChecked(boolean check) {
        switchButton.setChecked(check);
    }

    public void setSwitchClickListener(final ISwitchClickListener listener) {
        switchButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is toggled before the callback, so the listener gets the new value;
                // clicking a checked switch reports false. A null listener throws on click.
                switchButton.toggle();
                listener.onSwitchClick(switchButton.isChecked());
            }
        });
    }

    /**
     * Follows the same empty-text rule as setBtmText.
     */
    public void setTopText(String topText) {
        if (!TextUtils.isEmpty(topText)) {
            topTextView.setText(topText);
            topTextView.setVisibility(VISIBLE);
        } else {
            topTextView.setVisibility(GONE);
        }
    }

    public interface ISwitchClickListener {

        void onSwitchClick(boolean isChecked);
    }
}
