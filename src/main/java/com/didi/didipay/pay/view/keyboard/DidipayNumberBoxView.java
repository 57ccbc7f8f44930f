/*
 * One digit box of a code entry row, with three looks chosen by setState: plain, focused with a
 * blinking cursor line, and focused showing the entered-digit image. The blink is a Runnable that
 * toggles the cursor's visibility and reposts itself on the view's handler every DELAY_MS. It
 * keeps running until stopBlink or release removes it. The digit itself is kept only as a string
 * in value, separate from what is drawn.
 */
package com.didi.didipay.pay.view.keyboard;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.didipay.R;

import java.lang.ref.WeakReference;

public class DidipayNumberBoxView extends LinearLayout {


    public static final int STATE_NORMAL = 0x01;
    public static final int STATE_BLINK = 0x02;
    public static final int STATE_INPUT = 0x03;
    public static final int DELAY_MS = 500;

    public int state = STATE_NORMAL;
    public ImageView textImage;
    public View rootView;

    public TextView lineView;
    public MyHandler handler = new MyHandler(this);
    /**
     * Example: when posted by setState with the line visible, the task hides the line at 500 ms,
     * shows it at 1000 ms, and keeps alternating.
     */
    public Runnable blinkTask = new Runnable() {
        @Override
        public void run() {
            if (lineView.getVisibility() == View.VISIBLE) {
                lineView.setVisibility(View.GONE);
            } else {
                lineView.setVisibility(View.VISIBLE);
            }
            handler.postDelayed(blinkTask, DELAY_MS);
        }
    };
    public String value;

    public DidipayNumberBoxView(Context context) {
        super(context);
        initView();
    }

    public DidipayNumberBoxView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }


    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.didipay_numberbox_item, this);
        rootView = findViewById(R.id.didipay_numberbox_root);
        textImage = (ImageView) findViewById(R.id.didipay_numberbox_item_text);
        lineView = (TextView) findViewById(R.id.didipay_numberbox_item_line);
    }

    /**
     * Removes pending runs of the blink task but keeps the handler and the task, so blinking can
     * be started again.
     */
    public final void stopBlink() {
        if (handler != null && blinkTask != null) {
            handler.removeCallbacks(blinkTask);
        }
    }


    /**
     * Unlike stopBlink, this also clears the handler and task references after removing pending
     * runs. stopBlink's null checks let it still be called afterwards.
     */
    public final void release() {
        if (handler != null && blinkTask != null) {
            handler.removeCallbacks(blinkTask);
            handler = null;
            blinkTask = null;
        }
    }

    public void setState(int state) {
        this.state = state;
        // Each state sets the cursor, the digit image and the background together, and only
        // STATE_BLINK leaves a task posted. An unknown value changes only the stored field.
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
                handler.postDelayed(blinkTask, DELAY_MS);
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
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /**
     * Holds its owner weakly and adds no message handling of its own; the blink task is posted
     * through it.
     */
    public static class MyHandler extends Handler {

        public WeakReference<DidipayNumberBoxView> owner;

        public MyHandler(DidipayNumberBoxView owner) {
            this.owner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

        }

    }

}
