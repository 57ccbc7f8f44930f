/*
 * Records one gesture for a single pointer: its down point and time, each later move as a step
 * from the previous sample, and its lift point. recordDown must run first, because it sets the
 * last position and time that recordMove measures from; recordUp then decides whether the gesture
 * was a click.
 */
package com.garvilix.prism.monitor.touch;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.garvilix.prism.monitor.PrismMonitor;

import java.util.ArrayList;
import java.util.List;

/**
 * 点击事件记录（此处不考虑多指操作，仅记录首次触摸事件）
 */
public class TouchRecord {

    /**
     * Each step is relative to the previous sample, so adding up all the deltas gives the total
     * offset from the down point.
     */
    public class MoveTouch {
        public long timeDelta;
        public float deltaX;
        public float deltaY;
    }

    public int pointerId;
    public long downTime;
    public long lastTime;
    public long upTime;
    public float downX;
    public float downY;
    public float upX;
    public float upY;
    public float lastX;
    public float lastY;
    public boolean isClick; // 是否为点击操作
    public List<MoveTouch> moves;

    public boolean isLongPress() {
        // Needs a click by position and a hold longer than the system timeout; with a 500 ms
        // timeout, a 600 ms press inside the slop counts.
        return isClick && upTime - downTime > ViewConfiguration.getLongPressTimeout();
    }

    public void recordDown(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        pointerId = event.getPointerId(pointerIndex);
        lastTime = downTime = event.getDownTime();
        lastX = downX = event.getX(pointerIndex);
        lastY = downY = event.getY(pointerIndex);
    }

    public void recordMove(MotionEvent event) {
        if (moves == null) {
            moves = new ArrayList<>();
        }
        MoveTouch move = new MoveTouch();
        // Example: down at 1000 ms at (100,200) and a move at 1016 ms at (110,195) give timeDelta
        // 16, deltaX 10 and deltaY -5, and the last values become 1016 and (110,195).
        move.timeDelta = event.getEventTime() - lastTime;
        lastTime += move.timeDelta;

        int pointerIndex = event.getActionIndex();
        move.deltaX = event.getX(pointerIndex) - lastX;
        move.deltaY = event.getY(pointerIndex) - lastY;
        lastX += move.deltaX;
        lastY += move.deltaY;
        moves.add(move);
    }

    /**
     * Only the down and up points are compared, so a drag that comes back near its start still
     * counts as a click; each axis must differ by less than the slop.
     */
    public void recordUp(MotionEvent event) {
        upTime = event.getEventTime();
        int pointerIndex = event.getActionIndex();
        upX = event.getX(pointerIndex);
        upY = event.getY(pointerIndex);
        // 判断是否为点击操作
        isClick = Math.abs(downX - upX) < PrismMonitor.touchSlop
                && Math.abs(downY - upY) < PrismMonitor.touchSlop;
    }

}
