/*
 * A text field that reports soft-keyboard delete presses to a listener before the deletion is
 * applied. It swaps in an input connection wrapper that watches both ways a keyboard can delete: a
 * deleteSurroundingText call and a KEYCODE_DEL key event.
 */
package com.didi.payment.creditcard.china.unionpay;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 可监听软键盘删除键的输入框
 */
public class CreditCodeInputEditText extends AppCompatEditText {

    public OnDelKeyEventListener delKeyEventListener;

    public CreditCodeInputEditText(Context context) {
        super(context);
    }

    public CreditCodeInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CreditCodeInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Wraps whatever connection the base field creates, so normal typing still goes through.
        // Passing true lets the wrapper's target be replaced later with setTarget.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    public class ZanyInputConnection extends InputConnectionWrapper {
        /**
         * The field passed to the listener. It is the same outer field that supplies the listener.
         */
        public CreditCodeInputEditText editText;

        public ZanyInputConnection(InputConnection target, boolean mutable, CreditCodeInputEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Tells the listener about the delete directly, then lets the text deletion go
            // ahead.
            if (delKeyEventListener != null) {
                delKeyEventListener.onDelKey(editText);
            }
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only the key-down half is reported, so one press of delete gives one call instead of
            // one for down and one for up. The key event is forwarded in every case.
            if (event.getAction() == KeyEvent.ACTION_DOWN &&
                    event.getKeyCode() == KeyEvent.KEYCODE_DEL &&
                    delKeyEventListener != null) {
                delKeyEventListener.onDelKey(editText);
            }
            return super.sendKeyEvent(event);
        }
    }

    public interface OnDelKeyEventListener {
        void onDelKey(CreditCodeInputEditText codeInputEditText);
    }

    /**
     * Passing null stops the callbacks, since both delete paths check for null before calling.
     */
    public void setDelKeyEventListener(OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }
}
