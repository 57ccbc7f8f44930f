/*
 * An EditText that reports presses of the delete key to a listener. It wraps every input
 * connection, so deletions from soft keyboards are caught whether they arrive as key events or as
 * deleteSurroundingText calls. Both paths meet in sendKeyEvent, which notifies the listener on
 * each DEL key-down and then passes the event on unchanged.
 */
package com.garmetro.finance.dcep.view.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import androidx.annotation.RequiresApi;

/**
 * 重写该类是为了能监听delete按键点击事件
 */
@SuppressLint("AppCompatCustomView")
public class DcepCodeEditText extends EditText {

    /**
     * Optional listener; null means delete presses are only forwarded, not reported.
     */
    public DcepCodeEditText.OnDelKeyEventListener delKeyEventListener;

    public DcepCodeEditText(Context context) {
        super(context);
    }

    public DcepCodeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DcepCodeEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public DcepCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        // Every new input connection is wrapped, so keyboards that reconnect are still
        // intercepted.
        return new DcepCodeEditText.ZanyInputConnection(super.onCreateInputConnection(outAttrs), true, this);
    }

    /**
     * Keeps a reference to the owning field so the listener receives the box the key was pressed
     * in.
     */
    public class ZanyInputConnection extends InputConnectionWrapper {

        public DcepCodeEditText editText;

        public ZanyInputConnection(InputConnection target, boolean mutable, DcepCodeEditText editText) {
            super(target, mutable);
            this.editText = editText;
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            // Some soft keyboards delete through this call rather than key events. Synthesizing a
            // DEL key-down routes such deletions through sendKeyEvent, so the listener still
            // fires.
            sendKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            return super.deleteSurroundingText(beforeLength, afterLength);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Only ACTION_DOWN counts, so one press reports once rather than again on key-up.
            if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DEL) {
                if (DcepCodeEditText.this.delKeyEventListener != null) {
                    DcepCodeEditText.this.delKeyEventListener.onDelKeyPressed(editText);
                }
            }
            return super.sendKeyEvent(event);
        }
    }

    public void setDelKeyEventListener(DcepCodeEditText.OnDelKeyEventListener delKeyEventListener) {
        this.delKeyEventListener = delKeyEventListener;
    }

    public interface OnDelKeyEventListener {
        void onDelKeyPressed(DcepCodeEditText editText);
    }

}
