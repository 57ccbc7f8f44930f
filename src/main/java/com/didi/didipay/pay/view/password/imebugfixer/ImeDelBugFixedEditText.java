/*
 * Routes soft-keyboard delete presses to a listener instead of letting the input connection edit
 * the text. onCreateInputConnection wraps the superclass connection in a ZanyInputConnection. That
 * wrapper turns a one-character backward deleteSurroundingText into a DEL key down/up pair and
 * sends both through its own sendKeyEvent. Once a listener is set, each DEL key-down is handed to
 * delKeyEventListener and consumed. Until setDelKeyEventListener is called, deletes behave as
 * usual.
 */
package com.didi.didipay.pay.view.password.imebugfixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * 改进部分输入法软删除按键失效的问题,
 * <p>
 * 解决此Bug 封装的类, 实际上 直接监控 SoftKey的删除事件就可以了
 */
public class ImeDelBugFixedEditText extends AppCompatEditText {
    /**
     * Null until setDelKeyEventListener is called; sendKeyEvent reads it on every DEL key-down.
     */
    public OnDelKeyEventListener delKeyEventListener;

    public ImeDelBugFixedEditText(Context context) {
        super(context);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImeDelBugFixedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // The mutable flag lets the wrapper's target be replaced later through setTarget.
        return new ZanyInputConnection(super.onCreateInputConnection(outAttrs), true);
    }


    public class ZanyInputConnection extends InputConnectionWrapper {

        public ZanyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Only a single character before the cursor is converted; calls such as (2, 0) or (0,
            // 1) go straight to the wrapped connection.
            if (beforeLength == 1 && afterLength == 0) {
                // Calls this wrapper's own sendKeyEvent so the override below sees the DEL. With a
                // listener, the down event is consumed and only the up event reaches the target.
                // Because of &&, the up event is not sent if the down event returns false.
                return sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                        KeyEvent.KEYCODE_DEL))
                        && sendKeyEvent(new KeyEvent(KeyEvent.ACTION_UP,
                        KeyEvent.KEYCODE_DEL));
            }

            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            if (event.getAction() == KeyEvent.ACTION_DOWN
                    && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                // With no listener, the DEL falls through to the wrapped connection, so the
                // character is still deleted.
                if (ImeDelBugFixedEditText.this.delKeyEventListener != null) {
                    ImeDelBugFixedEditText.this.delKeyEventListener.onDelKey();
                    // Returning true without forwarding means the text is left unchanged; the
                    // listener must apply the delete itself.
                    return true;
                }
            }
            return super.sendKeyEvent(event);
        }
    }

    /**
     * 设置删除监听
     */
    public void setDelKeyEventListener(OnDelKeyEventListener listener) {
        this.delKeyEventListener = listener;
    }


    /**
     * 定义软键盘删除事件回调
     */
    public interface OnDelKeyEventListener {
        /**
         * SoftKey 删除键回调
         */
        void onDelKey();
    }
}
