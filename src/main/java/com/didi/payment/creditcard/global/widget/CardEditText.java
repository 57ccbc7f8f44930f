/*
 * A numeric-only EditText for card fields; every constructor configures it through initView.
 * Helpers color the text from the module's color resources, read it with spaces removed and cap
 * its length. It also holds an integer state that this class stores but never acts on.
 */
package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.didi.payment.creditcard.R;

public class CardEditText extends AppCompatEditText {

    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;
    public static final int STATE_THREE = 3;

    private int state = STATE_TWO;

    public CardEditText(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    public void setTextBlack() {
        this.setTextColor(getResources().getColor(R.color.one_payment_creditcard_text_xblack));
    }

    public void setTextRed() {
        this.setTextColor(getResources().getColor(R.color.one_payment_creditcard_text_xred));
    }

    public int getState() {
        return state;
    }

    public String getTextString() {
        return super.getText().toString();
    }

    public String getTextWithoutSpace(){
        String originText = super.getText().toString();
        if(!TextUtils.isEmpty(originText)){
            // Removes every space, not just leading and trailing ones, so "4111 1111" gives
            // "41111111"; empty text is returned unchanged.
            originText = originText.trim().replaceAll(" ", "");
        }
        return originText;
    }

    public void setMaxLength(int max) {

        InputFilter.LengthFilter filter = new InputFilter.LengthFilter(max);
        InputFilter[] filters = new InputFilter[]{filter};
        // setFilters replaces the whole filter array, so any filter installed earlier on this view
        // is dropped.
        setFilters(filters);
    }

    public void setState(int state) {
        this.state = state;
    }

    public CardEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CardEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }
}
