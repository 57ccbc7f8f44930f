/*
 * The same digit box as DidipayNumberBoxView, except that the cursor blink is driven by handler
 * messages instead of a self-posting Runnable. In the blink state, setState queues an MSG_BLINK
 * message. MyHandler toggles the cursor line each time it handles one and queues the next,
 * BLINK_DELAY_MS apart. Because the handler reaches the box only through a weak reference, a
 * pending message does not keep a discarded box alive. Detaching clears the queue, and attaching
 * again restarts the loop if the box is still meant to blink.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.didipay.R;

import java.lang.ref.WeakReference;

public class DidipayNumberBoxView2 extends LinearLayout {

    public static final int STATE_NORMAL = 0x01;

    public static final int STATE_BLINK = 0x02;
    public static final int STATE_INPUT = 0x03;
    public static final int BLINK_DELAY_MS = 500;
    public int state = STATE_NORMAL;

    public ImageView textImage;
    public View rootView;
    public TextView lineView;
    public MyHandler handler = new MyHandler(this);
    public String value;

    public static final int MSG_BLINK = 100;

    public DidipayNumberBoxView2(Context context) {
        super(context);
        initView();
    }

    public DidipayNumberBoxView2(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Every constructor inflates and binds the child views the same way.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public DidipayNumberBoxView2(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public DidipayNumberBoxView2(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }


    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_numberbox_item, this);
        rootView = findViewById(R.id.didipay_numberbox_root);
        textImage = (ImageView) findViewById(R.id.didipay_numberbox_item_text);
        lineView = (TextView) findViewById(R.id.didipay_numberbox_item_line);
    }

    /**
     * Passing null removes every message and callback queued on this handler. Because each blink
     * message queues the next, this ends the loop.
     */
    public final void stopBlink() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }


    public void setState(int state) {
        // Returns without storing the state if the layout's root view was not found.
        if (rootView == null) return;
        this.state = state;
        switch (state) {
            case STATE_NORMAL:
                lineView.setVisibility(View.GONE);
                stopBlink();
                textImage.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.didipay_numberbox_normal);
                break;
            case STATE_BLINK:
                lineView.setVisibility(View.VISIBLE);
                textImage.setVisibility(View.GONE);
                rootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                // Any pending blink is cleared first so that only one loop toggles the cursor.
                stopBlink();
                handler.scheduleBlink();
                break;
            case STATE_INPUT:
                lineView.setVisibility(View.GONE);
                stopBlink();
                textImage.setVisibility(View.VISIBLE);
                rootView.setBackgroundResource(R.drawable.didipay_numberbox_focus);
                break;
        }
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts only when the box was left in the blink state. stopBlink runs first so the
        // attach cannot add a second loop beside one still queued.
        if (state == STATE_BLINK && rootView != null) {
            stopBlink();
            handler.scheduleBlink();
        }
    }

    /**
     * The blink loop is stopped here; it is started again on reattach while the box is blinking.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopBlink();
    }

    public static class MyHandler extends Handler {

        public WeakReference<DidipayNumberBoxView2> owner;

        public MyHandler(DidipayNumberBoxView2 owner) {
            this.owner = new WeakReference<>(owner);
        }

        /**
         * Queues one MSG_BLINK for BLINK_DELAY_MS from now. Each handled message calls this again,
         * so a single call keeps the loop going until the queue is cleared.
         */
        public void scheduleBlink() {
            Message message = Message.obtain();
            message.what = MSG_BLINK;
            sendMessageDelayed(message, BLINK_DELAY_MS);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Once the owner box has been collected, the message is ignored and nothing
            // reschedules, so the loop ends there.
            if (msg.what == MSG_BLINK && owner != null && owner.get() != null) {
                // Example: with the line visible when the loop starts, the first message at 500 ms
                // hides it and the next at 1000 ms shows it.
                if (owner.get().lineView.getVisibility() == View.VISIBLE) {
                    owner.get().lineView.setVisibility(View.GONE);
                } else {
                    owner.get().lineView.setVisibility(View.VISIBLE);
                }

                scheduleBlink();
            }
        }

    }

}
