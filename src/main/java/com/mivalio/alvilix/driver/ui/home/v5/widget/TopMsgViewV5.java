/*
 * Shows a stack of top-of-screen messages (queue info, back-home, region price, notices) that
 * slides between an expanded Y and a folded Y, moved both by animation and by dragging a trigger
 * strip. Views, message lists, click listeners and flags for each type live in sparse arrays keyed
 * by the TYPE_ constants, and a registered queue view blocks normal messages. Adding a message
 * builds or reuses its view, then animateFold chooses a slide down, a fold up then down, or no
 * move for FLAG_HIDE. A slide down may arm a 15 second fold-up task on mHandler. Every fold goes
 * through animateToYWithInterpolator, which keeps one active ValueAnimator, and setFoldState
 * reports each state to an optional FoldStateListener.
 */
package com.mivalio.alvilix.driver.ui.home.v5.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.http.queue.model.QueueInfo;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.logic.home.model.MessageModel;
import com.mivalio.alvilix.driver.ui.home.TopMessageHost;

import java.util.ArrayList;
import java.util.List;

public class TopMsgViewV5 extends LinearLayout implements TopMessageHost {

    private static final String TAG = "TopMsgView";

    /**
     * Keys for every per-type sparse array below; display order comes from rebuildMessageList, not
     * from these values.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_QUEUE = 1;
    public static final int TYPE_BACK_HOME = 2;
    public static final int TYPE_REGION_PRICE = 3;
    public static final int TYPE_NOTICE = 4;

    /**
     * Bit flags stored per type in flagsById: FLAG_KEEP keeps the view expanded with no auto
     * fold-up, and FLAG_HIDE makes animateFold skip any movement.
     */
    public static final int FLAG_KEEP = 0x01;
    public static final int FLAG_HIDE = 0x02;

    /**
     * Static, so shared by every instance: isShowing follows onShow/onHide, and messageIndex goes
     * back to 0 whenever the message list is rebuilt or replaced.
     */
    static boolean isShowing;
    static int messageIndex;

    /**
     * Flattened list rebuilt from messagesById, with region price entries first and notices after.
     */
    final List<MessageModel> allMessages;
    Handler mHandler;
    ViewGroup messageContainer;
    final Runnable foldUpTask;

    /**
     * Expanded Y in pixels and the margin used by getMinY; they come from styled attributes with
     * defaults of 112 and 20 pixels, and stay 0 when no attributes are given.
     */
    private float maxTranslationY;
    private float triggerMargin;

    /**
     * Delay before the posted fold-up task runs after a slide down that keeps auto fold-up.
     */
    private final int FOLD_UP_DELAY_MS = 15 * 1000;
    private final int DISPLAY_DURATION_MS = 5 * 1000;

    private final SparseArray<View> viewsById;
    private final SparseArray<List<MessageModel>> messagesById;
    private final SparseArray<View.OnClickListener> clickListenersById;
    private final SparseIntArray flagsById;

    private LinearLayout foldTriggerView;
    /**
     * One of the FoldState values; set through setFoldState so the listener hears each change.
     */
    private int foldState = FoldState.STATE_HIDDEN;
    private ValueAnimator foldAnimator;
    /**
     * 1 once the current drag has gone more than 10 pixels below the touch-down point, else 0;
     * decides whether a release toggles or follows the drag direction.
     */
    private int hasMoved = 0;

    private FoldStateListener stateListener;

    private final Runnable showTask;

    public TopMsgViewV5(final Context context) {
        this(context, null);
    }

    public TopMsgViewV5(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMsgViewV5(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewsById = new SparseArray<>();
        messagesById = new SparseArray<>();
        clickListenersById = new SparseArray<>();
        flagsById = new SparseIntArray();
        allMessages = new ArrayList<>();
        // Bound to the looper of the constructing thread; every posted or delayed task of this
        // view runs there.
        mHandler = new Handler();
        showTask = new ShowMessageTask(this);
        foldUpTask = new FoldUpTask(this);

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TopMsg);
            triggerMargin = a.getDimension(R.styleable.TopMsg_top_msg_tool_bar_margin, 20);
            maxTranslationY = a.getDimension(R.styleable.TopMsg_top_msg_max_y, 112);
            a.recycle();
        }

        init(context);
    }

    final boolean hasQueueOrBackHomeMessage() {
        return viewsById.get(TYPE_QUEUE) != null || viewsById.get(TYPE_BACK_HOME) != null;
    }

    private void init(final Context context) {
        View v = inflate(context, R.layout.layout_top_msg_v5, this);
        messageContainer = (ViewGroup) v.findViewById(R.id.ll_msg_container);
        foldTriggerView = (LinearLayout) v.findViewById(R.id.ll_fold_trigger);
        // The trigger strip takes all touches and drags the whole view between getMinY and
        // maxTranslationY.
        foldTriggerView.setOnTouchListener(new FoldTouchListener());
    }

    private void scheduleFoldUp() {
        PLog.i(TAG, "Set fold up task after " + FOLD_UP_DELAY_MS);
        // Removing first keeps at most one pending fold-up, so each call restarts the 15 second
        // countdown.
        mHandler.removeCallbacks(foldUpTask);
        mHandler.postDelayed(foldUpTask, FOLD_UP_DELAY_MS);
    }

    private void foldUpThenDown(final boolean shouldKeep, final FoldCallback callback) {
        PLog.i(TAG, "foldUpThenDown.");
        // Slides to the folded Y, with a FoldUpThenDownListener built from the callback and
        // shouldKeep attached to that animation.
        animateToY(getMinY(), new FoldUpThenDownListener(this, callback, shouldKeep));
    }

    final void foldUp() {
        PLog.i(TAG, "foldUp.");
        animateToY(getMinY(), new FoldUpListener(this));
    }

    final void foldDown(boolean shouldKeep) {
        PLog.i(TAG, "foldDown.");
        // Slides to the expanded Y, then decides on auto fold-up: it is armed only when shouldKeep
        // stays true. Any stored flag carrying FLAG_KEEP turns it false; with no stored flags the
        // loop is skipped and shouldKeep keeps its incoming value.
        animateToY(maxTranslationY, new FoldDownListener(this));
        if (shouldKeep && flagsById.size() > 0) {
            for (int i = 0; i < flagsById.size(); i++) {
                if ((flagsById.valueAt(i) & FLAG_KEEP) != 0) {
                    PLog.i(TAG, "find flag with KEEP, ignore auto fold up.");
                    shouldKeep = false;
                    break;
                }
            }
        } else {
            PLog.i(TAG, "ignore auto fold up.");
        }

        if (shouldKeep) {
            scheduleFoldUp();
        } else {
            mHandler.removeCallbacks(foldUpTask);
        }
    }

    private void animateToY(final float toY, final Animator.AnimatorListener listener) {
        animateToYWithInterpolator(toY, listener, null);
    }

    private void animateToYWithInterpolator(final float toY, Animator.AnimatorListener listener, Interpolator interpolator) {
        // Listeners are removed before cancel so the replaced animation does not deliver its end
        // event to the old fold listener.
        if (foldAnimator != null) {
            foldAnimator.removeAllListeners();
            foldAnimator.removeAllUpdateListeners();
            foldAnimator.cancel();
        }
        // Starting from the current Y lets an animation continue from wherever a drag or an
        // earlier animation left the view.
        float startY = getY();
        ValueAnimator animator = ValueAnimator.ofFloat(startY, toY);
        animator.addUpdateListener(new FoldAnimatorUpdateListener(this));
        if (listener != null) {
            animator.addListener(listener);
        }
        if (interpolator != null) {
            animator.setInterpolator(interpolator);
        }
        foldAnimator = animator;
        // Every fold animation lasts 800 ms; animateToY is the only caller and passes no
        // interpolator, so the default one is used.
        animator.setDuration(800).start();
    }

    @Override
    public void onShow() {
        isShowing = true;
        // Posting defers showTask to the handler queue instead of running it inside this call.
        mHandler.post(showTask);
    }

    @Override
    public void onHide() {
        isShowing = false;
        // Both pending tasks are cancelled so nothing re-shows or folds the hidden view.
        setVisibility(View.GONE);
        mHandler.removeCallbacks(showTask);
        mHandler.removeCallbacks(foldUpTask);
    }

    public void setMessageClickListener(int type, View.OnClickListener listener) {
        View view = viewsById.get(type);
        if (view != null) {
            view.setOnClickListener(listener);
        }
        // Stored even when no view exists yet, so showTopMessage applies it to a view created
        // later.
        clickListenersById.put(type, listener);
    }

    public void addNoticeMessages(final List<MessageModel> models) {
        PLog.i(TAG, "addNoticeInfoMessage");
        // Null or empty lists are ignored; the given list object itself is stored as the notice
        // entry.
        if (models != null && models.size() > 0) {
            messagesById.put(TYPE_NOTICE, models);
            rebuildMessageList();
            // Removing before posting restarts showTask from the rebuilt list instead of queueing
            // a second run.
            mHandler.removeCallbacks(showTask);
            mHandler.post(showTask);
        }
    }

    public void addRegionPriceMessage(MessageModel model) {
        PLog.i(TAG, "addRegionPriceMessage");
        // A model without a title is dropped; a new one replaces any earlier region price entry.
        if (model != null && !TextUtils.isEmpty(model.title)) {
            List<MessageModel> models = new ArrayList<>();
            models.add(model);
            messagesById.put(TYPE_REGION_PRICE, models);
            rebuildMessageList();
            mHandler.removeCallbacks(showTask);
            mHandler.post(showTask);
        }
    }

    private void rebuildMessageList() {
        // Rotation restarts at the first entry; e.g. one region price and two notices give
        // allMessages [price, notice1, notice2].
        messageIndex = 0;
        allMessages.clear();
        if (messagesById.get(TYPE_REGION_PRICE) != null) {
            allMessages.addAll(messagesById.get(TYPE_REGION_PRICE));
        }
        if (messagesById.get(TYPE_NOTICE) != null) {
            allMessages.addAll(messagesById.get(TYPE_NOTICE));
        }
    }

    public void addBackHomeMessage(final MessageModel model) {
        PLog.i(TAG, "addBackHomeMessage");
        // A queue view takes priority, so back-home is ignored while one exists. Otherwise all
        // stored lists and shown views are dropped, and the text is shown with flag 0; the
        // container is then empty, so this leads to foldDown(true), which may arm auto fold-up.
        if (viewsById.get(TYPE_QUEUE) == null) {
            mHandler.removeCallbacks(showTask);
            messageIndex = 0;
            messagesById.clear();
            messageContainer.removeAllViews();
            showTopMessage(TYPE_BACK_HOME, model.title, 0);
        }
    }

    public void addQueueInfoMessage(@NonNull final QueueInfo queueInfo) {
        PLog.i(TAG, "addQueueInfoMessage");
        // Reuses the registered queue view so later updates refresh it in place.
        MapQueueMsgView queueMessageView = (MapQueueMsgView) viewsById.get(TYPE_QUEUE);
        if (queueMessageView == null) {
            queueMessageView = new MapQueueMsgView(getContext());
        }
        queueMessageView.updateQueueUp(queueInfo);
        // The queue view replaces every other child. FLAG_KEEP with no animation resolves to
        // foldDown(false), which cancels any pending fold-up. Its own flag is stored after
        // animateFold, so foldDown checks only earlier flags.
        messageContainer.removeAllViews();
        messageContainer.addView(queueMessageView);
        setVisibility(View.VISIBLE);
        animateFold(FLAG_KEEP, false, null);
        viewsById.put(TYPE_QUEUE, queueMessageView);
        flagsById.put(TYPE_QUEUE, FLAG_KEEP);
    }

    private void showTopMessage(final int type, @NonNull final CharSequence msg, final int flag) {
        PLog.i(TAG, "showTopMessage, id = " + type + ", msg = " + msg + ", flags = " + flag);

        // Normal messages never show while a queue view is registered.
        if (viewsById.get(TYPE_QUEUE) != null) {
            return;
        }

        MapNormalMsgView messageView = (MapNormalMsgView) viewsById.get(type);
        if (messageView == null) {
            messageView = new MapNormalMsgView(getContext());
        }
        messageView.setArrowVisible(type == TYPE_REGION_PRICE);
        // When something is already displayed, this view's text is not set and it is not added
        // here; the view and text go to a MessageClickListener passed as the callback of a fold up
        // then down.
        boolean hasShownMessage = (messageContainer.getChildCount() > 0);
        if (!hasShownMessage) {
            messageView.setContent(msg.toString());
            // A reused view may still have a parent, and addView rejects a child that already has
            // one.
            detachFromParent(messageView);
            messageContainer.addView(messageView);
        }
        setVisibility(View.VISIBLE);

        messageView.setOnClickListener(clickListenersById.get(type));
        MessageClickListener listener = new MessageClickListener(this, messageView, msg);
        animateFold(flag, hasShownMessage, listener);
        viewsById.put(type, messageView);
        flagsById.put(type, flag);

    }

    final void detachFromParent(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public void removeMessage(final int type) {
        PLog.i(TAG, "removeMessage, id = " + type);

        View msgView = viewsById.get(type);
        if (msgView != null) {
            viewsById.remove(type);
            messageContainer.removeView(msgView);
        }

        // Flags go even when no view existed, so a stale FLAG_KEEP no longer blocks auto fold-up.
        messagesById.delete(type);
        flagsById.delete(type);

        // An empty container hides the view. If the view is folded, its folded Y depends on its
        // height, so a LayoutChangeListener is attached to the view tree.
        if (messageContainer.getChildCount() == 0) {
            PLog.i(TAG, "Hide view.");
            setVisibility(View.GONE);
        } else if (foldState == FoldState.STATE_FOLDED) {
            ViewTreeObserver vto = getViewTreeObserver();
            // addOnGlobalLayoutListener throws on an observer that is no longer alive, hence the
            // check.
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new LayoutChangeListener(this));
            }
        }
    }

    public CharSequence getMessageText(int type) {
        CharSequence text = null;
        // Returns null when the type has no view or its view has no tv_msg_content.
        if (viewsById.get(type) != null) {
            TextView view = (TextView) viewsById.get(type).findViewById(R.id.tv_msg_content);
            if (view != null) {
                text = view.getText();
            }
        }
        return text;
    }

    /**
     * Animate fold state
     *
     * @param flag     See {@link #FLAG_KEEP} and {@link #FLAG_HIDE}
     * @param animated True to fold up first and then down again (foldUpThenDown)
     */
    private void animateFold(final int flag, final boolean animated, final FoldCallback callback) {
        // FLAG_HIDE stops all movement. Otherwise FLAG_KEEP makes shouldKeep false; e.g. flag 0
        // gives shouldKeep true and may arm auto fold-up, while flag 1 slides down and cancels any
        // pending fold-up.
        if ((flag & FLAG_HIDE) == 0) {
            boolean shouldKeep = (flag & FLAG_KEEP) == 0;
            if (animated) {
                foldUpThenDown(shouldKeep, callback);
            } else {
                foldDown(shouldKeep);
            }
        }
    }

    final float getMinY() {
        // Folded Y, e.g. maxTranslationY 112, height 300, margin 20 and trigger height 40 give 112
        // - 300 - 20 + 40 = -168.
        return maxTranslationY - getHeight() - triggerMargin + foldTriggerView.getHeight();
    }

    final void setFoldState(final int state) {
        this.foldState = state;
        if (stateListener != null) {
            // States outside FoldState produce no callback.
            switch (foldState) {
                case FoldState.STATE_HIDDEN:
                    stateListener.onReset();
                    break;
                case FoldState.STATE_EXPANDED:
                    stateListener.onExpanded();
                    break;
                case FoldState.STATE_FOLDED:
                    stateListener.onCollapsed();
                    break;
            }
        }
    }

    public View getMessageView(final int type) {
        return viewsById.get(type);
    }

    public void setOnStateChangeListener(final FoldStateListener listener) {
        this.stateListener = listener;
    }

    public void clearStateListener() {
        this.stateListener = null;
    }

    private class FoldTouchListener implements View.OnTouchListener {

        float downY;
        float rawY;
        float lastY;
        float deltaY;
        float minY;

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // Returns true for every event so the strip keeps receiving the rest of the gesture.
            switch (motionEvent.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // minY is read once per gesture, at touch-down, and used to clamp every move.
                    minY = getMinY();
                    handleDown(motionEvent);
                    break;
                case MotionEvent.ACTION_MOVE:
                    handleMove(motionEvent);
                    break;
                case MotionEvent.ACTION_UP:
                    handleUp(motionEvent);
                    break;
            }
            return true;
        }

        private void handleUp(final MotionEvent motionEvent) {
            rawY = motionEvent.getRawY();
            deltaY = rawY - downY;
            // A tap, or an upward drag, which never sets hasMoved, toggles by foldState. A
            // downward drag past 10 pixels follows the direction from touch-down to release; e.g.
            // down at 500 and up at 520 gives deltaY 20 and foldDown(false). Neither path arms
            // auto fold-up.
            if (hasMoved == 0) {
                if (foldState == FoldState.STATE_FOLDED) {
                    foldDown(false);
                } else {
                    foldUp();
                }
            } else {
                if (deltaY > 0) {
                    foldDown(false);
                } else if (deltaY < 0) {
                    foldUp();
                }
            }
        }

        private void handleMove(final MotionEvent motionEvent) {
            rawY = motionEvent.getRawY();
            // Moves by the change since the previous event and clamps to [minY, maxTranslationY],
            // so the view follows the finger without passing either end.
            deltaY = rawY - lastY;
            float newY = TopMsgViewV5.this.getY() + deltaY;
            if (newY < minY) {
                newY = minY;
            }
            if (newY > maxTranslationY) {
                newY = maxTranslationY;
            }
            TopMsgViewV5.this.setY(newY);
            lastY = rawY;
            // Only net downward travel from touch-down counts as a move.
            if (lastY - downY > 10) {
                hasMoved = 1;
            }
        }

        private void handleDown(final MotionEvent motionEvent) {
            downY = motionEvent.getRawY();
            lastY = downY;
            hasMoved = 0;
        }

    }

    /**
     * -1 hidden, 0 folded, 1 expanded; setFoldState dispatches them to the listener.
     */
    interface FoldState {
        int STATE_HIDDEN = -1;
        int STATE_FOLDED = 0;
        int STATE_EXPANDED = 1;
    }

    interface DisplayMode {
        int MODE_DEFAULT = 0;
        int MODE_ALTERNATE = 1;
    }

    /**
     * Passed to FoldUpThenDownListener through foldUpThenDown.
     */
    interface FoldCallback {
        void onFoldFinished();
    }

    /**
     * Concrete class with empty methods, so callers override only the transitions they need.
     */
    public static class FoldStateListener {

        public void onReset() {

        }

        public void onExpanded() {

        }

        public void onCollapsed() {

        }

    }

}
