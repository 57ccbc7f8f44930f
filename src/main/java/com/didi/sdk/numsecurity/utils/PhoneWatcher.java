/*
 * Formats a phone number in an EditText as the user types, grouping digits 3-4-4 for CHINA or
 * 3-3-4 for UAS with single spaces. The constructor picks the pattern and derives the boundary
 * positions. beforeTextChanged records the prior length, and onTextChanged compares it with the
 * new length to tell typing from deleting. Text longer than the formatted maximum is trimmed by
 * one trailing character.
 */
package com.didi.sdk.numsecurity.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.NonNull;

public class PhoneWatcher implements TextWatcher {
    private static int CHINA_PHONE_LENGTH = 11;
    private ECountryCode mCountry;
    /**
     * Text lengths at which each group ends, counting one separator for each earlier group.
     */
    private int[] mIntervals;
    private int mMaxLength;
    private int[] mPattern;
    private EditText mPhoneEditTxt;
    /**
     * Length before the current edit, set by beforeTextChanged and read by onTextChanged.
     */
    private int mPreLength;

    public PhoneWatcher(@NonNull ECountryCode country, EditText editText) {
        this.mPattern = new int[]{3, 4, 4};
        this.mCountry = country;
        this.mPhoneEditTxt = editText;
        this.initParams();
    }

    private void initParams() {
        if (this.mCountry == ECountryCode.CHINA) {
            this.initPhonePattern(new int[]{3, 4, 4});
        } else if (this.mCountry == ECountryCode.UAS) {
            // The matching 3-3-4 branch sets the pattern; onTextChanged inserts at the
            // group boundaries it yields.
            this.initPhonePattern(new int[]{3, 3, 4});
        }

    }

    /**
     * Example: {3, 4, 4} gives intervals {3, 8, 13} and a maximum of 13. {3, 3, 4} gives {3, 7,
     * 12} and a maximum of 12.
     */
    private void initPhonePattern(int[] pattern) {
        this.mPattern = pattern;
        this.mIntervals = new int[pattern.length];
        int i = 0;

        // each interval is the digits so far plus one separator per preceding group
        for (int digitCount = 0; i < this.mPattern.length; ++i) {
            digitCount += this.mPattern[i];
            this.mIntervals[i] = digitCount + i;
        }

        this.mMaxLength = this.mIntervals[this.mIntervals.length - 1];
    }

    public void afterTextChanged(Editable s) {
    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.mPreLength = s.length();
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int currentLength = s.length();
        // An edit that pushes the text past the maximum loses its last character.
        if (currentLength > this.mMaxLength) {
            this.mPhoneEditTxt.getText().delete(currentLength - 1, currentLength);
        } else {
            int index = 0;

            // Formatting happens only when the new length lands exactly on a group boundary. Other
            // lengths leave the text unchanged.
            while (index < this.mPattern.length) {
                if (currentLength != this.mIntervals[index]) {
                    ++index;
                } else {
                    StringBuilder temp;
                    // Typing that reaches a boundary below the maximum rewrites the text with
                    // spaces. Reaching the last boundary, which equals the maximum, inserts
                    // nothing.
                    if (currentLength > this.mPreLength) {
                        if (currentLength < this.mMaxLength) {
                            String str = this.mPhoneEditTxt.getText().toString();
                            str.replaceAll(" ", "");
                            temp = new StringBuilder(str);
                            // Example for CHINA: typing a third digit gives length 3, equal to
                            // intervals[0]. A space is inserted at index 3, so "138" becomes "138
                            // ", and the cursor moves to the end.
                            if (str.length() >= this.mIntervals[0] && str.length() < this.mIntervals[1]) {
                                temp.insert(this.mIntervals[0], " ");
                            }

                            if (str.length() >= this.mIntervals[1]) {
                                temp.insert(this.mIntervals[1], " ");
                            }

                            String newStr = temp.toString();
                            this.mPhoneEditTxt.setText(newStr);
                            this.mPhoneEditTxt.setSelection(newStr.length());
                        }
                    } else if (this.mPreLength <= this.mMaxLength) {
                        int a;
                        // These values equal mMaxLength for each country's pattern.
                        if (this.mCountry == ECountryCode.CHINA) {
                            a = 13;
                        } else {
                            a = 12;
                        }

                        // Unless count equals that full length, one more trailing character is
                        // removed. Example for CHINA: deleting back to "138" (length 3) also
                        // removes the "8".
                        if (count != a) {
                            this.mPhoneEditTxt.getText().delete(currentLength - 1, currentLength);
                        }
                    }
                    break;
                }
            }
        }

    }

    public static enum ECountryCode {
        CHINA,
        UAS;
    }
}
