/*
 * Formats an EditText's content as the CPF mask ddd.ddd.ddd-dd while the user types.
 * beforeTextChanged saves the old text, and onTextChanged cuts the text to 14 characters and, on
 * deletion, removes one more character when the old text ended in a separator; it then flips
 * selfChanging. afterTextChanged reformats and rewrites the field only while selfChanging is true.
 * When the watcher is attached to that same field, the setText it issues flips the flag back, so
 * that pass is not formatted again.
 */
package com.didi.payment.creditcard.global.widget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

public class CPFWatcher implements TextWatcher {

    private static final char DOT_CHAR = '.';
    private static final char DASH_CHAR = '-';

    /**
     * Length of a full mask: 11 digits plus two dots and a dash.
     */
    private static final int MAX_LENGTH = 14;

    private static final int FIRST_DOT_INDEX = 3;
    private static final int SECOND_DOT_INDEX = 7;
    private static final int DASH_INDEX = 11;

    private EditText editText;
    private String lastText;
    private boolean selfChanging;

    public CPFWatcher(EditText editText) {
        this.editText = editText;
    }

    private String formatCpf(String cpf) {

        if (cpf == null) {
            return "";
        }

        // Removing old separators first makes formatting repeatable: "123.4" and "1234" both give
        // "123.4".
        String filteredCpf = cpf.replace(" ", "").replace(".", "").replace("-", "");

        String handleCpf = filteredCpf;
        if (filteredCpf.length() > 11) {
            handleCpf = filteredCpf.substring(0, 11);
        }

        StringBuilder builder = new StringBuilder(handleCpf);

        //第一个点显示控制
        insertSeparator(builder, FIRST_DOT_INDEX, DOT_CHAR);

        //第二个点显示控制
        insertSeparator(builder, SECOND_DOT_INDEX, DOT_CHAR);

        //长线显示控制
        insertSeparator(builder, DASH_INDEX, DASH_CHAR);

        return builder.toString();
    }

    /**
     * Adds ch at index when the text ends exactly there ("123" becomes "123.") or when another
     * character sits there. The second check sees a ch just inserted and does not add it twice.
     * Indices 3, 7 and 11 already count the earlier separators, so "12345678901" becomes
     * "123.456.789-01".
     */
    private void insertSeparator(StringBuilder builder, int index, char ch) {

        if (builder.length() == index) {
            builder.insert(index, ch);
        }

        if (builder.length() > index && builder.charAt(index) != ch) {
            builder.insert(index, ch);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

        if (selfChanging) {

            boolean isBackspace = false;
            if (s.length() < lastText.length()) {
                isBackspace = true;
            }

            String text = formatCpf(s.toString());
            int selectionEnd = editText.getSelectionEnd();
            int newPosition = selectionEnd;
            if (!isBackspace) {
                // Moves the cursor past the separators that formatting added: "1234" with the
                // cursor at 4 becomes "123.4", and the cursor goes to 5.
                newPosition = selectionEnd + text.length() - editText.getText().length();
            }

            //限制光标位置在文本范围内
            newPosition = Math.max(0, newPosition);
            newPosition = Math.min(text.length(), newPosition);

            editText.setText(text);
            editText.setSelection(newPosition);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        this.lastText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        int currentLength = editText.getText().length();
        if (currentLength > MAX_LENGTH) {
            editText.getText().delete(MAX_LENGTH, currentLength);
        } else {

            if (currentLength < lastText.length()) {

                // Backspacing away a trailing separator also deletes the digit before it: "123."
                // becomes "123", then "12".
                char lastChar = lastText.charAt(lastText.length() - 1);
                if (currentLength > 0 && (lastChar == DOT_CHAR || lastChar == DASH_CHAR)) {
                    editText.getText().delete(currentLength - 1, currentLength);
                }
            }
        }

        if (selfChanging) {
            selfChanging = false;
        } else {
            selfChanging = true;
        }
    }
}
