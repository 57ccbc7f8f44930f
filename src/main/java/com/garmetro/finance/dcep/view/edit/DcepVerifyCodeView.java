/*
 * A horizontal row of single-character DcepCodeEditText boxes for entering a verification code.
 * initViews inflates codeNum boxes (6 by default). All boxes share one CodeTextWatcher and one
 * focus listener, and the first box also gets FirstTextWatcher. Typing moves focus forward, pasted
 * text is spread across the boxes, and deleting in an empty box clears and focuses the previous
 * box. After each change, checkInputComplete reports the joined code once no box is empty. The
 * one-argument constructor skips initViews, so a view built that way has no boxes.
 */
package com.garmetro.finance.dcep.view.edit;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.garmetro.finance.dcep.R;
import com.garmetro.finance.dcep.util.DcepKeyboardHelper;
import com.garmetro.finance.dcep.util.DcepUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A custom verify code view. It manages multiple horizontal EditTexts.
 * Their number comes from the xml codeNum attribute whose default value is 6.
 */

public class DcepVerifyCodeView extends LinearLayout {

    /**
     * Boxes in on-screen order; list indexes drive every focus move and the order of the joined
     * code.
     */
    public List<EditText> codeEditTexts = new ArrayList<>();
    /**
     * Box count used when the codeNum attribute is absent.
     */
    public static final int CODE_LENGTH = 6;
    public InputCompleteListener inputCompleteListener;
    public IFirstCodeListener firstCodeListener;

    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public interface IFirstCodeListener {
        void onFirstInput();
    }

    public DcepVerifyCodeView(Context context) {
        // No boxes are created here; focusFirstEdit guards against the empty list this leaves.
        super(context);
    }

    public DcepVerifyCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    public DcepVerifyCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
    }

    public final void initViews(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        CodeTextWatcher codeTextWatcher = new CodeTextWatcher();
        FirstTextWatcher firstTextWatcher = new FirstTextWatcher();
        CodeFocusChangeListener focusListener = new CodeFocusChangeListener();
        // Rebuilt on each call, so the list holds only the boxes added by this pass.
        codeEditTexts = new ArrayList<>();
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DcepVerifyCodeView);
        int codeNum = a.getInt(R.styleable.DcepVerifyCodeView_codeNum, CODE_LENGTH);
        a.recycle();
        // A codeNum of zero or less creates no boxes.
        if (codeNum > 0) {
            for (int index = 0; index < codeNum; index++) {
                DcepCodeEditText editText = (DcepCodeEditText) LayoutInflater.from(context)
                        .inflate(R.layout.dcep_code_edittext, this, false);
                codeEditTexts.add(editText);
                editText.addTextChangedListener(codeTextWatcher);
                editText.setOnFocusChangeListener(focusListener);
                editText.setDelKeyEventListener(new DcepCodeEditText.OnDelKeyEventListener() {
                    @Override
                    public void onDelKeyPressed(DcepCodeEditText editText) {
                        // Only an empty box steps back; in a filled box the normal delete just
                        // removes its own character.
                        if (TextUtils.isEmpty(editText.getText().toString())) {
                            handleEmptyDelete(editText);
                        }
                    }
                });
                editText.setBackgroundResource((R.drawable.dcep_code_normal_bg));
                // Boxes after the first get a 9dp left gap. Inflating with this view as parent
                // yields LinearLayout params, which the MarginLayoutParams cast relies on.
                if (index > 0) {
                    MarginLayoutParams lp = (MarginLayoutParams) editText.getLayoutParams();
                    lp.leftMargin = DcepUtils.dpToPxRounded(getContext(), 9.0F);
                    addView(editText, lp);
                } else {
                    // Only the first box reports first input.
                    editText.addTextChangedListener(firstTextWatcher);
                    addView(editText);
                }
            }
        }
    }

    /**
     * Returns at the first empty box without notifying. For example, boxes 1,2,(empty),4,5,6
     * report nothing, while all six filled report "123456".
     */
    public final void checkInputComplete() {
        StringBuilder codeBuilder = new StringBuilder();
        for (EditText item : codeEditTexts) {
            String editText = item.getText().toString();
            if (TextUtils.isEmpty(editText)) {
                return;
            }
            codeBuilder.append(editText);
        }
        if (inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(codeBuilder.toString());
        }
    }

    /**
     * 清空EditText文本
     */
    public void clearAll() {
        // Each clear fires CodeTextWatcher with empty text, which ends in checkInputComplete
        // returning at the first empty box, so nothing is reported.
        for (EditText item : codeEditTexts) {
            item.getText().clear();
        }
    }

    /**
     * 清空前一个EditText并将焦点移至前一个
     */
    public final void handleEmptyDelete(EditText view) {
        // indexOf gives -1 for an unknown view and 0 for the first box; neither moves focus.
        int currIndex = codeEditTexts.indexOf(view);
        if (currIndex > 0) {
            codeEditTexts.get(currIndex - 1).setText("");
            codeEditTexts.get(currIndex - 1).requestFocus();
        }
    }

    /**
     * Focuses the first box and opens the soft keyboard; does nothing when no boxes exist.
     */
    public void focusFirstEdit() {
        if (codeEditTexts.size() == 0) {
            return;
        }
        codeEditTexts.get(0).requestFocus();
        DcepKeyboardHelper.showKeyboard(getContext());
    }

    public void setFirstCodeListener(IFirstCodeListener firstCodeListener) {
        this.firstCodeListener = firstCodeListener;
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }

    public class CodeTextWatcher extends SimpleTextWatcher {

        /**
         * One watcher serves every box, so s is the text of whichever box changed. The method
         * finds the target by focus rather than by the box itself.
         */
        @Override
        public void afterTextChanged(Editable s) {
            String code = s.toString();
            int length = code.length();
            int index = -1;
            // 1个字符显示在当前EditText,多个字符则显示在对应EditText
            if (length == 1) {
                // A single character advances focus from the focused box to the next one; the last
                // box keeps focus. With no focused box, the method returns before checking
                // completion.
                for (int i = 0; i < codeEditTexts.size(); i++) {
                    if (codeEditTexts.get(i).isFocused()) {
                        index = i;
                        break;
                    }
                }
                if (index < 0 || index > codeEditTexts.size() || TextUtils.isEmpty(s.toString())) {
                    return;
                }
                if (index + 1 < codeEditTexts.size()) {
                    codeEditTexts.get(index + 1).requestFocus();
                }
            } else if (code.length() > 1 && code.length() <= 6) {
                // Text of 2 to 6 characters, such as a pasted code, is first cleared from all
                // boxes and then spread one character per box. Each setText re-enters this watcher
                // with one character, which moves focus and runs checkInputComplete. So pasting
                // "123456" reports completion from the nested call for the last box. Other
                // lengths, including empty, go straight to checkInputComplete.
                for (EditText item : codeEditTexts) {
                    if (!TextUtils.isEmpty(item.getText().toString())) {
                        item.getText().clear();
                    }
                }
                for (int i = 0, len = Math.min(code.length(), codeEditTexts.size()); i < len; i++) {
                    // Characters beyond the box count are dropped so the index stays within the
                    // list.
                    EditText targetView = codeEditTexts.get(i);
                    targetView.setText(code.toCharArray(), i, 1);
                }
                for (int i = 0; i < codeEditTexts.size(); i++) {
                    String editText = codeEditTexts.get(i).getText().toString();
                    if (TextUtils.isEmpty(editText)) {
                        index = i;
                        break;
                    }
                }
                // When every box is filled, index stays -1 and the method returns here; completion
                // was already reported by the nested calls.
                if (index < 0 || index > codeEditTexts.size()) {
                    return;
                }
                codeEditTexts.get(index).requestFocus();
            }
            checkInputComplete();
        }
    }

    /**
     * 监听第一个键盘按键事件
     */
    public class FirstTextWatcher extends SimpleTextWatcher {
        @Override
        public void afterTextChanged(Editable s) {
            // Fires on every non-empty change of the first box, not just the very first one, so
            // retyping after clearAll reports again.
            if (!TextUtils.isEmpty(s.toString())) {
                if (firstCodeListener == null) {
                    return;
                }
                firstCodeListener.onFirstInput();
            }
        }
    }

    /**
     * 切换自定义焦点样式
     */
    public static class CodeFocusChangeListener implements OnFocusChangeListener {

        /**
         * Focused boxes and filled boxes use the activated background; only empty, unfocused boxes
         * revert to normal.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            EditText editView = (EditText) v;
            if (hasFocus) {
                editView.setBackgroundResource((R.drawable.dcep_code_activated_bg));
            } else {
                if (!TextUtils.isEmpty(editView.getText())) {
                    editView.setBackgroundResource((R.drawable.dcep_code_activated_bg));
                } else {
                    editView.setBackgroundResource((R.drawable.dcep_code_normal_bg));
                }
            }
        }
    }

    /**
     * No-op TextWatcher base, so the watchers above override only afterTextChanged.
     */
    public static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
