/*
 * Draws up to three translucent concentric circles that grow from a base radius to the largest
 * circle fitting the view, fading as they widen. onLayout derives the center, the outer limit and
 * the per-frame step. onDraw either freezes the rings at even spacing when paused or advances them
 * through refreshWaves. While playing, a frame that drew a ring requests the next frame at once,
 * and a frame that drew none resets the rings and waits 700 ms before the next cycle.
 */
package com.didi.sdk.numsecurity.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.didi.sdk.numsecurity.R;

import java.util.ArrayList;
import java.util.List;

public class RippleView extends View {
    private float mDefaultRadius;
    private float mCenterX;
    private float mCenterY;
    private float mMaxCircleRadius;

    private float mMaxIncreaseRadius;
    private float mDefaultIncreaseRadius;
    private final int mDefaultIncreaseHz = 40;
    private final int mResetTime = 700;
    private final float mDefaultAlpha = 0.1f;

    private Paint mPait;
    private List<Wave> mWaves;

    /**
     * Cleared whenever a ring is drawn; the playing branch of onDraw reads it to choose an
     * immediate redraw or a delayed reset, then sets it back to true.
     */
    private boolean mIsNeedReset = true;
    private boolean mIsPlayAnimation = false;
    /**
     * Color resource id, not a color value; init and setColor resolve it through getResources.
     */
    private int color_2 = R.color.ns_voip_white;

    public RippleView(Context context) {
        super(context);
        init();
    }

    public RippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RippleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setColor(int color){
        color_2 = color;
        mPait.setColor(getResources().getColor(color_2));
       postInvalidate();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public RippleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * onDraw keeps requesting frames only while mIsPlayAnimation is true.
     */
    public void playAnimation() {
        mIsPlayAnimation = true;
        isPaused = false;
        postInvalidateDelayed(mResetTime);
    }

    boolean isPaused=false;

    /**
     * No redraw is requested here, so the frozen rings appear on the next draw.
     */
    public void stopAnimation() {
        mIsPlayAnimation = false;
        isPaused=true;
    }

    /**
     * mDefaultRadius must be set before the rings are created, since each Wave copies it as its
     * starting radius; refreshWaves later enables the second and third rings in turn.
     */
    private void init() {
        mDefaultRadius = getResources().getDimension(R.dimen.ns_voip_avatar_width_height) / 2;
        mWaves = new ArrayList<>();
        Wave waveRoot = new Wave();
        waveRoot.isDraw = true;
        mWaves.add(waveRoot);
        mWaves.add(new Wave());
        mWaves.add(new Wave());
        mPait = new Paint();
        mPait.setColor(getResources().getColor(color_2));
        mPait.setAntiAlias(true);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mCenterX = getWidth() / 2;
        mCenterY = getHeight() / 2;
        mMaxCircleRadius = mCenterX > mCenterY ? mCenterY : mCenterX;

        mMaxIncreaseRadius = mMaxCircleRadius - mDefaultRadius;
        // Example: a 200 by 300 view with a 40 base radius gives a limit of 100, a growth range of
        // 60 and a step of 1.5 spread over 40 frames.
        mDefaultIncreaseRadius = mMaxIncreaseRadius / mDefaultIncreaseHz;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isPaused){
            setPausedWaves();
            for (Wave wave : mWaves) {
                if (wave.isDraw) {
                    mPait.setAlpha(getAlpha(wave));
                    canvas.drawCircle(mCenterX, mCenterY, wave.radius, mPait);
                }
            }
            return;
        }
        refreshWaves();
        for (Wave wave : mWaves) {
            if (wave.isDraw) {
                mPait.setAlpha(getAlpha(wave));
                canvas.drawCircle(mCenterX, mCenterY, wave.radius, mPait);
                mIsNeedReset = false;
            }
        }

        // reset的动画，invoke频次不一样
        if (mIsPlayAnimation) {
            if (!mIsNeedReset) {
                invalidate();
                mIsNeedReset = true;
            } else {
                postInvalidateDelayed(mResetTime);
                resetWaves();
            }
        }
    }

    private void refreshWaves() {
        if (mWaves.isEmpty()) {
            return;
        }
        int size = mWaves.size();
        // i is advanced inside the body so the next wave can be enabled
        for (int i = 0; i < size; ) {
            Wave wave = mWaves.get(i);
            if (++i < size) {
                // A ring past the midpoint of its range enables the next one; with a 40 base and a
                // 100 limit that happens at radius 70.
                if (isNextCircleCanbeDraw(wave)) {
                    mWaves.get(i).isDraw = true;
                }
            }

            // A ring at the limit is disabled but keeps its radius, so it stays hidden until
            // resetWaves.
            if (!wave.isDraw || wave.radius >= mMaxCircleRadius) {
                wave.isDraw = false;
            } else {
                wave.radius += mDefaultIncreaseRadius;
            }
        }
    }

    private void setPausedWaves(){
        // With a 40 base and a 100 limit the rings sit at 60, 80 and 100, and playing again
        // resumes from these radii.
        float pausedIncreaseRadius = (mMaxCircleRadius - mDefaultRadius) /3;
        if (mWaves.isEmpty()) {
            return;
        }
        int size = mWaves.size();
        for (int i=0 ;i<size;i++) {
            Wave wave = mWaves.get(i);

                if (wave!=null) {
                    wave.isDraw=true;
                    wave.radius = mDefaultRadius+(i+1)*pausedIncreaseRadius;
                }


        }
    }
    private boolean isNextCircleCanbeDraw(Wave wave) {
        if (wave == null) {
            return false;
        }
        return wave.radius >= (mDefaultRadius + mMaxIncreaseRadius / 2);
    }

    private int getAlpha(Wave wave) {
        // Alpha falls from 25 of 255 at the base radius to 0 at the limit; a ring at 70 in the
        // range 40 to 100 gets 12.
        return (int) ((1 - (wave.radius - mDefaultRadius) / mMaxIncreaseRadius) * 25.5f);
    }

    /**
     * The first ring is re-enabled so that the next cycle starts from one ring.
     */
    private void resetWaves() {
        if (mWaves.isEmpty()) {
            return;
        }
        for (int i = 0; i < mWaves.size(); ++i) {
            mWaves.get(i).reset();
            if (i == 0) {
                mWaves.get(i).isDraw = true;
            }
        }
    }

    private class Wave {
        public boolean isDraw = false;
        public float radius = mDefaultRadius;
        public float alpha = 0.7f;

        public void reset() {
            radius = mDefaultRadius;
            isDraw = false;
        }
    }

}
