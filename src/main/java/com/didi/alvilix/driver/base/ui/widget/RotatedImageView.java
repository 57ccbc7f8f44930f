package com.didi.alvilix.driver.base.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * An image that keeps turning while it rotates: every cycle interval it turns by the rotate step
 * (in degrees), until stopped. The loading marks of the progress dialog and the Hummer indicator.
 */
public class RotatedImageView extends AppCompatImageView {

    private long cycleInterval = 50L;
    private int rotateStep = 10;
    private boolean rotating;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (!rotating) {
                return;
            }
            setRotation((getRotation() + rotateStep) % 360);
            postDelayed(this, cycleInterval);
        }
    };

    public RotatedImageView(Context context) {
        super(context);
    }

    public RotatedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCycleInterval(long cycleInterval) {
        this.cycleInterval = cycleInterval;
    }

    public void setRotateStep(int rotateStep) {
        this.rotateStep = rotateStep;
    }

    public void startRotation() {
        if (rotating) {
            return;
        }
        rotating = true;
        postDelayed(turn, cycleInterval);
    }

    public void stopRotation() {
        rotating = false;
        removeCallbacks(turn);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRotation();
        super.onDetachedFromWindow();
    }
}
