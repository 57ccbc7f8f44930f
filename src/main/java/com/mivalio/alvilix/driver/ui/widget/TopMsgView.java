/*
 * Shows temporary messages as a vertical stack of TextViews keyed by integer ids and moves the
 * whole view along Y between an expanded position maxY and a collapsed position from getMinY.
 * addOrUpdateMessage creates or refreshes a message and makes the view visible; removeMessage
 * drops one and hides the view once the container is empty, and both register layout listeners so
 * positioning can be redone once the new size is known. foldUp, foldDown and foldUpThenDown
 * animate through slideTo with listeners that receive this view, and foldDown also arms a
 * 15-second auto fold unless a message carries FLAG_KEEP. Touches on the fold trigger drag the
 * view by hand and then fold it, and dispatchState records the state and reports it to the
 * optional StateListener.
 */
package com.mivalio.alvilix.driver.ui.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivalio.alvilix.driver.R;
import com.mivalio.alvilix.driver.bridge.manager.log.PLog;
import com.mivalio.alvilix.driver.util.UiUtils;

/**
 * 顶部临时消息
 */
public class TopMsgView extends LinearLayout {

    private static final String TAG = "TopMsgView";
    //自动折叠时延
    private final int autoFoldDelay = 15 * 1000;

    /**
     * Expanded Y position in pixels from the attribute; stays 0 when the view is built without
     * attributes, as does marginToolBar.
     */
    private float maxY;

    private float marginToolBar;

    /**
     * Starts as HIDDEN (-1) and changes only through dispatchState; removeMessage and the touch
     * listener read it.
     */
    private int state = -1;

    interface StateValues {
        int HIDDEN = -1;
        int COLLAPSED = 0;
        int EXPANDED = 1;
    }

    //未指定 flag, 默认值。
    public static final int FLAG_NONE = 0;
    //存在 KEEP flag, Expanded 后不进行自动 Collapse 操作。
    public static final int FLAG_KEEP = 0x1;
    //存在 NO_ANIMATION flag, 更新文字后不等待布局完成再处理
    public static final int FLAG_NO_ANIMATION = 0x01 << 1;
    /**
     * Flags are bits and combine, for example FLAG_KEEP|FLAG_NO_ANIMATION = 3.
     */
    public static final int FLAG_HIGHLIGHT = 0x01 << 2;

    //未指定 ID，添加时自动分配
    public static final int ID_AUTO = -1;
    /**
     * Fixed ids stay below 10, where auto-assigned ids begin.
     */
    public static final int ID_ONE = 0x01;
    public static final int ID_TWO = 0x02;
    public static final int ID_THREE = 0x03;
    public static final int ID_FIVE = 0x05;

    /**
     * 带下箭头的消息 ID
     */
    public static final int ID_ARROW = 0X06;

    //存放 MsgView 以及其对应的 ID（主要用于 Remove 以及 Update 操作）
    private final SparseArray<TextView> messageViews = new SparseArray<>();

    //存放 OnClickListener（创建消息视图时进行设置）
    private final SparseArray<OnClickListener> clickListeners = new SparseArray<>();

    //消息对应的 Flags
    private final SparseIntArray messageFlags = new SparseIntArray();

    /**
     * Becomes 1 once a drag has gone more than 10 px below the touch-down point; each ACTION_DOWN
     * resets it.
     */
    private int touchMoved = 0;

    /**
     * Bound to the looper of the thread that constructs the view; it runs foldUpTask.
     */
    Handler mHandler = new Handler();

    private StateListener stateListener;

    /**
     * Strip whose touches drive dragging; its height also enters getMinY.
     */
    private LinearLayout foldTrigger;

    private ViewGroup messageContainer;

    /**
     * 折叠指令
     */
    interface FoldState {
        /**
         * 折叠
         */
        int FOLD_UP = 0;
        /**
         * 放下
         */
        int FOLD_DOWN = 1;
    }

    public TopMsgView(Context context) {
        this(context, null);
    }

    public TopMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //属性集,获取对应的定义
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TopMsg);
            // The tool-bar margin defaults to 20 and maxY to 112. getDimension returns these defaults
            // unconverted.
            marginToolBar = ta.getDimension(R.styleable.TopMsg_top_msg_tool_bar_margin, 20.0f);
            maxY = ta.getDimension(R.styleable.TopMsg_top_msg_max_y, 112.0f);
            ta.recycle();
        }
        init(context);
    }

    private void init(Context context) {
        //初始化一个Layout
        View layout = inflate(context, R.layout.layout_top_msg, this);
        // Messages go into this container rather than the view itself, so its child count decides
        // when the view hides.
        messageContainer = (ViewGroup) layout.findViewById(R.id.ll_msg_container);

        foldTrigger = (LinearLayout) layout.findViewById(R.id.ll_fold_trigger);

        //折叠触发区域的 TouchListener.
        foldTrigger.setOnTouchListener(new TriggerTouchListener());
    }


    /**
     * 设置自动折叠。15秒后执行
     */
    private void scheduleAutoFold() {
        // Removing first keeps at most one pending fold and restarts the 15000 ms window on every
        // call.
        PLog.i(TAG, "Set fold up task after " + autoFoldDelay);
        mHandler.removeCallbacks(foldUpTask);
        mHandler.postDelayed(foldUpTask, autoFoldDelay);
    }

    /**
     * 先折叠再放下。
     */
    final void foldUpThenDown(final boolean autoFold) {
        PLog.i(TAG, "foldUpThenDown.");

        // Slides to the collapsed position first; the listener holds autoFold for its follow-up
        // step.
        Animator.AnimatorListener listener = new FoldUpThenDownListener(TopMsgView.this, autoFold);
        //(目标Y值，以及监听)
        slideTo(getMinY(), listener);
    }

    final void foldUp() {
        PLog.i(TAG, "foldUp.");
        slideTo(getMinY(), new FoldUpListener(TopMsgView.this));
    }

    /**
     * 放下指令
     *
     * @param autoFold 进行自动折叠判断
     */
    final void foldDown(boolean autoFold) {
        PLog.i(TAG, "foldDown.");
        // The slide starts before the auto fold check, which only decides the timer.
        slideTo(maxY, new FoldDownListener(TopMsgView.this));

        // autoFold is cleared only by a KEEP flag and otherwise keeps its passed value, including
        // when no flags are stored; for example flags {1: 0, 2: FLAG_KEEP} turn it off.
        if (autoFold && messageFlags.size() > 0) {
            for (int i = 0; i < messageFlags.size(); i++) {
                //消息Flag位于 KEEP 位
                if ((messageFlags.valueAt(i) & FLAG_KEEP) != 0) {
                    PLog.i(TAG, "find flag with KEEP, ignore auto fold up.");
                    autoFold = false;
                    break;
                }

            }
        } else {
            PLog.i(TAG, "ignore auto fold up.");
        }
        //设置发送延时
        if (autoFold) {
            scheduleAutoFold();
        } else {
            // Cancels a fold armed by an earlier call, so a kept or manually opened view stays
            // expanded.
            mHandler.removeCallbacks(foldUpTask);
        }
    }

    /**
     * y表示目标Y轴值
     */
    private void slideTo(float y) {
        slideTo(y, null);
    }

    /**
     * 调整Y轴
     *
     * @param y        最后Y轴的值
     * @param listener 动画过程监听
     */
    private void slideTo(float y, Animator.AnimatorListener listener) {
        slideTo(y, listener, null);
    }

    /**
     * 滑动到指定 Y 值。
     *
     * @param y        目标Y值
     * @param listener 过程监听，可空。
     * @param atp      插值器，可空。
     */
    private void slideTo(float y, Animator.AnimatorListener listener, Interpolator atp) {
        // Starts from the current getY, so a slide begun mid-drag or mid-animation continues from
        // where the view is; the duration is 200 ms.
        ValueAnimator slider = ValueAnimator.ofFloat(getY(), y);
        //监听动画中Y轴的更新数据
        slider.addUpdateListener(new SlideUpdateListener(this));
        if (listener != null) {
            //从开始->结束的全过程，添加监听
            slider.addListener(listener);
        }

        if (atp != null) {
            //设置插值器
            slider.setInterpolator(atp);
        }

        slider.setDuration(200).start();
    }

    /**
     * 添加消息的点击监听事件。
     */
    public void setMessageClickListener(int id, OnClickListener l) {

        // Applied at once to an existing view, and stored so a view created later for this id
        // picks it up when it is created.
        TextView view = messageViews.get(id);
        if (view != null) {
            view.setOnClickListener(l);
        }
        clickListeners.put(id, l);

    }

    /**
     * 添加或更新消息。
     */
    public int addOrUpdateMessage(int id, CharSequence content, int flags) {

        PLog.i(TAG, "addOrUpdateMessage, id = " + id + ", msg = " + content + ", flags = " + flags);
        // An existing view is reused, so a second call with the same id changes only text and
        // flags.
        TextView v = messageViews.get(id);
        if (v == null) {
            // Inflated without attaching and added below, so stacking order follows creation
            // order.
            v = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_top_msg_text, messageContainer, false);

            //有下箭头的消息
            if (id == ID_ARROW) {
                v.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getResources().getDrawable(R.drawable.ic_top_msg_arrow), null);
            }

            v.setMinHeight(UiUtils.dipToPx(getContext(), 57));
            v.setGravity(Gravity.CENTER_VERTICAL);

            messageContainer.addView(v);

            // ID_AUTO is never stored as a key, so every call with it inflates a new view. Auto
            // ids start at 10, above the fixed ids; with two messages present the search starts at 12.
            if (id == View.NO_ID) {
                id = 10 + messageViews.size();
                while (messageViews.get(id) != null) {
                    id++;
                }
            }


            v.setOnClickListener(clickListeners.get(id));

            messageViews.put(id, v);
        }

        // Flags are stored or replaced before the content check; empty content then removes both
        // the view and its flags through removeMessage.
        messageFlags.put(id, flags);
        if (!TextUtils.isEmpty(content)) {
            updateText(v, content, flags);
            //将 view 显示
            setVisibility(VISIBLE);
        } else {
            // Null or empty content acts as a delete, even for a view created in this same call.
            removeMessage(id);
        }
        // For ID_AUTO this is the assigned id, which the caller needs for later updates or
        // removal.
        return id;
    }

    /**
     * 移除消息。移除 MsgViews 中的消息视图数据，移除 flags 中的数据，
     */
    public void removeMessage(final int viewId) {

        PLog.i(TAG, "removeMessage, id = " + viewId);
        // An unknown id removes nothing, yet the visibility check below still runs.
        TextView mv = messageViews.get(viewId);
        if (mv != null) {
            messageViews.remove(viewId);
            //移除消息容器中的TextView
            messageContainer.removeView(mv);
        }

        messageFlags.delete(viewId);

        if (messageContainer.getChildCount() == 0) {
            PLog.i(TAG, "Hide view.");
            //隐藏TopMsgView
            setVisibility(View.GONE);
        } else if (state == 0) {
            //移除后在布局完成时重新调整
            ViewTreeObserver vto = getViewTreeObserver();
            // The observer may have died, for example after the view detached; then no listener is
            // added.
            if (vto.isAlive()) {
                // While collapsed (state 0) the collapsed position depends on height, so
                // repositioning waits for the smaller layout to finish.
                vto.addOnGlobalLayoutListener(new RemoveMessageLayoutListener(this));
            }
        }

    }

    public CharSequence getMessageText(int id) {

        // Null when no message has this id.
        return messageViews.get(id) != null ? messageViews.get(id).getText() : null;
    }

    /**
     * 更新消息。
     */
    private void updateText(@NonNull TextView v, @NonNull CharSequence content, int flags) {

        // repeat records whether this text is already showing and is passed on to the layout
        // listener.
        boolean repeat = content.equals(v.getText());
        if (!repeat) {
            PLog.i(TAG, "text not changed.");
        }

        v.setText(content);

        //未设置 NO_ANIMATION 时，等布局完成后再处理
        if ((flags & FLAG_NO_ANIMATION) == 0) {
            // With FLAG_NO_ANIMATION no listener is added and the text changes in place.
            ViewTreeObserver vto = getViewTreeObserver();
            if (vto.isAlive()) {
                vto.addOnGlobalLayoutListener(new AddMessageLayoutListener(this, flags, repeat));
            }
        }
    }


    /**
     * 获取Y-min值
     */
    final float getMinY() {

        Log.e("TopMsgView && ", "getMinY { maxY: " + maxY + ", getHeight:" + getHeight() + ", mMarginToolBar" + marginToolBar + ", mBottomTrigger.getHeight" + foldTrigger.getHeight());
        // Places the trigger's top at maxY - marginToolBar; for maxY 112, height 300, margin 20
        // and trigger 40 this gives -168, so the view spans -168 to 132 and only the trigger strip
        // 92 to 132 lies below that line. It depends on current heights, so it is meaningful only
        // after layout.
        return maxY - getHeight() - marginToolBar + foldTrigger.getHeight();
    }


    /**
     * 处理状态
     */
    final void dispatchState(int state) {
        // The state is stored before notifying and even with no listener; a value outside the
        // three known ones is stored but not reported.
        this.state = state;
        if (stateListener != null) {
            switch (this.state) {
                case StateValues.COLLAPSED:
                    stateListener.onStateCollapsed();
                    break;
                case StateValues.EXPANDED:
                    stateListener.onStateExpanded();
                    break;
                case StateValues.HIDDEN:
                    stateListener.onStateHidden();
                    break;
            }
        }
    }

    private class TriggerTouchListener implements OnTouchListener {

        /**
         * downY is where the touch began and lastY the previous event, used for total and per-step
         * movement.
         */
        float downY;
        float lastY;
        float rawY;
        float deltaY;
        float minY;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            final int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // The lower bound is fixed at touch-down, so it does not shift during the drag
                    // even if the height changes.
                    minY = getMinY();
                    onTouchDown(event);
                    break;
                case MotionEvent.ACTION_UP:
                    onTouchUp(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    onTouchMove(event);
                    break;
                default:
                    break;
            }
            // Returning true for every event keeps the trigger receiving MOVE and UP after DOWN.
            return true;
        }

        private void onTouchUp(MotionEvent event) {
            rawY = event.getRawY();
            // Here deltaY is total travel since touch-down, unlike the per-event step in
            // onTouchMove.
            deltaY = rawY - downY;

            // A tap toggles: from COLLAPSED it unfolds, and from any other state, HIDDEN included,
            // it folds up.
            if (touchMoved == 0) {
                //未发生移动，按当前状态切换
                if (state == StateValues.COLLAPSED) {
                    foldDown(false);
                } else {
                    foldUp();
                }
            } else {
                //发生移动，按滑动方向处理
                if (deltaY > 0) {
                    foldDown(false);
                } else if (deltaY < 0) {
                    foldUp();
                }
            }
        }

        private void onTouchMove(MotionEvent event) {
            rawY = event.getRawY();
            deltaY = rawY - lastY;
            // Moves by the step since the last event, then clamps; for example with minY -168,
            // maxY 112, getY 100 and a 30 px step down, 130 is clamped to 112.
            float newY = getY() + deltaY;
            //不小于Y轴最小值
            if (newY < minY) {
                newY = minY;
            }
            if (newY > maxY) {
                //如果Y轴超过界限，取Y轴最大值
                newY = maxY;
            }
            setY(newY);
            lastY = rawY;
            //移动阈值超过10,则置1
            if (rawY - downY > 10) {
                touchMoved = 1;
            }
        }

        private void onTouchDown(MotionEvent event) {
            downY = event.getRawY();
            lastY = downY;
            touchMoved = 0;
        }
    }


    /**
     * //收缩
     */
    final Runnable foldUpTask = new FoldUpTask(this);

    //根据具体状态处理
    public static class StateListener {

        /**
         * Empty defaults so a listener overrides any subset of the three callbacks.
         */
        public void onStateExpanded() {

        }

        public void onStateHidden() {

        }

        public void onStateCollapsed() {

        }

    }

    /**
     * 获取弹出消息视图控件
     *
     * @param id 视图id号
     * @return 弹出消息视图控件
     */
    public View getMessageView(int id) {
        // The raw message view, or null for an unknown id.
        return messageViews.get(id);
    }

    /**
     * Holds a single listener; a new one replaces the old.
     */
    public void setOnStateChangeListener(StateListener listener) {
        this.stateListener = listener;
    }

    public void clearStateListener() {
        this.stateListener = null;
    }
}
