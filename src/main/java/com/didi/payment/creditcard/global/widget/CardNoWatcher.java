/*
 * Groups a card number into blocks of four separated by spaces as the user types, and reports its
 * BIN to a listener. beforeTextChanged clears the shared buffer and counts the old spaces.
 * onTextChanged copies the new text into the buffer and sets needFormat. afterTextChanged rebuilds
 * the spacing, rewrites the field, restores the cursor and checks the BIN. When the watcher is
 * attached to that field, the setText runs all three callbacks again, and needFormat being already
 * true makes that nested pass skip formatting.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

import com.didi.payment.creditcard.base.utils.PaymentTextUtil;

/**
 * 卡号格式化监听器
 */
public class CardNoWatcher implements TextWatcher {

    private EditText editText;
    public int beforeLength = 0, afterLength = 0;
    public int cursorPosition = 0, spaceCount = 0;
    public boolean needFormat;
    private StringBuffer buffer = new StringBuffer();

    public CardNoWatcher(EditText editText) {
        this.editText = editText;
    }

    private CardBinCheckListener listener;

    public void setBinCheckListener(CardBinCheckListener listener) {
        this.listener = listener;
    }


    @Override
    public void afterTextChanged(Editable editable) {
        if (needFormat) {
            // 去除空格
            for (int i = 0; i < buffer.length(); ) {
                if (buffer.charAt(i) == ' ')
                    buffer.deleteCharAt(i);
                else
                    ++i;
            }
            // 加入空格
            int index = 0;
            for (int i = 0; i < buffer.length(); ++i) {
                // Spaces land at formatted positions 4, 9, 14, 19 and 24 because each insertion
                // shifts later digits right: "12345678" becomes "1234 5678".
                if ((i == 4) || (i == 9) || (i == 14) || (i == 19) || (i == 24)) {
                    buffer.insert(i, ' ');
                    ++index;
                }
            }

            cursorPosition = editText.getSelectionEnd();
            if (index > spaceCount) {
                // Shifts the cursor past the spaces this pass added: old "1234" plus a typed '5'
                // gives "1234 5", and the cursor moves from 5 to 6. It is then clamped to the text
                // and to at most 23.
                cursorPosition = cursorPosition + (index - spaceCount);
            }
            String cardNo = buffer.toString();
            cursorPosition = Math.min(cursorPosition, cardNo.length());
            cursorPosition = Math.max(cursorPosition, 0);
            cursorPosition = Math.min(cursorPosition, 23);

            editText.setText(cardNo);
            Selection.setSelection(editText.getText(), cursorPosition);

            needFormat = false;

            // 切分Bin
            String binNum = PaymentTextUtil.getCardBin(editable.toString());
            // A BIN shorter than 6 characters resets the listener; otherwise the BIN is reported.
            // With no listener, nothing happens.
            if (binNum.length() < 6) {
                if(null!=listener){
                    listener.reset();
                }
            }else{
                if(null!= listener){
                    listener.onBinChecked(binNum);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        beforeLength = charSequence.length();
        if (buffer.length() > 0) {
            buffer.delete(0, buffer.length());
        }
        spaceCount = 0;
        for (int j = 0; j < charSequence.length(); j++) {
            if (charSequence.charAt(j) == ' ') {
                spaceCount++;
            }
        }
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        afterLength = charSequence.length();
        buffer.append(charSequence.toString());
        // 格式化过程中的setText不再触发格式化
        if (afterLength == beforeLength || afterLength <= 3 || needFormat) {
            needFormat = false;
        } else {
            needFormat = true;
        }
    }

    public interface CardBinCheckListener{
        void onBinChecked(String binNum);
        void reset();
    }
}
