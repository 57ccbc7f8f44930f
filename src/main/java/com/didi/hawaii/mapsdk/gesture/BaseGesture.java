/*
 * Base for each gesture detector: it tracks the first two pointer positions, keeps copies of the
 * current and previous events, and passes each event to the subclass's onGestureEvent.
 * onTouchEvent calls processEvent, which updates this shared state before the subclass runs, so
 * subclasses can read points, events and timeDelta for the event at hand. Blocking checks read the
 * manager's exclusive groups and the in-progress state of every ProgressiveGesture the manager
 * owns.
 */
package com.didi.hawaii.mapsdk.gesture;

import android.content.Context;
import android.graphics.PointF;
import android.util.Pair;
import android.view.MotionEvent;

import androidx.annotation.UiThread;

import java.util.Iterator;
import java.util.Set;

@UiThread
public abstract class BaseGesture<L> {
    public static final int ACTION_MASK = 255;
    public static final int ACTION_POINTER_UP = 6;
    public static final int ACTION_POINTER_DOWN = 5;
    public final Context context;
    public final AndroidGesturesManager manager;
    public PointF currentPrimaryPoint = new PointF();
    public PointF currentSecondaryPoint = new PointF();
    public PointF previousPrimaryPoint = new PointF();
    public PointF previousSecondaryPoint = new PointF();
    public MotionEvent currentEvent;
    public MotionEvent previousEvent;
    public long timeDelta;
    public boolean gestureActive;
    public L listener;
    public boolean secondaryPointerLifted;
    public boolean enabled = true;

    public BaseGesture(Context context, AndroidGesturesManager manager) {
        this.context = context;
        this.manager = manager;
    }

    public final boolean processEvent(MotionEvent event) {
        if (event == null) {
            return false;
        } else {
            int pointerCount = event.getPointerCount();
            switch (event.getAction() & 255) {
                // Moves update current points only while two-finger tracking is active and no
                // pointer has lifted since the last pointer-down; index 1 is whichever pointer
                // sits at that index, not a fixed pointer id. Actions without a case here leave
                // the point state alone.
                case MotionEvent.ACTION_MOVE:
                    if (this.gestureActive && !this.secondaryPointerLifted) {
                        this.currentPrimaryPoint.set(event.getX(0), event.getY(0));
                        if (pointerCount > 1) {
                            this.currentSecondaryPoint.set(event.getX(1), event.getY(1));
                        }
                    }
                    break;
                case MotionEvent.ACTION_DOWN:
                    this.gestureActive = false;
                    break;
                // A new pointer-down snapshots the starting points into the previous fields and
                // restarts tracking, clearing the lifted flag.
                case ACTION_POINTER_DOWN:
                    this.previousPrimaryPoint.set(event.getX(0), event.getY(0));
                    if (pointerCount > 1) {
                        this.previousSecondaryPoint.set(event.getX(1), event.getY(1));
                    }

                    this.gestureActive = true;
                    this.secondaryPointerLifted = false;
                    break;
                case ACTION_POINTER_UP:
                    if (!this.secondaryPointerLifted) {
                        this.secondaryPointerLifted = true;
                    }
            }

            // The old previous copy is recycled, the current copy becomes the previous one, and a
            // fresh copy of the incoming event is kept, since the caller's event can be reused
            // after dispatch; the event returned by getCurrentEvent is therefore recycled on the
            // next call.
            if (this.previousEvent != null) {
                this.previousEvent.recycle();
                this.previousEvent = null;
            }

            if (this.currentEvent != null) {
                this.previousEvent = MotionEvent.obtain(this.currentEvent);
                this.currentEvent.recycle();
                this.currentEvent = null;
            }

            this.currentEvent = MotionEvent.obtain(event);
            // Time since the first-finger down: an event time of 1250 with a down time of 1000
            // gives 250.
            this.timeDelta = this.currentEvent.getEventTime() - this.currentEvent.getDownTime();
            return this.onGestureEvent(event);
        }
    }

    /**
     * Returns false when there is no listener or the detector is disabled, and true for gesture
     * type 3 regardless of groups. Otherwise it returns false as soon as an in-progress
     * ProgressiveGesture handles another type that shares an exclusive group with this one, and
     * true if none does. Example: with groups [{1, 2}] and gesture 1, an in-progress detector
     * handling 2 gives false; a gesture in no group gives true.
     */
    public boolean isBlockedByOther(int gesture) {
        if (this.listener != null && this.enabled) {
            if (gesture == 3) {
                return true;
            } else {
                Iterator groupIterator = this.manager.getExclusiveGroups().iterator();

                while (groupIterator.hasNext()) {
                    Set exclusiveGroup = (Set) groupIterator.next();
                    if (exclusiveGroup.contains(gesture)) {
                        Iterator groupedIterator = exclusiveGroup.iterator();

                        while (groupedIterator.hasNext()) {
                            Integer groupedGesture = (Integer) groupedIterator.next();
                            Iterator gestureIterator = this.manager.getGestures().iterator();

                            while (gestureIterator.hasNext()) {
                                BaseGesture otherGesture = (BaseGesture) gestureIterator.next();
                                if (otherGesture instanceof ProgressiveGesture
                                        && gesture != groupedGesture) {
                                    ProgressiveGesture progressiveGesture = (ProgressiveGesture) otherGesture;
                                    if (progressiveGesture.getHandledTypes().contains(groupedGesture) && progressiveGesture.isInProgress()) {
                                        return false;
                                    }
                                }
                            }
                        }
                    }
                }

                return true;
            }
        } else {
            return false;
        }
    }

    /**
     * After this, getPreviousPoint and getCurrentPoint return equal coordinates until a later move
     * updates the current points.
     */
    public void updatePreviousPoints() {
        this.previousPrimaryPoint.set(this.currentPrimaryPoint.x, this.currentPrimaryPoint.y);
        this.previousSecondaryPoint.set(this.currentSecondaryPoint.x, this.currentSecondaryPoint.y);
    }

    public Pair<String, Float> getNNClassification() {
        return this.manager.getNNClassification();
    }

    public MotionEvent getCurrentEvent() {
        return this.currentEvent;
    }

    public long getTimeDelta() {
        return this.timeDelta;
    }

    /**
     * Index 0 gives the primary point; any other index gives the secondary one.
     */
    public PointF getPreviousPoint(int pointerIndex) {
        return pointerIndex == 0 ? this.previousPrimaryPoint : this.previousSecondaryPoint;
    }

    public PointF getCurrentPoint(int pointerIndex) {
        return pointerIndex == 0 ? this.currentPrimaryPoint : this.currentSecondaryPoint;
    }

    public MotionEvent getPreviousEvent() {
        return this.previousEvent;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    /**
     * True when any ProgressiveGesture that handles type 1 or 2 is in progress, whichever detector
     * calls it.
     */
    public boolean hasActiveProgressive() {
        Iterator gestureIterator = this.manager.getGestures().iterator();

        while (gestureIterator.hasNext()) {
            BaseGesture gesture = (BaseGesture) gestureIterator.next();
            if (gesture instanceof ProgressiveGesture) {
                ProgressiveGesture progressiveGesture = (ProgressiveGesture) gesture;
                Set gestures = progressiveGesture.getHandledTypes();
                if ((gestures.contains(1) || gestures.contains(2)) && progressiveGesture.isInProgress()) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean onTouchEvent(MotionEvent event) {
        return this.processEvent(event);
    }

    public abstract boolean onGestureEvent(MotionEvent event);

    public void clearListener() {
        this.listener = null;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public boolean isNNEnabled() {
        return this.manager.isNNEnabled();
    }
}
