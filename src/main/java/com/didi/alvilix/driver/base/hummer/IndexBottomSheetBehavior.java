package com.didi.alvilix.driver.base.hummer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The bottom sheet of the staged panels: a sheet that moves between its two stages, collapsed
 * (its peek showing) and expanded, and tells when it starts to move to a stage and when it has
 * come to rest there, with the stage (the state it moves to) and the direction it moves in.
 */
public class IndexBottomSheetBehavior extends BottomSheetBehavior<View> {

    /** The sheet moves up, towards the expanded stage. */
    public static final int SLIDE_UP = 1;
    /** The sheet moves down, towards the collapsed stage. */
    public static final int SLIDE_DOWN = -1;

    private StageSlideStartListener stageSlideStartListener;
    private StageSlideStopListener stageSlideStopListener;
    private boolean settling;
    private int slideDirection;
    private int settleFromTop;

    public IndexBottomSheetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        watchStages();
    }

    /** The behaviour of a sheet laid out in a CoordinatorLayout with this behaviour. */
    public static IndexBottomSheetBehavior from(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof IndexBottomSheetBehavior)) {
            throw new IllegalArgumentException("The view is not associated with IndexBottomSheetBehavior");
        }
        return (IndexBottomSheetBehavior) behavior;
    }

    public void setStageSlideStartListener(StageSlideStartListener listener) {
        stageSlideStartListener = listener;
    }

    public void setStageSlideStopListener(StageSlideStopListener listener) {
        stageSlideStopListener = listener;
    }

    /**
     * Once the sheet settles (after a drag is let go, or on setState), its first move tells the
     * stage it goes to; reaching a stage ends the slide.
     */
    private void watchStages() {
        addBottomSheetCallback(new BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (newState == STATE_SETTLING) {
                    settling = true;
                    slideDirection = 0;
                    settleFromTop = bottomSheet.getTop();
                } else if (newState == STATE_EXPANDED || newState == STATE_COLLAPSED) {
                    boolean started = settling && slideDirection != 0;
                    settling = false;
                    if (started && stageSlideStopListener != null) {
                        stageSlideStopListener.onStageSlideStop(newState, slideDirection);
                    }
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                int top = bottomSheet.getTop();
                if (settling && slideDirection == 0 && top != settleFromTop) {
                    slideDirection = top < settleFromTop ? SLIDE_UP : SLIDE_DOWN;
                    if (stageSlideStartListener != null) {
                        stageSlideStartListener.onStageSlideStart(
                                slideDirection == SLIDE_UP ? STATE_EXPANDED : STATE_COLLAPSED, slideDirection);
                    }
                }
            }
        });
    }

    public interface StageSlideStartListener {
        void onStageSlideStart(int targetStage, int slideDirection);
    }

    public interface StageSlideStopListener {
        void onStageSlideStop(int targetStage, int slideDirection);
    }
}
