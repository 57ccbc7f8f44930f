package com.didi.unifylogin.utils.customview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.didi.unifylogin.utils.LoginDisplayMetrics;

import java.util.ArrayList;
import java.util.List;

/**
 * A code typed one character to a box: typing moves on to the next box, deleting in an empty box
 * goes back one, and once every box holds a character the whole code is handed to the listener.
 */
public class CodeInputView extends LinearLayout {

    public static final int CODE_LENGTH = 4;

    private final List<EditText> codeViews = new ArrayList<>();
    private InputCompleteListener inputCompleteListener;

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public CodeInputView(Context context) {
        this(context, null);
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        for (int i = 0; i < CODE_LENGTH; i++) {
            EditText box = new EditText(context);
            box.setGravity(Gravity.CENTER);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
            box.setFilters(new InputFilter[] {new InputFilter.LengthFilter(1)});
            final int index = i;
            box.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (s.length() == 0) {
                        return;
                    }
                    if (index + 1 < codeViews.size()) {
                        codeViews.get(index + 1).requestFocus();
                    }
                    notifyIfComplete();
                }
            });
            box.setOnKeyListener((v, keyCode, event) -> {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && box.getText().length() == 0 && index > 0) {
                    EditText previous = codeViews.get(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            });
            codeViews.add(box);
            addView(box);
        }
        updateView(LoginDisplayMetrics.getAdaptWidth(context, context.getResources().getDisplayMetrics().widthPixels));
    }

    /** Sizes the boxes to share {@code width} pixels, a gap between each two. */
    public void updateView(int width) {
        int gap = (int) (12 * LoginDisplayMetrics.getDensity(getContext()));
        int box = Math.max(0, (width - gap * (CODE_LENGTH - 1)) / CODE_LENGTH);
        for (int i = 0; i < codeViews.size(); i++) {
            LayoutParams params = new LayoutParams(box, box);
            params.leftMargin = i == 0 ? 0 : gap;
            codeViews.get(i).setLayoutParams(params);
        }
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        inputCompleteListener = listener;
    }

    public void setInputType(int inputType) {
        for (EditText box : codeViews) {
            box.setInputType(inputType);
        }
    }

    /** Only these characters are taken (the digits of a code, an ID number's X ...). */
    public void setDigits(String digits) {
        for (EditText box : codeViews) {
            box.setKeyListener(DigitsKeyListener.getInstance(digits));
        }
    }

    public View getCodeView(int index) {
        return index >= 0 && index < codeViews.size() ? codeViews.get(index) : null;
    }

    /** Empties every box and goes back to the first. */
    public void clearCode() {
        for (EditText box : codeViews) {
            box.setText("");
        }
        codeViews.get(0).requestFocus();
    }

    private void notifyIfComplete() {
        StringBuilder code = new StringBuilder();
        for (EditText box : codeViews) {
            if (box.getText().length() == 0) {
                return;
            }
            code.append(box.getText());
        }
        if (inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(code.toString());
        }
    }
}
