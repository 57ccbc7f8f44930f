/*
 * Reformats a card-number field into groups of four digits separated by spaces as the user types,
 * and keeps the cursor next to the digit it was on. beforeTextChanged counts the spaces already in
 * the text and empties the shared buffer. onTextChanged copies the edited text into that buffer
 * and decides whether to format it. afterTextChanged strips the spaces, puts new ones in, writes
 * the text back and notifies the listener when the eighth digit appears and after each reformat.
 */
package com.didi.payment.creditcard.china.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

/**
 * 卡号格式化相关
 */

public class CardNoWatcher implements TextWatcher {

    public CardEditText mEditText;
    public boolean needsFormat;
    /**
     * Length and space count of the text just before the edit, read by the later callbacks of the
     * same edit.
     */
    public int lengthBefore = 0;
    public int spaceCountBefore = 0;
    /**
     * Scratch buffer shared by the three callbacks: it holds the edited text, then its spaced
     * form.
     */
    public StringBuffer digits = new StringBuffer();


    public CardBinCheckListener binCheckListener;

    public CardNoWatcher(CardEditText editText) {
        mEditText = editText;
    }

    public interface CardBinCheckListener {
        void onBinEntered(String cardNo);
        void onNumberChanged(String cardNo);
    }

    public void setBinCheckListener(CardBinCheckListener binCheckListener) {
        this.binCheckListener = binCheckListener;
    }
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        lengthBefore = s.length();
        spaceCountBefore = 0;
        if (digits.length() > 0) {
            digits.delete(0, digits.length());
        }
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == ' ') {
                spaceCountBefore++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The buffer was emptied in beforeTextChanged, so it now holds exactly the edited text.
        digits.append(s.toString());
        // Formats only when the length changed. The setText in afterTextChanged calls this method
        // again while needsFormat is still true, which takes the else branch and clears it, so the
        // nested afterTextChanged does nothing.
        if (s.length() != lengthBefore && !needsFormat) {
            needsFormat = true;
        } else {
            needsFormat = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (needsFormat) {
            int i = 0;
            while (i < digits.length()) {
                if (digits.charAt(i) == ' ') {
                    digits.deleteCharAt(i);
                    continue;
                }
                i++;
            }

            // Fires when the space-free buffer holds exactly eight digits.
            if (digits.length() == 8 && binCheckListener != null) {
                String cardNumber = s.toString().trim();
                cardNumber = cardNumber.replaceAll(" ", "");
                binCheckListener.onBinEntered(cardNumber);
            }
            int addSpaceCount = 0;
            // Indexes 4, 9, 14 and 19 allow for the spaces already inserted, which gives groups of
            // four: "123456789" becomes "1234 5678 9".
            for (int j = 0; j < digits.length(); j++) {
                if (j == 4 || j == 9 || j == 14 || j == 19) {
                    digits.insert(j, ' ');
                    addSpaceCount++;
                }
            }

            // Place cursor in correct position in string with spaces.
            int currentCursorPos = mEditText.getSelectionEnd();
            int cursorPos;
            // The cursor moves right by the number of newly added spaces. Typing a fifth digit
            // after "1234" adds one space, so cursor 5 becomes 6.
            if (addSpaceCount > spaceCountBefore) {
                cursorPos = currentCursorPos + (addSpaceCount - spaceCountBefore);
            } else {
                cursorPos = currentCursorPos;
            }
            String digitsString = digits.toString();
            mEditText.setText(digitsString);
            // Clamped to the range 0 to the text length, so setSelection stays in range.
            cursorPos = Math.max(Math.min(cursorPos, mEditText.getText().length()), 0);
            Selection.setSelection(mEditText.getText(), cursorPos);
            needsFormat = false;

            String cardNumber = s.toString().trim();
            cardNumber = cardNumber.replaceAll(" ", "");
            if (binCheckListener != null) {
                binCheckListener.onNumberChanged(cardNumber);
            }
        }
    }
}
