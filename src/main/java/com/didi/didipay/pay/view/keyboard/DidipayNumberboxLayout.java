/*
 * A row of BOX_COUNT digit boxes used for code entry. appendDigit fills the next box, deleteDigit
 * moves the cursor back, reset returns it to the first box, and a NumberBoxListener receives the
 * joined digits once the last box is filled. Which boxes are filled is not stored separately. It
 * is read from the boxes' states, and the last box in STATE_INPUT counts as the current position.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class DidipayNumberboxLayout extends LinearLayout {

    public NumberBoxListener listener;

    public static final int BOX_COUNT = 6;

    public DidipayNumberboxLayout(Context context) {
        super(context);
        initView();
    }

    public DidipayNumberboxLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Example with six boxes and boxes 0 to 2 filled: the current index is 2, so the digit goes
     * into box 3, which shows it, and box 4 starts blinking. With nothing filled, the index -1
     * moves to box 0.
     */
    public void appendDigit(String digit) {
        if (TextUtils.isEmpty(digit)) return;
        int currentIndex = getCurrentInputIndex();
        // 输入已经完成，不允许再输入，只能删除数字了
        if (currentIndex >= getChildCount() - 1) {
            if (listener != null) listener.onComplete(getCode());
            return;
        }

        // 将每一个输入框内赋值
        currentIndex++;
        DidipayNumberBoxView2 currentBox = (DidipayNumberBoxView2) getChildAt(currentIndex);
        currentBox.setValue(digit);
        currentBox.setState(DidipayNumberBoxView2.STATE_INPUT);
        if (currentIndex >= getChildCount() - 1) {
            // 输入完成
            if (listener != null) listener.onComplete(getCode());
            return;
        }

        DidipayNumberBoxView2 next = (DidipayNumberBoxView2) getChildAt(currentIndex + 1);
        next.setState(DidipayNumberBoxView2.STATE_BLINK);
    }

    /**
     * Box 0 blinks and the rest go plain. Only states change, so stored values stay until new
     * input overwrites them box by box.
     */
    public void reset() {
        for (int i = 0, len = getChildCount(); i < len; ++i) {
            DidipayNumberBoxView2 view = (DidipayNumberBoxView2) getChildAt(i);
            if (i == 0) {
                view.setState(DidipayNumberBoxView2.STATE_BLINK);
            } else {
                view.setState(DidipayNumberBoxView2.STATE_NORMAL);
            }
        }
    }

    /**
     * Example with boxes 0 to 2 filled: box 2 becomes the blinking cursor and boxes 3 to 5 go
     * plain, so the next digit rewrites box 2. With nothing filled the index is -1 and the call
     * does nothing.
     */
    public void deleteDigit() {
        int currentIndex = getCurrentInputIndex();
        int childCount = getChildCount();
        if (currentIndex < 0 || currentIndex >= childCount) return;
        for (int i = childCount - 1; i >= currentIndex; --i) {
            DidipayNumberBoxView2 view = ((DidipayNumberBoxView2) getChildAt(i));
            if (i == currentIndex) {
                view.setState(DidipayNumberBoxView2.STATE_BLINK);
            } else {
                view.setState(DidipayNumberBoxView2.STATE_NORMAL);
            }
        }
    }

    /**
     * Scans from the end, so it returns the highest filled index, or -1 when no box is filled.
     */
    private int getCurrentInputIndex() {
        for (int i = getChildCount() - 1; i >= 0; --i) {
            DidipayNumberBoxView2 child = ((DidipayNumberBoxView2) getChildAt(i));
            if (child.state == DidipayNumberBoxView2.STATE_INPUT) {
                return i;
            }
        }
        return -1;
    }

    public final void initView() {
        setOrientation(HORIZONTAL);
        for (int i = 0; i < BOX_COUNT; ++i) {
            DidipayNumberBoxView2 box = new DidipayNumberBoxView2(getContext());
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            params.leftMargin = 5;
            params.rightMargin = 5;
            box.setLayoutParams(params);
            // Only the first box starts blinking, which marks where the first digit goes.
            if (i == 0) box.setState(DidipayNumberBoxView2.STATE_BLINK);
            addView(box);
        }
    }

    /**
     * Joins each box's stored value in box order; appendDigit calls it once the last box is
     * filled.
     */
    private String getCode() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0, len = getChildCount(); i < len; ++i) {
            DidipayNumberBoxView2 item = (DidipayNumberBoxView2) getChildAt(i);
            sb.append(item.getValue());
        }
        return sb.toString();
    }

    public void setNumberBoxListener(NumberBoxListener l) {
        this.listener = l;
    }

    public interface NumberBoxListener {
        void onComplete(String code);
    }

}
