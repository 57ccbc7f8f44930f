/*
 * An EditText that limits how many digits may follow the decimal point, two by default. The limit
 * is enforced by an input filter that the three-argument constructor installs; the other
 * constructors chain to it.
 */
package com.didi.payment.creditcard.global.widget;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.didi.payment.creditcard.R;

/**
 * 带小数点输入框
 */
public class DecimalEditText extends AppCompatEditText {

    private static final int DEFAULT_DECIMAL_NUMBER = 2;
    private int decimalNumber = DEFAULT_DECIMAL_NUMBER;

    public DecimalEditText(Context context) {
        this(context, null, R.attr.editTextStyle);
    }

    public DecimalEditText(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.editTextStyle);
    }

    public DecimalEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addDecimalFilter();
    }

    public int getDecimalNumber() {
        return decimalNumber;
    }

    public void setDecimalNumber(int decimalNumber) {
        // Read each time the filter runs, so a change applies from the next edit.
        this.decimalNumber = decimalNumber;
    }

    private void addDecimalFilter() {
        // setFilters replaces any filters the superclass constructor set up.
        setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                String dText = dest.toString();
                // A lone '.' typed into an empty field becomes "0.".
                if (source.equals(".") && dText.length() == 0) {
                    return "0.";
                }
                if (dText.contains(".")) {
                    int index = dText.indexOf(".");
                    // Counts how many characters after the point this edit ends at. With "3.14"
                    // and two decimals, typing at the end gives dend 4 and index 1, and 3 >= 3
                    // rejects it; edits before the point pass. Returning null keeps the input as
                    // typed.
                    int mlength = dend - index;
                    if (mlength >= decimalNumber + 1) {
                        return "";
                    }
                }
                return null;
            }
        }});
    }

}
