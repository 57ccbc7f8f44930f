/*
 * Row of single-character boxes for entering a code of codeLength characters, 4 unless set.
 * initViews inflates one CreditCodeInputEditText per character and sizes it from the screen width.
 * It also gives each box a CodeTextChangedListener and a delete-key handler. Typing moves focus
 * forward, delete in an empty box clears the previous box and moves focus back, and text of full
 * code length arriving in one box is spread over all boxes by setCode while the shared pasting
 * flag suppresses auto-advance. Once every box holds text, InputCompleteListener receives the
 * joined code. showErrorAndClear shakes the row, then empties it and notifies ClearCodeListener.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.animation.LinearInterpolator;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.didi.payment.creditcard.R;
import com.didi.sdk.util.TextUtil;

import java.util.ArrayList;
import java.util.List;

public class CodeInputView extends LinearLayout {
    public static final String TAG = "CodeInputView";
    public static final int DEFAULT_CODE_LENGTH = 4;
    public static final int SPACE_UNIT = 3;

    /**
     * Box height is width * 50 / 47, so a 94 px wide box is 100 px tall.
     */
    public static final int ASPECT_WIDTH = 47;
    public static final int ASPECT_HEIGHT = 50;

    /**
     * Ordered left to right. Rebuilt from scratch by initViews, so any per-box settings made
     * earlier are lost on rebuild.
     */
    public List<CreditCodeInputEditText> codeEditTexts;
    public InputCompleteListener inputCompleteListener;
    public ClearCodeListener clearCodeListener;
    public int codeLength;
    /**
     * True from the moment a full-length text arrives in one box until a watcher sees text of full
     * length again in afterTextChanged. While it is true, boxes do not advance focus one by one.
     */
    public boolean pasting;

    /**
     * No attributes are available here, so applyInputType is skipped and the boxes keep the
     * layout's input type.
     */
    public CodeInputView(Context context) {
        super(context);
        initViews(context, null);
    }

    /**
     * Loops to codeLength, but getCodeEditText returns null past the end of the list, so a
     * mismatch only skips boxes.
     */
    private void setCodeEditBackGround(int resId) {
        for (int i = 0; i < this.codeLength; i++) {
            AppCompatEditText currentCodeEdit = getCodeEditText(i);
            if (currentCodeEdit != null) {
                currentCodeEdit.setBackgroundResource(resId);
            }
        }
    }

    public CodeInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
        applyInputType(context, attrs);
    }

    public CodeInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs);
        applyInputType(context, attrs);
    }

    /**
     * Returning false keeps accessibility services from announcing the container, so each box's
     * own node text is read instead.
     */
    @Override
    public boolean isImportantForAccessibility() {
        return false;
    }

    /**
     * Each watcher holds the index of its box, so one class can serve every box.
     */
    public class CodeTextChangedListener implements TextWatcher {
        public int index;

        public CodeTextChangedListener(int index) {
            this.index = index;
        }

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // A single box normally holds one character. More than one means either a paste or a
            // keystroke into a box that was already filled.
            if ( s.length() > 1 ) {
                if ( s.length() == codeLength ) {
                    pasting = true;
                    CodeInputView.this.setCode(s.toString());
                } else {
                    // The box keeps only the newly typed character. With "3" in the box and "7"
                    // typed after it, the text is "37" with the cursor at 2 (the end), so the last
                    // character "7" is kept. Typed before it, the text is "73" with the cursor at
                    // 1, so the first character "7" is kept. Either setText call runs this watcher
                    // again with a one-character string.
                    boolean saveFirstNumber = (s.length() != codeEditTexts.get(index).getSelectionStart());
                    codeEditTexts.get(index).setText(s.subSequence(saveFirstNumber ? 0 : s.length() - 1, saveFirstNumber ? 1 : s.length()));
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty text is ignored, so clearing a box never moves focus or triggers completion.
            if ( index >= 0 && index <= codeEditTexts.size() && !TextUtil.isEmpty(s.toString()) ) {
                // During a paste, only the last box taking its single character focuses that box
                // and checks for completion. This gives one completion check per paste instead of
                // one per box.
                if ( pasting ) {
                    if ( index ==  codeLength - 1 && s.length() == 1 ) {
                        CreditCodeInputEditText last = codeEditTexts.get(codeLength - 1);
                        last.setSelection(s.length());
                        last.requestFocus();
                        notifyIfComplete();
                    }
                    if (s.length() == codeLength) {
                        pasting = false;
                    }
                } else {
                    // Focus moves to the next box if there is one. The last box keeps focus and
                    // only checks for completion.
                    if (index + 1 < codeLength) {
                        codeEditTexts.get(index + 1).requestFocus();
                    }
                    notifyIfComplete();
                }
            }
        }
    }

    /**
     * Returns at the first empty box. When all boxes are full it fires on every later edit that
     * leaves them full, not just once.
     */
    public final void notifyIfComplete() {

        for (CreditCodeInputEditText edit : codeEditTexts) {
            if (!hasText(edit)) {
                return;
            }
        }
        if (inputCompleteListener != null) {
            inputCompleteListener.onInputComplete(getCode());
        }
    }

    /**
     * Each setText("") runs the watchers, but afterTextChanged ignores empty text, so focus is set
     * here explicitly. At least one box must exist.
     */
    public void clearCode() {
        for (EditText edit : codeEditTexts) {
            edit.setText("");
        }
        codeEditTexts.get(0).requestFocus();
        if (clearCodeListener != null) {
            clearCodeListener.onClear();
        }
    }

    /**
     * Joins box texts in order. The result is shorter than codeLength while any box is empty.
     */
    public String getCode() {
        StringBuilder builder = new StringBuilder();
        for (EditText edit : codeEditTexts) {
            builder.append(edit.getText().toString());
        }
        return builder.toString();
    }

    /**
     * Returns null before the boxes are built or when the index is past the end.
     */
    public CreditCodeInputEditText getCodeEditText(int index) {
        if (codeEditTexts == null) {
            return null;
        } else {
            return index < codeEditTexts.size() ? codeEditTexts.get(index) : null;
        }
    }

    /**
     * Must run after initViews because it walks codeEditTexts. A missing attribute yields -1, and
     * only positive values are applied.
     */
    public final void applyInputType(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView);
        int inputType = typedArray.getInt(R.styleable.CodeInputView_android_inputType, -1);
        if (inputType > 0) {
            for (EditText edit : codeEditTexts) {
                edit.setInputType(inputType);
            }
        }
        typedArray.recycle();
    }

    /**
     * Sizing example with a 1080 px screen, padding 48, blur 6 and density 3: width = 1080 - 96 -
     * 12 = 972, border = 972 - 90 = 882, boxw = 882 / 6 = 147, and box height = 147 * 50 / 47 =
     * 156.
     */
    public final void initViews(Context context, AttributeSet attrs) {
        View parent = LayoutInflater.from(getContext()).inflate(R.layout.creditcard_login_unify_view_code_input, this);

        LinearLayout linearLayout = (LinearLayout)parent.findViewById(R.id.ll_code_layout);

        int padding = (int) context.getResources().getDimension(R.dimen.credit_login_unify_dimen_code_margin);
        int blur = (int) context.getResources().getDimension(R.dimen.credit_login_unify_dimen_code_blur);
        setPadding(padding, 0, padding, 0);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CodeInputView);
        // With null attrs, as when called from setCodeLength, the fallback applies. It keeps an
        // already-set positive codeLength, so a new length survives the rebuild; otherwise the
        // default of 4 is used.
        codeLength = typedArray.getInt(R.styleable.CodeInputView_CodeLength, codeLength > 0 ? codeLength : DEFAULT_CODE_LENGTH);
        typedArray.recycle();

        int width = LoginDisplayMetrics.getScreenWidth(context) - 2 * padding - 2 * blur;
        float border = width - LoginDisplayMetrics.getDensity(context) * 30.0f;
        // boxw always comes from dividing by 6, whatever codeLength is, so with fewer boxes the
        // spare width goes into the gaps.
        int boxw = (int) (border / 6.0f);

        codeEditTexts = new ArrayList<>();
        for (int i = 0; i < codeLength; i++) {
            final int next = i + 1;
            final View oneview = LayoutInflater.from(getContext()).inflate(R.layout.creditcard_login_unify_code_edit, null);
            final CreditCodeInputEditText editText = (CreditCodeInputEditText) oneview.findViewById(R.id.small_login_cod);
            editText.setContentDescription("s" + i);

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
            layoutParams.width = boxw;
            layoutParams.height = boxw * ASPECT_HEIGHT / ASPECT_WIDTH;
            layoutParams.weight = 1.0f;
            editText.setLayoutParams(layoutParams);
            editText.setVisibility(VISIBLE);
            editText.setAccessibilityDelegate(new AccessibilityDelegate() {
                @Override

                public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                    super.onInitializeAccessibilityNodeInfo(host, info);
                    // Announced text is built from the 1-based position next and the total
                    // codeLength.
                    info.setText("\u7b2c" + next + "\u4f4d\uff0c\u5171" + codeLength + "\u4f4d");
                }

            });

            codeEditTexts.add(editText);
            // Each box's wrapper is 2 * blur wider than the box itself, so the blur margin fits on
            // both sides.
            LinearLayout.LayoutParams codelp = new LinearLayout.LayoutParams(boxw + blur * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Default gap: ss = 3 * 3 - 6 = 3, so sss = 6 px in the example above.
            int ss = (int)(3 * LoginDisplayMetrics.getDensity(context) - blur);
            int sss = 2 * ss;
            // For four boxes the gap becomes (972 - 4 * 147) / 3 - 12 = 128 - 12 = 116 px in the
            // example. The last box gets no right margin.
            if (codeLength == 4) {
                sss = (width - codeLength * boxw) / (codeLength - 1) - (2 * blur); // four boxes: spread the remaining width evenly between them
            }
            if (i == codeLength - 1) {
                codelp.setMargins(0, 0, 0, 0);
            } else {
                codelp.setMargins(0, 0, sss, 0);
            }
            linearLayout.addView(oneview, codelp);
        }

        // Attach text and delete-key listeners to every box
        for (CreditCodeInputEditText editText : codeEditTexts) {
            // indexOf gives each watcher its box's position; the boxes are distinct objects, so
            // the indexes are 0 to codeLength - 1.
            editText.addTextChangedListener(new CodeTextChangedListener(codeEditTexts.indexOf(editText)));
            editText.setDelKeyEventListener(this::onDelKey);
        }
    }

    public final boolean hasText(EditText editText) {
        return !TextUtils.isEmpty(editText.getText().toString());
    }

    /**
     * Only an already-empty box steps back. Deleting a character from a filled box just empties
     * that box.
     */
    public final void onDelKey(CreditCodeInputEditText editText) {
        if (TextUtils.isEmpty(editText.getText().toString())) {
            moveToPreviousAndClear(editText);
        }
    }

    /**
     * Clears the previous box and focuses it. In the first box (index 0) nothing happens.
     */
    public final void moveToPreviousAndClear(CreditCodeInputEditText editText) {
        int curIndex = codeEditTexts.indexOf(editText);
        if (curIndex > 0) {
            codeEditTexts.get(curIndex - 1).setText("");
            codeEditTexts.get(curIndex - 1).requestFocus();
        }
    }

    /**
     * Error backgrounds show during the shake. On animation end the normal background returns and
     * clearCode empties the boxes and notifies ClearCodeListener.
     */
    public void showErrorAndClear() {
        setCodeEditBackGround(R.drawable.creditcard_login_unify_edit_error_layout_bg);
        animateShake(this, getTranslationX(), new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                setCodeEditBackGround(R.drawable.creditcard_login_unify_edit_layout_bg);
                clearCode();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    public final void animateShake(View target, float originalMarginX, final Animator.AnimatorListener listener) {
        // Keyframes run original, +20, original, -20, original over 200 ms.
        ObjectAnimator innerAnimator = ObjectAnimator.ofFloat(target, "translationX", originalMarginX, 20, originalMarginX, -20, originalMarginX);
        innerAnimator.setInterpolator(new LinearInterpolator());
        innerAnimator.setDuration(200);
        // A repeat count of 2 plays the cycle three times, about 600 ms, before the end callback.
        innerAnimator.setRepeatCount(2);
        innerAnimator.start();
        innerAnimator.addListener(listener);
    }

    //interface and setters
    public interface InputCompleteListener {
        void onInputComplete(String code);
    }

    public interface ClearCodeListener {
        void onClear();
    }

    public void setClearCodeListener(ClearCodeListener listener) {
        this.clearCodeListener = listener;
    }

    /**
     * Ignores null, empty or wrong-length codes. Each box gets one character, and each setText
     * runs that box's watcher. With pasting set, the watchers skip auto-advance, and the last box
     * takes focus and checks for completion.
     */
    public void setCode(String code) {
        if (TextUtils.isEmpty(code) || code.length() != (codeEditTexts.size())) {
            return;
        }
        for (int i = 0; i < codeEditTexts.size(); i++) {
            if (i < code.length()) {
                codeEditTexts.get(i).setText(code.substring(i, i + 1));
            } else {
                return;
            }
        }
    }

    public void setInputCompleteListener(InputCompleteListener inputCompleteListener) {
        this.inputCompleteListener = inputCompleteListener;
    }

    /**
     * Rebuilds only for a positive length that differs from the current one. removeAllViews drops
     * the old boxes with their watchers, and input type, digits and attribute settings are not
     * reapplied.
     */
    public void setCodeLength(int codeLength) {
        if (codeLength > 0 && codeLength != this.codeLength) {
            this.codeLength = codeLength;
            removeAllViews();
            initViews(getContext(), null);
        }
    }

    /**
     * Applies only to the boxes that currently exist; a later setCodeLength rebuild discards it.
     */
    public void setInputType(int inputType) {
        if (inputType > 0) {
            for (EditText edit : codeEditTexts) {
                edit.setInputType(inputType);
            }
        }
    }

    /**
     * Restricts each current box to the given characters; an empty string leaves the boxes
     * unchanged.
     */
    public void setDigits(String digits) {
        if (!digits.isEmpty()) {
            for (EditText edit : codeEditTexts) {
                edit.setKeyListener(DigitsKeyListener.getInstance(digits));
            }
        }
    }
}
