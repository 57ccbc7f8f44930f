/*
 * Owns one instance of each gesture detector, feeds every touch event to them in a fixed order,
 * and holds the state they consult: the exclusive groups of gesture types, the optional classifier
 * and the multi-finger flag. The constructor wires all detectors to this manager, then applies
 * options, which can change global thresholds in Constants before they are copied into the
 * detectors. Listeners are attached and cleared per detector through the set and reset methods.
 * The class is marked for the UI thread and does no locking of its own.
 */
package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.UiThread;

import com.map.gesture.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

@UiThread
public class AndroidGesturesManager {
    /**
     * Codes 0 to 12 equal the matching MotionEvent action values; ACTION_MASK keeps the low byte
     * of getAction(), which removes the pointer index bits.
     */
    public static final int GESTURE_ACTION_LIMIT = 14;
    public static final int ACTION_MASK = 255;
    public static final int ACTION_POINTER_DOWN_ALT = 5;
    public static final int ACTION_POINTER_UP_ALT = 6;
    public static final int ACTION_DOWN = 0;
    public static final int ACTION_UP = 1;
    public static final int ACTION_MOVE = 2;
    public static final int ACTION_CANCEL = 3;
    public static final int ACTION_OUTSIDE = 4;
    public static final int ACTION_POINTER_DOWN = 5;
    public static final int ACTION_POINTER_UP = 6;
    public static final int ACTION_HOVER_MOVE = 7;
    public static final int ACTION_SCROLL = 8;
    public static final int ACTION_HOVER_ENTER = 9;
    public static final int ACTION_HOVER_EXIT = 10;
    public static final int ACTION_BUTTON_PRESS = 11;
    public static final int ACTION_BUTTON_RELEASE = 12;
    public static final int ACTION_CODE_13 = 13;
    public final StandardGestureDetector standardDetector;
    public final StandardScaleGestureDetector scaleDetector;
    public final RotateGestureDetector rotateDetector;
    public final MoveGestureDetector moveDetector;
    public final ShoveGestureDetector shoveDetector;
    public final SidewaysShoveGestureDetector sidewaysShoveDetector;
    public final MultiFingerTapGestureDetector multiFingerTapDetector;
    /**
     * Sets the dispatch order for onTouchEvent and for the exclusivity scans in BaseGesture; the
     * constructor fills it, with the standard detector last.
     */
    public final List<BaseGesture> gestures = new ArrayList<>();
    public final List<Set<Integer>> exclusiveGroups = new ArrayList<>();
    public AndroidGestureOption options;
    /**
     * Set when a further finger goes down and cleared only by the next first-finger down, so it
     * stays true after the extra finger lifts, until a new touch sequence starts.
     */
    public boolean multiFingerActive = false;
    public NNGestureClassfy nnClassifier;

    public AndroidGesturesManager(Context context, AndroidGestureOption options) {
        this.rotateDetector = new RotateGestureDetector(context, this);
        this.scaleDetector = new StandardScaleGestureDetector(context, this);
        this.shoveDetector = new ShoveGestureDetector(context, this);
        this.sidewaysShoveDetector = new SidewaysShoveGestureDetector(context, this);
        this.multiFingerTapDetector = new MultiFingerTapGestureDetector(context, this);
        this.moveDetector = new MoveGestureDetector(context, this);
        this.standardDetector = new StandardGestureDetector(context, this);
        this.gestures.add(this.shoveDetector);
        this.gestures.add(this.rotateDetector);
        this.gestures.add(this.moveDetector);
        this.gestures.add(this.scaleDetector);
        this.gestures.add(this.sidewaysShoveDetector);
        this.gestures.add(this.multiFingerTapDetector);
        this.gestures.add(this.standardDetector);
        // With null options, no groups, classifier or threshold changes are applied, options stays
        // null and isNNEnabled returns false.
        if (options != null) {
            if (options.exclusiveGroups != null && options.exclusiveGroups.size() > 0) {
                this.exclusiveGroups.addAll(options.exclusiveGroups);
            }

            // Without the classifier, Constants.applyAlternateThresholds rewrites static
            // thresholds shared by every manager in the process; it runs before applyThresholds,
            // so that call already sees a rotate threshold of 6.8.
            if (options.nnClassifyEnabled) {
                this.nnClassifier = new NNGestureClassfy();
            } else {
                Constants.applyAlternateThresholds();
            }

            if (options.applyCustomThresholds) {
                this.applyThresholds();
            }

            this.options = options;
        }

    }

    public void setStandardGestureListener(StandardGestureDetector.StandardOnGestureListener listener) {
        this.standardDetector.setListener(listener);
    }

    public void setStandardScaleGestureListener(StandardScaleGestureDetector.StandardOnScaleGestureListener listener) {
        this.scaleDetector.setListener(listener);
    }

    public boolean isNNEnabled() {
        return this.options != null && this.options.nnClassifyEnabled;
    }

    /**
     * Returns null when no classifier was created, that is when options were null or
     * nnClassifyEnabled was false.
     */
    public Pair<String, Float> getNNClassification() {
        return this.nnClassifier != null ? new Pair<>(this.nnClassifier.getLabel(), this.nnClassifier.getScore()) : null;
    }

    public List<BaseGesture> getGestures() {
        return this.gestures;
    }

    public MoveGestureDetector getMoveDetector() {
        return this.moveDetector;
    }

    public MultiFingerTapGestureDetector getMultiFingerTapDetector() {
        return this.multiFingerTapDetector;
    }

    public List<Set<Integer>> getExclusiveGroups() {
        return this.exclusiveGroups;
    }

    public RotateGestureDetector getRotateDetector() {
        return this.rotateDetector;
    }

    public ShoveGestureDetector getShoveDetector() {
        return this.shoveDetector;
    }

    public SidewaysShoveGestureDetector getSidewaysShoveDetector() {
        return this.sidewaysShoveDetector;
    }

    public StandardGestureDetector getStandardDetector() {
        return this.standardDetector;
    }

    public StandardScaleGestureDetector getStandardScaleDetector() {
        return this.scaleDetector;
    }

    /**
     * Pushes fixed values into each detector by type; a MultiFingerTapGestureDetector matches both
     * the first and the last branch and gets span, movement and time thresholds. The scale span
     * comes from Constants.SCALE_SPAN_THRESHOLD, which stays 4 even after the alternate thresholds
     * set SPAN_THRESHOLD to 400, since it was copied when Constants loaded.
     */
    public final void applyThresholds() {
        Iterator gestureIterator = this.gestures.iterator();

        while (gestureIterator.hasNext()) {
            BaseGesture gesture = (BaseGesture) gestureIterator.next();
            if (gesture instanceof MultiFingerTapGestureDetector) {
                MultiFingerGesture multiFingerGesture = (MultiFingerGesture) gesture;
                multiFingerGesture.setSpanThresholdResource(R.dimen.dmap_defaultMutliFingerSpanThreshold);
            }

            if (gesture instanceof StandardScaleGestureDetector) {
                ((StandardScaleGestureDetector) gesture).setSpanThreshold(Constants.SCALE_SPAN_THRESHOLD);
            }

            if (gesture instanceof MoveGestureDetector) {
                ((MoveGestureDetector) gesture).setMoveThresholdResource(R.dimen.min_multi_move_distance);
            }

            // The delta threshold 20.0 equals Constants.DEFAULT_SHOVE_DISTANCE, and the multi-tap
            // time 150 below equals MULTI_TAP_TIMEOUT, but both are literals that do not follow
            // those constants.
            if (gesture instanceof ShoveGestureDetector) {
                ((ShoveGestureDetector) gesture).setPixelDeltaThresholdResource(R.dimen.dmap_defaultShovePixelThreshold);
                ((ShoveGestureDetector) gesture).setDeltaThreshold(20.0F);
                ((ShoveGestureDetector) gesture).setVerticalThresholdResource(R.dimen.dmap_shove_y_threshold);
            }

            if (gesture instanceof SidewaysShoveGestureDetector) {
                ((SidewaysShoveGestureDetector) gesture).setPixelDeltaThresholdResource(R.dimen.dmap_defaultShovePixelThreshold);
                ((SidewaysShoveGestureDetector) gesture).setDeltaThreshold(20.0F);
            }

            if (gesture instanceof MultiFingerTapGestureDetector) {
                ((MultiFingerTapGestureDetector) gesture).setMovementThresholdResource(R.dimen.dmap_defaultMultiTapMovementThreshold);
                ((MultiFingerTapGestureDetector) gesture).setTimeThreshold(150L);
            }

            if (gesture instanceof RotateGestureDetector) {
                ((RotateGestureDetector) gesture).setAngleThreshold(Constants.ROTATE_THRESHOLD);
            }
        }

    }

    /**
     * The classifier sees every event before the detectors do. Every detector then receives the
     * event, except that the standard detector skips move events while multiFingerActive is set,
     * so it sees no movement once a second finger has gone down in the current sequence. Detector
     * results are ignored and the method always returns true.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (this.nnClassifier != null) {
            this.nnClassifier.addEvent(event);
        }

        int action = event.getAction() & ACTION_MASK;
        if (action == ACTION_DOWN) {
            this.multiFingerActive = false;
        } else if (action == ACTION_POINTER_DOWN) {
            this.multiFingerActive = true;
        }

        Iterator gestureIterator = this.gestures.iterator();

        while (gestureIterator.hasNext()) {
            BaseGesture gesture = (BaseGesture) gestureIterator.next();
            // 多指按下后, 标准手势不处理移动事件
            if (gesture instanceof StandardGestureDetector && this.multiFingerActive && action == ACTION_MOVE) {
                continue;
            }

            gesture.onTouchEvent(event);
        }
        return true;
    }

    public void resetMoveListener() {
        this.moveDetector.clearListener();
    }

    public void resetMultiFingerTapListener() {
        this.multiFingerTapDetector.clearListener();
    }

    public void resetRotateListener() {
        this.rotateDetector.clearListener();
    }

    public void resetShoveListener() {
        this.shoveDetector.clearListener();
    }

    public void resetSidewaysShoveListener() {
        this.sidewaysShoveDetector.clearListener();
    }

    public void resetStandardListener() {
        this.standardDetector.clearListener();
    }

    public void resetStandardScaleListener() {
        this.scaleDetector.clearListener();
    }

    public void setMoveGestureListener(MoveGestureDetector.OnMoveGestureListener listener) {
        this.moveDetector.setListener(listener);
    }

    public void setMultiFingerTapGestureListener(MultiFingerTapGestureDetector.OnMultiFingerTapGestureListener listener) {
        this.multiFingerTapDetector.setListener(listener);
    }

    /**
     * Replaces the contents but keeps the same list object, so lists already obtained from
     * getExclusiveGroups see the new groups; a null argument makes addAll throw
     * NullPointerException.
     */
    public void setExclusiveGroups(List<Set<Integer>> groups) {
        this.exclusiveGroups.clear();
        this.exclusiveGroups.addAll(groups);
    }

    @SafeVarargs
    public final void setExclusiveGroupArray(Set<Integer>... groups) {
        this.setExclusiveGroups(Arrays.asList(groups));
    }

    public void setRotateGestureListener(RotateGestureDetector.OnRotateGestureListener listener) {
        this.rotateDetector.setListener(listener);
    }

    public void setShoveGestureListener(ShoveGestureDetector.OnShoveGestureListener listener) {
        this.shoveDetector.setListener(listener);
    }

    public void setSidewaysShoveGestureListener(SidewaysShoveGestureDetector.OnSidewaysShoveGestureListener listener) {
        this.sidewaysShoveDetector.setListener(listener);
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface GestureType {
    }
}
