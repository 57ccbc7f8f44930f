package com.didi.nav.sdk.driver.psglocation;

import android.animation.Animator;
import android.animation.ValueAnimator;

public abstract class MarkerMovingUpdateListener implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener{

    /**
     * Android calls onAnimationEnd after onAnimationCancel, so this flag sends that end to
     * onMovingCancelled. It is reset on each start, so a reused listener reports each run on its own.
     */
    public boolean cancelled; //onAnimationCancel触发时，onAnimationEnd也会触发

    // 地图移动过程的回调(如果需要)
    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }

    @Override
    public void onAnimationStart(Animator animation) {
        cancelled = false;

    }
    /**
     * Exactly one of the two callbacks runs for each end.
     */
    @Override
    public void onAnimationEnd(Animator animation) {
        if(cancelled){
            onMovingCancelled();
        }else{
            onMovingFinished();
        }
    }
    @Override
    public void onAnimationCancel(Animator animation) {
        cancelled = true;
    }
    @Override
    public void onAnimationRepeat(Animator animation) {
    }


    /***
     * 移动完成后的回调
     */
    public abstract void onMovingFinished();

    /***
     * 移动取消后的回调
     */
    public abstract void onMovingCancelled();

}
