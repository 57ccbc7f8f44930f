/*
 * Exposes map elements as virtual accessibility nodes of one host View, so a screen reader can
 * explore, focus and click them. Elements live in a map keyed by their node id. addElement and
 * removeElement change that map through posts to a main-looper Handler, while
 * createAccessibilityNodeInfo, performAction and findElementAt read it. Hover events reach
 * updateHoveredElement through onHoverEvent, which hit-tests element bounds and sends hover enter
 * and exit events; focus actions record focusedElement and send focus events through the view's
 * parent. Listeners registered in the constructor reset hover and focus state when accessibility
 * or touch exploration changes, and destroy unregisters them.
 */
package com.didi.hawaii.mapsdkv2.core.accessbility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.didi.hawaii.mapsdkv2.core.IAccessibilityElement;
import com.didi.hawaii.utils.HWSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccessibilityBridge extends AccessibilityNodeProvider {

    public static final String EMPTY_STRING = "";
    /**
     * Used both as the minimum gap between refreshes in scheduleRefresh and as a forward offset
     * that updateHoveredElement adds to lastRefreshTime.
     */
    public static final long HOVER_DELAY_MS = 1000L;
    public static final String MARKER = "marker";
    public static final String TAG = "AccessibilityBridge";

    /**
     * Set by performAction on a focus action and set to null by a clear-focus action,
     * clearFocusedElement and removeElement; createAccessibilityNodeInfo reads it to decide which
     * focus action a node offers.
     */
    public IAccessibilityElement focusedElement;
    /**
     * Compared by reference in updateHoveredElement, so hover events are sent only when the
     * element under the pointer changes.
     */
    public IAccessibilityElement hoveredElement;
    // Throttle timestamp for re-sending focus to the focused element.
    public long lastRefreshTime;
    @Nullable
    public OnAccessibilityChangeListener onAccessibilityChangeListener;
    @NonNull
    public final View view;
    @NonNull
    public final AccessibilityManager accessibilityManager;
    public boolean destroyed;
    public Handler handler;
    @RequiresApi(19)
    public final AccessibilityManager.TouchExplorationStateChangeListener touchExplorationStateChangeListener;
    public Runnable refreshRunnable;
    @NonNull
    public final ConcurrentHashMap<Integer, IAccessibilityElement> elements;
    public final AccessibilityManager.AccessibilityStateChangeListener accessibilityStateChangeListener;

    public interface OnAccessibilityChangeListener {
        void onAccessibilityChanged(boolean enabled, boolean touchExplorationEnabled);
    }

    public AccessibilityBridge(View view, Context context) {
        this.hoveredElement = null;
        this.focusedElement = null;
        this.elements = new ConcurrentHashMap<>();
        this.destroyed = false;
        // This listener runs once during construction at the call below, so handler and
        // refreshRunnable must be assigned before that call, or removeCallbacks would be called on
        // a null handler.
        this.accessibilityStateChangeListener = new AccessibilityManager.AccessibilityStateChangeListener() {
            @Override
            public void onAccessibilityStateChanged(boolean enabled) {
                if (AccessibilityBridge.this.destroyed) {
                    return;
                }
                // Drops any queued refocus so that it cannot run after the state change has
                // cleared focus.
                AccessibilityBridge.this.handler.removeCallbacks(AccessibilityBridge.this.refreshRunnable);
                // Hover is cleared only when accessibility turns off; focus is cleared on every
                // change.
                if (!enabled) {
                    AccessibilityBridge.this.clearHoveredElement();
                }
                AccessibilityBridge.this.clearFocusedElement();
                if (AccessibilityBridge.this.onAccessibilityChangeListener != null) {
                    AccessibilityBridge.this.onAccessibilityChangeListener.onAccessibilityChanged(enabled, AccessibilityBridge.this.accessibilityManager.isTouchExplorationEnabled());
                }
            }
        };
        // Starting at -1 lets the first scheduleRefresh pass its check: uptime minus -1 reaches
        // HOVER_DELAY_MS once the device has been up for about a second.
        this.lastRefreshTime = -1;
        this.handler = new Handler(Looper.getMainLooper());
        this.refreshRunnable = new Runnable() {
            @Override
            public void run() {
                AccessibilityBridge.this.refocusFocusedElement();
            }
        };
        this.view = view;
        this.accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // Applies the current state immediately. onAccessibilityChangeListener is still null at
        // this point, so no listener is notified during construction.
        this.accessibilityStateChangeListener.onAccessibilityStateChanged(this.accessibilityManager.isEnabled());
        this.accessibilityManager.addAccessibilityStateChangeListener(this.accessibilityStateChangeListener);
        // Does the same reset as the state listener, but reports the manager's enabled flag
        // together with the new touch-exploration flag.
        this.touchExplorationStateChangeListener = new AccessibilityManager.TouchExplorationStateChangeListener() {
            @Override
            public void onTouchExplorationStateChanged(boolean enabled) {
                if (AccessibilityBridge.this.destroyed) {
                    return;
                }
                AccessibilityBridge.this.handler.removeCallbacks(AccessibilityBridge.this.refreshRunnable);
                if (!enabled) {
                    AccessibilityBridge.this.clearHoveredElement();
                }
                AccessibilityBridge.this.clearFocusedElement();
                if (AccessibilityBridge.this.onAccessibilityChangeListener != null) {
                    AccessibilityBridge.this.onAccessibilityChangeListener.onAccessibilityChanged(AccessibilityBridge.this.accessibilityManager.isEnabled(), enabled);
                }
            }
        };
        this.touchExplorationStateChangeListener.onTouchExplorationStateChanged(this.accessibilityManager.isTouchExplorationEnabled());
        this.accessibilityManager.addTouchExplorationStateChangeListener(this.touchExplorationStateChangeListener);
    }

    /**
     * The event's source is the virtual child virtualViewId of the host view, so the service
     * attributes the event to that element and not to the view itself.
     */
    public final AccessibilityEvent obtainEvent(int virtualViewId, int eventType) {
        AccessibilityEvent obtain = AccessibilityEvent.obtain(eventType);
        obtain.setPackageName(HWSystem.getPackageName());
        obtain.setSource(this.view, virtualViewId);
        return obtain;
    }

    public void setAccessibilityChangeListener(@Nullable OnAccessibilityChangeListener onAccessibilityChangeListener) {
        this.onAccessibilityChangeListener = onAccessibilityChangeListener;
    }

    @Override
    @SuppressLint("NewApi")
    public AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // Ids with no element in the map, such as the host id, get a node that describes the host
        // view itself.
        IAccessibilityElement hotAreaByNodeId = this.elements.get(Integer.valueOf(virtualViewId));
        if (hotAreaByNodeId == null) {
            AccessibilityNodeInfo obtain = AccessibilityNodeInfo.obtain(this.view);
            this.view.onInitializeAccessibilityNodeInfo(obtain);
            return obtain;
        }
        RectF screenBound = hotAreaByNodeId.getScreenBound();
        // An element without bounds also falls back to the host view's node, because a virtual
        // node cannot be placed on screen without a rectangle.
        if (screenBound == null) {
            AccessibilityNodeInfo accessibilityNodeInfo = AccessibilityNodeInfo.obtain(this.view);
            this.view.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo);
            return accessibilityNodeInfo;
        }
        AccessibilityNodeInfo obtain2 = AccessibilityNodeInfo.obtain(this.view, virtualViewId);
        obtain2.setViewIdResourceName(EMPTY_STRING);
        obtain2.setPackageName(HWSystem.getPackageName());
        obtain2.setClassName("android.view.View");
        obtain2.setSource(this.view, virtualViewId);
        obtain2.setFocusable(true);
        obtain2.setClassName("android.widget.TextView");
        obtain2.setParent(this.view);
        // getScreenBound is treated as relative to the view and is shifted by the view's screen
        // position; fractions are cut off by the int casts. Example: with the view at (0, 200) and
        // bounds 10.7,50,60,100, the rect is (10, 250, 60, 300). The same rect is also given as
        // the bounds in the parent.
        int[] iArr = new int[]{0, 0};
        this.view.getLocationOnScreen(iArr);
        int screenX = iArr[0];
        int screenY = iArr[1];
        Rect rect = new Rect(((int) screenBound.left) + screenX, ((int) screenBound.top) + screenY, ((int) screenBound.right) + screenX, ((int) screenBound.bottom) + screenY);
        obtain2.setBoundsInParent(rect);
        obtain2.setBoundsInScreen(rect);
        obtain2.setVisibleToUser(true);
        obtain2.setEnabled(true);
        String touchableContent = hotAreaByNodeId.getTouchableContent();
        // A null or empty content becomes the empty string, so the click label and the content
        // description are never null.
        if (TextUtils.isEmpty(touchableContent)) {
            touchableContent = EMPTY_STRING;
        }
        obtain2.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, touchableContent));
        obtain2.setClickable(true);
        obtain2.setContentDescription(touchableContent);
        // Only the currently focused element offers clear-focus; every other element offers focus.
        if (this.focusedElement != null && this.focusedElement.getAccessNodeId() == virtualViewId) {
            obtain2.addAction(AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS);
        } else {
            obtain2.addAction(AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS);
        }
        return obtain2;
    }

    @Override
    public AccessibilityNodeInfo findFocus(int focus) {
        // Only accessibility focus is answered; input focus queries return null.
        if (focus == AccessibilityNodeInfo.FOCUS_ACCESSIBILITY && this.focusedElement != null) {
            // A fresh node is built on each query, so it reflects the element's current bounds and
            // content.
            return createAccessibilityNodeInfo(this.focusedElement.getAccessNodeId());
        }
        return null;
    }

    public void addElement(final IAccessibilityElement iAccessibilityElement) {
        if (iAccessibilityElement == null) {
            return;
        }
        // The put runs later on the main looper, in the same queue as removeElement's posts, so
        // adds and removes apply in call order. Until the post runs, the element cannot be
        // hit-tested or found by id.
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                AccessibilityBridge.this.elements.put(Integer.valueOf(iAccessibilityElement.getAccessNodeId()), iAccessibilityElement);
            }
        });
    }

    /**
     * performAction sends the focus-cleared event only while the element is still in the map;
     * focusedElement ends up null in either case.
     */
    public void clearFocusedElement() {
        if (this.focusedElement != null) {
            performAction(this.focusedElement.getAccessNodeId(), AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
        }
        this.focusedElement = null;
    }

    /**
     * When the pointer moves from A to B, a hover-enter event is sent for B, then a hover-exit
     * event for A, and B becomes hovered. When it moves onto empty space, only the exit for A is
     * sent.
     */
    public final void updateHoveredElement(float x, float y) {
        IAccessibilityElement element = findElementAt(x, y);
        if (element != this.hoveredElement) {
            if (element != null) {
                sendAccessibilityEvent(element.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_ENTER);
                // Drops only the queued refresh runnable; pending addElement and removeElement
                // posts are kept.
                this.handler.removeCallbacks(this.refreshRunnable);
                // Setting the timestamp one delay into the future blocks scheduleRefresh until now
                // + 2000 ms, because it needs uptime minus lastRefreshTime to reach 1000.
                this.lastRefreshTime = SystemClock.uptimeMillis() + HOVER_DELAY_MS;
            }
            if (this.hoveredElement != null) {
                sendAccessibilityEvent(this.hoveredElement.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            }
            this.hoveredElement = element;
        }
    }

    /**
     * Hover coordinates are relative to the view and are compared directly with the element
     * bounds, after both are cut to int. Where bounds overlap, the first match in the map's
     * unspecified iteration order wins.
     */
    public final IAccessibilityElement findElementAt(float x, float y) {
        for (Map.Entry<Integer, IAccessibilityElement> entry : this.elements.entrySet()) {
            IAccessibilityElement iAccessibilityElement = entry.getValue();
            // Elements without touchable content are skipped.
            boolean isEmpty = TextUtils.isEmpty(iAccessibilityElement.getTouchableContent());
            if (iAccessibilityElement.isAccessibilityEnable() && iAccessibilityElement.isVisible() && !isEmpty) {
                RectF screenBound = iAccessibilityElement.getScreenBound();
                if (screenBound != null && screenBound.contains((int) x, (int) y)) {
                    return iAccessibilityElement;
                }
            }
        }
        return null;
    }

    @Override
    public boolean performAction(int virtualViewId, int action, @Nullable Bundle arguments) {
        // Unknown ids return false, so focus actions on elements that were already removed do
        // nothing and send no event.
        IAccessibilityElement iAccessibilityElement = this.elements.get(Integer.valueOf(virtualViewId));
        if (iAccessibilityElement == null) {
            return false;
        }
        switch (action) {
            case AccessibilityNodeInfo.ACTION_CLICK:
                iAccessibilityElement.performHoverEventClick();
                return true;
            case AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS:
                // The focused event is sent even when the element already has focus;
                // refocusFocusedElement relies on this. The view is invalidated only when focus
                // goes from no element to one element.
                sendAccessibilityEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
                if (this.focusedElement == null) {
                    this.view.invalidate();
                }
                this.focusedElement = iAccessibilityElement;
                return true;
            case AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS:
                // Focus is cleared whatever element currently holds it, even when virtualViewId
                // names a different element.
                sendAccessibilityEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED);
                this.focusedElement = null;
                return true;
            default:
                return false;
        }
    }

    // Re-focuses the focused element at most once per HOVER_DELAY_MS.
    public void scheduleRefresh() {
        // Example: calls at t = 5000 (last -1) run, at t = 5400 are skipped, and at t = 6000 run
        // again. The timestamp is stored when the refresh is scheduled, even when it is only
        // posted from another thread.
        long uptimeMillis = SystemClock.uptimeMillis();
        if (uptimeMillis - this.lastRefreshTime >= HOVER_DELAY_MS) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                this.refreshRunnable.run();
            } else {
                this.handler.post(this.refreshRunnable);
            }
            this.lastRefreshTime = uptimeMillis;
        }
    }

    /**
     * Goes through performAction, so the element must still be in the map for the focused event to
     * be sent.
     */
    public final void refocusFocusedElement() {
        if (this.focusedElement != null) {
            performAction(this.focusedElement.getAccessNodeId(), AccessibilityNodeInfo.ACTION_ACCESSIBILITY_FOCUS, null);
        }
    }

    /**
     * Reports only the system's accessibility state, regardless of the destroyed flag.
     */
    public boolean isEnabled2() {
        return this.accessibilityManager.isEnabled();
    }

    /**
     * Returning false leaves the event to the caller; this happens when the bridge is destroyed,
     * touch exploration is off, or no element has been added yet.
     */
    public boolean onHoverEvent(MotionEvent motionEvent) {
        if (this.destroyed) {
            return false;
        }
        if (!this.accessibilityManager.isTouchExplorationEnabled()) {
            return false;
        }
        if (this.elements.isEmpty()) {
            return false;
        }
        // Hover move and enter update the hovered element; exit clears it.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_HOVER_MOVE:
            case MotionEvent.ACTION_HOVER_ENTER:
                updateHoveredElement(motionEvent.getX(), motionEvent.getY());
                return true;
            case MotionEvent.ACTION_HOVER_EXIT:
                clearHoveredElement();
                return true;
            default:
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("unexpected accessibility hover event: ");
                stringBuilder.append(motionEvent);
                return false;
        }
    }

    public final void clearHoveredElement() {
        if (this.hoveredElement != null) {
            sendAccessibilityEvent(this.hoveredElement.getAccessNodeId(), AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            this.hoveredElement = null;
        }
    }

    /**
     * Sends the exit event for the id it is given, not the hovered element's id, and only if an
     * element is hovered.
     */
    public final void exitHover(int virtualViewId) {
        if (this.hoveredElement != null) {
            sendAccessibilityEvent(virtualViewId, AccessibilityEvent.TYPE_VIEW_HOVER_EXIT);
            this.hoveredElement = null;
        }
    }

    /**
     * Checking here avoids obtaining an event when accessibility is off.
     */
    public final void sendAccessibilityEvent(int virtualViewId, int eventType) {
        if (this.accessibilityManager.isEnabled()) {
            sendEvent(obtainEvent(virtualViewId, eventType));
        }
    }

    public final void sendEvent(@NonNull AccessibilityEvent accessibilityEvent) {
        if (this.accessibilityManager.isEnabled()) {
            // The view must have a parent at this point, because the event is handed to the parent
            // to dispatch.
            this.view.getParent().requestSendAccessibilityEvent(this.view, accessibilityEvent);
        }
    }

    /**
     * From here on, both listener callbacks and onHoverEvent check the flag and return early.
     */
    public void destroy() {
        this.destroyed = true;
        setAccessibilityChangeListener(null);
        this.accessibilityManager.removeAccessibilityStateChangeListener(this.accessibilityStateChangeListener);
        this.accessibilityManager.removeTouchExplorationStateChangeListener(this.touchExplorationStateChangeListener);
    }

    public void removeElement(final IAccessibilityElement iAccessibilityElement) {
        if (iAccessibilityElement == null) {
            return;
        }
        // The id is read now, on the caller's thread, and the posted code uses it to send exit and
        // clear-focus events.
        final int nodeId = iAccessibilityElement.getAccessNodeId();
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                if (iAccessibilityElement == null) {
                    return;
                }
                // Comparison is by reference, so a different element object with the same id does
                // not count as the hovered one.
                if (iAccessibilityElement == AccessibilityBridge.this.hoveredElement) {
                    AccessibilityBridge.this.exitHover(nodeId);
                    AccessibilityBridge.this.hoveredElement = null;
                }
                if (iAccessibilityElement == AccessibilityBridge.this.focusedElement) {
                    // performAction with clear-focus sends the focus-cleared event, but only if the
                    // element is still in the map; it is removed only below, so the event is sent.
                    AccessibilityBridge.this.performAction(nodeId, AccessibilityNodeInfo.ACTION_CLEAR_ACCESSIBILITY_FOCUS, null);
                    AccessibilityBridge.this.focusedElement = null;
                }
                // Removal is by id, so it removes whichever element is stored under that id at
                // this moment.
                AccessibilityBridge.this.elements.remove(Integer.valueOf(iAccessibilityElement.getAccessNodeId()));
            }
        });
    }
}
