/*
 * Queues position-and-heading segments for one map marker and plays them one after another on the
 * main thread. addKeyPoints turns anchor points into chained segments, plus a final turn-in-place
 * segment, and posts MSG_DISTRIBUTE. distributeDuration prunes jittery and short segments, splits
 * totalDuration among the remaining segments by distance and posts MSG_START_NEXT.
 * startNextAnimation dequeues one segment into moveAndRotateTo, whose end listener posts
 * MSG_FINISH_STEP, which clears busy and starts the next segment. The queue is guarded by
 * synchronizing on animParams itself, and marker pose changes by the lock array.
 */
package com.didi.hawiinav.core.animation;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.didi.map.common.utils.TransformUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.map.outer.model.animation.AlphaAnimation;
import com.didi.map.outer.model.animation.Animation;
import com.didi.map.outer.model.animation.AnimationSet;
import com.didi.map.outer.model.animation.RotateAnimation;
import com.didi.map.outer.model.animation.TranslateAnimation;

import java.util.ArrayList;
import java.util.List;

/* package */class NavMultiPointAnimation {
    //起点就是用户目前点，如果没有途经点，那么终点就是下一个经纬
    //动画参数，仅在NavMultiPointAnimation类使用
    public class AnimParam {
        /**
         * Start pose: the previous segment's end or, for the first new segment, the playing
         * segment's end or the marker's own pose.
         */
        public LatLng startPosition;
        public float startAngle;
        /**
         * endAngle is the travel bearing from start to end, except on the trailing turn segment,
         * which uses the last key point's bearing.
         */
        public LatLng endPosition;
        public float endAngle;

        //该段动画的距离
        public float distance;

        //一次动画内是否需要进行转向动画
        public boolean needsRotation;

        /**
         * Milliseconds for this segment, set by distributeDuration in proportion to distance; a
         * zero-distance segment gets zero, which moveAndRotateTo applies instantly.
         */
        public int duration;

        /**
         * Private, so segments are created only by the enclosing class.
         */
        private AnimParam() {
        }
    }

    /**
     * All three messages are handled on the main looper, so queue steps run one at a time even
     * when key points arrive from other threads.
     */
    public class AnimHandler extends Handler {
        //开始下一段动画
        public final static int MSG_START_NEXT = 1;
        //结束一段动画（或者是主动sendMessage）
        public final static int MSG_FINISH_STEP = 2;
        //重新计时
        public final static int MSG_DISTRIBUTE = 3;

        public AnimHandler() {
            super(Looper.getMainLooper());
        }

        public void handleMessage(Message message) {
            switch (message.what) {
                case MSG_START_NEXT:
                    startNextAnimation();
                    break;
                case MSG_FINISH_STEP:
                    // busy must be cleared first; otherwise startNextAnimation would return at
                    // once and the queue would stall.
                    setBusy(NavMultiPointAnimation.this, false);
                    //取出一段动画后执行
                    synchronized (getAnimParams(NavMultiPointAnimation.this)) {
                        if (getAnimParams(NavMultiPointAnimation.this).size() > 0) {
                            startNextAnimation();
                        }
                    }
                    break;
                case MSG_DISTRIBUTE:
                    distributeDuration();
                    break;

            }
        }
    }

    /**
     * Target of all animations; addKeyPoints ignores input while this is null, and the per-segment
     * methods then finish the step immediately.
     */
    public Marker marker;
    //整个动画总时长
    public int totalDuration = 10000;
    /**
     * Created in the constructor and bound to the main looper, so the object may be constructed on
     * any thread.
     */
    public AnimHandler handler;
    /**
     * Zero-length array used only as a monitor around reads and writes of the marker's position
     * and angle.
     */
    public byte[] lock = new byte[0];
    /**
     * Pending segments, head first; the segment being played has already been removed and is kept
     * in currentParam.
     */
    public List<AnimParam> animParams = new ArrayList<AnimParam>();

    /**
     * Set by startNextAnimation when it takes a segment and cleared when MSG_FINISH_STEP is
     * handled, so at most one segment animates at a time.
     */
    public boolean busy = false;

    //当前执行的一段动画参数
    public AnimParam currentParam = null;
    /**
     * Set by reset and consumed by the next dequeued segment, which is then placed at its end pose
     * without animating.
     */
    public boolean resetPending = false;

    /**
     * 初始化方法
     *
     * @param m 要执行动画的目标
     */
    public NavMultiPointAnimation(Marker m) {
        super();
        this.handler = new AnimHandler();
        marker = m;
    }

    /**
     * Takes effect at the next distributeDuration; durations already assigned to queued segments
     * are kept until then.
     */
    public void setDurationValue(int duration) {
        this.totalDuration = duration;
    }

    public void reset() {
        synchronized (animParams) {
            // Only queued segments are dropped; the one currently animating runs to its end.
            animParams.clear();
            this.resetPending = true;
        }
    }

    public final void moveTo(final LatLng targetPoint, int duration) {
        // Invalid input still posts MSG_FINISH_STEP, so the handler clears busy and the queue
        // keeps moving.
        if (targetPoint == null || marker == null || duration <= 0) {
            sendMessage(AnimHandler.MSG_FINISH_STEP);
            return;
        }
        // 动画集合：平移动画与透明度动画叠加
        AnimationSet animationSet = new AnimationSet(true);
        final TranslateAnimation transAni = new TranslateAnimation(targetPoint);
        AlphaAnimation alphaAni = new AlphaAnimation(1f, 1f);
        animationSet.addAnimation(transAni);
        animationSet.addAnimation(alphaAni);
        animationSet.setDuration(duration);
        marker.setAnimation(animationSet);

        Animation.AnimationListener aniListener = new Animation.AnimationListener() {
            // Only the first end callback completes the step, so a repeated callback cannot post a
            // second MSG_FINISH_STEP.
            private boolean finished = false;

            public void onAnimationStart() {
            }

            public void onAnimationEnd() {
                if (finished) return;
                finished = true;
                synchronized (getLock(NavMultiPointAnimation.this)) {
                    // The listener is detached before the final position is written, so the next
                    // segment installs its own listener on a clean marker.
                    getMarker(NavMultiPointAnimation.this).setAnimationListener(null);
                    // 由于thread问题，可能会多次进入以下逻辑
                    getMarker(NavMultiPointAnimation.this).setPosition(targetPoint);
                }
                //向handler发送本次动画已经执行完毕的消息，这样就可以再次调用这个方法了
                postStep(NavMultiPointAnimation.this, AnimHandler.MSG_FINISH_STEP);
            }
        };
        marker.setAnimationListener(aniListener);
        marker.startAnimation();
    }

    /**
     * Turns first and then translates: the rotation takes 4 ms per degree of wrapped turn, and
     * moveTo gets whatever is left of duration.
     */
    public final void rotateAndMoveTo(final LatLng targetPoint, final float targetAngle, final int duration) {
        if (targetPoint == null || marker == null || duration <= 0) {
            sendMessage(AnimHandler.MSG_FINISH_STEP);
            return;
        }

        float curAngle = 0f;
        synchronized (getLock(NavMultiPointAnimation.this)) {
            curAngle = marker.getRotateAngle();
        }
        // With both angles at zero no turn is needed, so the whole duration goes to the
        // translation.
        if (curAngle == 0 && targetAngle == 0) {
            marker.setRotateAngle(targetAngle);
            moveTo(targetPoint, duration);
            return;
        }
        float angleDelta = NavAnimateUtil.getAngleDelta(curAngle, targetAngle);
        // Example: turning from 350 to 10 degrees, getAngleDelta gives -20, so the turn takes 80
        // ms.
        int rotateDuration = 4 * Math.abs(((int) angleDelta));
        RotateAnimation rotateAnimation = new RotateAnimation(curAngle, targetAngle, 0, 0, -1);
        AlphaAnimation alphaAni = new AlphaAnimation(1f, 1f);
        AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(rotateAnimation);
        animationSet.addAnimation(alphaAni);
        animationSet.setDuration(rotateDuration);
        marker.setAnimation(animationSet);
        final int finalRotateDuration = rotateDuration;
        Animation.AnimationListener aniListener = new Animation.AnimationListener() {
            private boolean finished = false;

            public void onAnimationStart() {
            }

            public void onAnimationEnd() {
                if (finished) return;
                finished = true;
                synchronized (getLock(NavMultiPointAnimation.this)) {
                    if (getMarker(NavMultiPointAnimation.this) != null) {
                        getMarker(NavMultiPointAnimation.this).setAnimationListener(null);

                        // 由于thread问题，可能会多次进入以下逻辑
                        getMarker(NavMultiPointAnimation.this).setRotateAngle(targetAngle);
                    }
                }
                //角度过渡完成后，用剩余时间进行平移
                startMoveTo(NavMultiPointAnimation.this, targetPoint, duration - finalRotateDuration);
            }
        };
        marker.setAnimationListener(aniListener);
        marker.startAnimation();
    }

    /**
     * Per-segment animation used by startNextAnimation: the heading is set at once and only the
     * position is animated.
     */
    public final void moveAndRotateTo(final LatLng m_targetPoint, final float m_targetAngle, int duration) {
        if (m_targetPoint == null || marker == null || duration <= 0) {
            // Even without a usable duration the target angle is applied; this is how the
            // zero-length trailing segment turns the car to the last key point's bearing.
            if (m_targetPoint != null && marker != null) {
                synchronized (getLock(NavMultiPointAnimation.this)) {
                    marker.setRotateAngle(m_targetAngle);
                }
            }
            sendMessage(AnimHandler.MSG_FINISH_STEP);
            return;
        }

        // 动画集合：平移动画与透明度动画叠加
        AnimationSet animationSet = new AnimationSet(true);
        synchronized (getLock(NavMultiPointAnimation.this)) {
            // The heading changes instantly, under the lock, before the translation begins.
            marker.setRotateAngle(m_targetAngle);
        }
        animationSet.addAnimation(new TranslateAnimation(m_targetPoint));
        AlphaAnimation alphaAni = new AlphaAnimation(1f, 1f);
        animationSet.addAnimation(alphaAni);
        animationSet.setDuration(duration);
        marker.setAnimation(animationSet);

        Animation.AnimationListener aniListener = new Animation.AnimationListener() {
            private boolean finished = false;

            public void onAnimationStart() {
            }

            public void onAnimationEnd() {
                if (finished) return;
                finished = true;
                synchronized (getLock(NavMultiPointAnimation.this)) {
                    if (getMarker(NavMultiPointAnimation.this) != null) {
                        getMarker(NavMultiPointAnimation.this).setAnimationListener(null);

                        // The final pose is written after the listener is detached, so the marker
                        // rests exactly on the segment's end.
                        getMarker(NavMultiPointAnimation.this).setRotateAngle(m_targetAngle);
                        getMarker(NavMultiPointAnimation.this).setPosition(m_targetPoint);
                    }
                }
                // Hands control back to the handler, which starts the next queued segment.
                postStep(NavMultiPointAnimation.this, AnimHandler.MSG_FINISH_STEP);
            }
        };
        marker.setAnimationListener(aniListener);
        marker.startAnimation();
    }

    //取出一段动画并执行，正在执行时直接返回
    public final void startNextAnimation() {
        // Reentry guard: while a segment animates, MSG_START_NEXT does nothing, and the finish
        // message picks up the queue instead.
        if (busy) {
            return;
        }
        this.busy = true;
        AnimParam param;
        synchronized (animParams) {
            while (true) {
                // 队列为空，返回
                if (animParams.size() == 0) {
                    // On an empty queue, busy stays set until this MSG_FINISH_STEP is handled;
                    // that clears busy and finds nothing to start.
                    sendMessage(AnimHandler.MSG_FINISH_STEP);
                    return;
                }

                param = animParams.remove(0);
                // currentParam follows every dequeue, including a null one, and addKeyPoints reads
                // it to chain new segments.
                this.currentParam = param;
                if (param == null) {
                    continue;
                }

                //用户中途删除
                if (this.resetPending) {
                    synchronized (getLock(NavMultiPointAnimation.this)) {
                        if (marker != null) {
                            marker.setRotateAngle(param.endAngle);
                            marker.setPosition(param.endPosition);
                        }
                    }

                    sendMessage(AnimHandler.MSG_FINISH_STEP);
                    this.resetPending = false;
                    return;
                }
                break;
            }
        }

        // Runs outside the queue lock; the animation's end listener posts MSG_FINISH_STEP.
        moveAndRotateTo(param.endPosition, param.endAngle, param.duration);
    }

    /**
     * 追加锚点，每个锚点生成一段动画，最后追加一段只调整到最后锚点角度的动画，
     * 然后触发重新分配各段动画时间。
     */
    public void addKeyPoints(List<NavAnimationKeyPoint> keyPoints) {
        if (keyPoints == null || keyPoints.size() == 0 || this.marker == null) {
            return;
        }

        synchronized (animParams) {
            LatLng startPos = null;
            float startAngle = 0f;
            // New segments chain from the last queued segment, else from the one playing, else
            // from the marker's current pose, so consecutive calls form one continuous path.
            if (animParams.size() > 0) {
                AnimParam lastParam = animParams.get(animParams.size()-1);
                startPos = lastParam.endPosition;
                startAngle = lastParam.endAngle;
            } else if (this.currentParam != null) {
                startPos = currentParam.endPosition;
                startAngle = currentParam.endAngle;
            } else {
                synchronized (getLock(NavMultiPointAnimation.this)) {
                    startPos = this.marker.getPosition();
                    startAngle = this.marker.getRotateAngle();
                }
            }

            float prevKeyPointAngle = startAngle;

            for (int i = 0; i < keyPoints.size(); i++) {
                NavAnimationKeyPoint keyPoint = keyPoints.get(i);
                if (keyPoint == null || keyPoint.latLng == null) {
                    continue;
                }
                AnimParam param = new AnimParam();
                param.startPosition = startPos;
                param.startAngle = startAngle;
                param.endPosition = keyPoint.latLng;
                // The heading comes from the travel direction, not from keyPoint.bearing; for
                // example, a point due north of startPos yields 0 and one due east yields 90.
                param.endAngle = NavAnimateUtil.calculateBearing(startPos, param.endPosition);
                param.distance =  (float)TransformUtil.distanceBetween(startPos.latitude,  startPos.longitude,
                        keyPoint.latLng.latitude, keyPoint.latLng.longitude);

                // Only the bearing of the last non-null key point survives, for the trailing
                // segment.
                prevKeyPointAngle = keyPoint.bearing;
                animParams.add(param);

                startPos = param.endPosition;
                startAngle = param.endAngle;
            }

            // The trailing segment stays at the last position and turns to that bearing; its zero
            // distance earns it zero time, so the turn is applied instantly.
            AnimParam param = new AnimParam();
            param.startPosition = startPos;
            param.startAngle = startAngle;
            param.endPosition = startPos;
            param.endAngle = prevKeyPointAngle;
            param.distance = 0;
            param.duration = 0;

            animParams.add(param);
        }

        // sendMessage skips posting while MSG_DISTRIBUTE is already pending, so a burst of key
        // points triggers one redistribution.
        sendMessage(AnimHandler.MSG_DISTRIBUTE);
    }

    //只保留队尾的段，前面的段合并为一段
    public final void mergeTail() {
        // Needs at least 10 segments. The 10th segment from the end is stretched back to the first
        // segment's start, then everything before it is removed, leaving 10. With 14 segments,
        // index 4 takes index 0's start and indices 3 down to 0 are dropped.
        AnimParam tailMergeParam = animParams.get(animParams.size() - 10);
        tailMergeParam.startPosition  = animParams.get(0).startPosition;
        tailMergeParam.startAngle  = animParams.get(0).startAngle;
        // Distance is recomputed for the stretched span, so distributeDuration weights it by the
        // full length.
        tailMergeParam.distance = (float)TransformUtil.distanceBetween(tailMergeParam.startPosition.latitude,
                tailMergeParam.startPosition.longitude,
                tailMergeParam.endPosition.latitude, tailMergeParam.endPosition.longitude);
        for (int i=(animParams.size()-11); i>=0; i--) {
            animParams.remove(i);
        }
    }

    public final float getMaxSegmentLength() {
        // Needs a non-empty queue, since the maximum is seeded from the first segment.
        float m_maxLength = animParams.get(0).distance;

        for (int i = 0; i < animParams.size(); i++) {
            if (m_maxLength < animParams.get(i).distance) {
                m_maxLength = animParams.get(i).distance;
            }
        }

        return m_maxLength;
    }

    //删除过短的路线
    public final void removeShortSegments(int cutValue) {
        // The threshold is fixed before any merging: with a longest segment of 100 and cutValue 5,
        // segments under 20 are merged away, even if merges later lengthen other segments.
        float m_maxLength = getMaxSegmentLength();
        // Walks backward from the second-to-last segment, so the trailing turn segment is never
        // removed and removals don't shift entries not yet visited.
        for (int i = (animParams.size() - 2); i >= 0; i--) {
            AnimParam param = animParams.get(i);
            if (param.distance < (m_maxLength / cutValue)) {
                // The first segment has no predecessor, so its successor absorbs its start;
                // otherwise the predecessor is extended to this segment's end, with a recomputed
                // bearing and distance.
                if (i == 0) {
                    AnimParam nextParam = animParams.get(1);

                    nextParam.startPosition = param.startPosition;
                    nextParam.startAngle = param.startAngle;
                    nextParam.distance = (float)TransformUtil.distanceBetween(nextParam.startPosition.latitude,
                            nextParam.startPosition.longitude,
                            nextParam.endPosition.latitude, nextParam.endPosition.longitude);
                } else {
                    AnimParam preParam = animParams.get(i - 1);

                    preParam.endPosition = param.endPosition;
                    preParam.endAngle = NavAnimateUtil.calculateBearing(preParam.startPosition, preParam.endPosition);
                    preParam.distance = (float)TransformUtil.distanceBetween(preParam.startPosition.latitude, preParam.startPosition.longitude,
                            preParam.endPosition.latitude, preParam.endPosition.longitude);
                }
                animParams.remove(i);
            }
        }
    }

    public final void removeJitter() {
        for (int i = (animParams.size() - 2); i >= 0; i--) {
            AnimParam param = animParams.get(i);
            //走很短一段距离但是角度相差较大时，直接删除此动画段。
            if (param.distance < 10f && (Math.abs(((int) NavAnimateUtil.getAngleDelta(param.startAngle, param.endAngle))) > 10)) {
                if (i == 0) {
                    AnimParam nextParam = animParams.get(1);

                    nextParam.startPosition = param.startPosition;
                    nextParam.startAngle = param.startAngle;
                    nextParam.distance = (float)TransformUtil.distanceBetween(nextParam.startPosition.latitude,
                            nextParam.startPosition.longitude,
                            nextParam.endPosition.latitude, nextParam.endPosition.longitude);
                } else {
                    AnimParam preParam = animParams.get(i - 1);

                    preParam.endPosition = param.endPosition;
                    preParam.endAngle = NavAnimateUtil.calculateBearing(preParam.startPosition, preParam.endPosition);
                    preParam.distance = (float)TransformUtil.distanceBetween(preParam.startPosition.latitude, preParam.startPosition.longitude,
                            preParam.endPosition.latitude, preParam.endPosition.longitude);
                }
                animParams.remove(i);
            }
        }
    }

    /**
     * 重新分配时间,删除*噪声*点
     * 该方法计算好所有段的执行时间之后，会发送handler消息，触发执行各段动画
     */
    public final void distributeDuration() {
        synchronized (animParams) {
            // With one segment or none there is nothing to prune; a lone segment receives the
            // whole totalDuration.
            if (animParams.size() <= 1) {
                if (animParams.size() == 1) {
                    AnimParam param = animParams.get(0);
                    param.needsRotation = false;
                    param.duration = totalDuration;
                }

                if (!busy) {
                    sendMessage(AnimHandler.MSG_START_NEXT);
                }
                return;
            }
            //将正在等待执行的重新分配
            for (int i = 0; i < animParams.size(); i++) {
                // Durations are zeroed, so every pending segment gets a fresh share of
                // totalDuration, including segments that had a share from an earlier call.
                animParams.get(i).needsRotation = false;
                animParams.get(i).duration = 0;
            }

            removeJitter();

            // Pruning escalates: over 5 segments, those under a fifth of the longest are merged;
            // over 10, those under a third, then under half; if still over 10, the head is merged
            // so that 10 remain.
            if (animParams.size() > 5) {
                removeShortSegments(5);
                if (animParams.size() > 10) {
                    removeShortSegments(3);
                    if (animParams.size() > 10) {
                        removeShortSegments(2);
                        if (animParams.size() > 10) {
                            mergeTail();
                        }
                    }
                }
            }

            float totalDiatance = 0;
            int execTime = 0;

            for (int i = 0; i < animParams.size(); i++) {
                AnimParam param = animParams.get(i);

                {
                    // Whatever the size-based branches compute, the assignment after them leaves
                    // needsRotation false for every segment.
                    float theta = NavAnimateUtil.getAngleDelta(param.startAngle, param.endAngle);
                    //动画段不多时，不需要太多的动画。
                    if (animParams.size() <= 3) {
                        param.needsRotation = (Math.abs(((int) theta)) > 10);
                    } else if (animParams.size() <= 5) {
                        //防止动画段少时，出现不必要的动画。
                        param.needsRotation = (Math.abs(((int) theta)) > 10) && (i == 0 || i == animParams.size() - 1);
                    } else {
                        param.needsRotation = (Math.abs(((int) theta)) > 10) && i == animParams.size() - 1;
                    }
                    param.needsRotation = false;
                }

                // execTime sums durations that were just zeroed, so timeLeft equals totalDuration.
                execTime = execTime + param.duration;
                totalDiatance = totalDiatance + param.distance;
            }

            //剩余时间
            int timeLeft = (totalDuration - execTime);
            // Shares are proportional to distance and truncated to int: with 1000 ms and distances
            // of 30, 70 and 0, the segments get 300, 700 and 0 ms. If the total distance is 0,
            // every duration stays 0 and each segment is applied instantly.
            for (int i = 0; i < animParams.size(); i++) {
                AnimParam param = animParams.get(i);
                if (totalDiatance != 0) {
                    param.duration = (int) (param.duration + (timeLeft * param.distance) / totalDiatance);
                }
            }
        }

        // If a segment is playing, the new schedule waits for that segment's MSG_FINISH_STEP
        // instead.
        if (!busy) {
            sendMessage(AnimHandler.MSG_START_NEXT);
        }
    }

    //发送一般消息
    public final void sendMessage(int what) {
        // Posts at most one pending message of each kind; a second request while one is queued is
        // dropped.
        if (!handler.hasMessages(what)) {
            handler.sendEmptyMessage(what);
        }
    }

    /**
     * These static accessors take the instance explicitly; the handler and the animation listeners
     * reach state and methods through them.
     */
    public static byte[] getLock(NavMultiPointAnimation self) {
        return self.lock;
    }

    public static Marker getMarker(NavMultiPointAnimation self) {
        return self.marker;
    }

    public static void startMoveTo(NavMultiPointAnimation self, LatLng targetPoint, int duration) {
        self.moveTo(targetPoint, duration);
    }

    /**
     * Returns the value just stored.
     */
    public static boolean setBusy(NavMultiPointAnimation self, boolean busy) {
        self.busy = busy;
        return self.busy;
    }

    public static List getAnimParams(NavMultiPointAnimation self) {
        return self.animParams;
    }

    public static void postStep(NavMultiPointAnimation self, int what) {
        self.sendMessage(what);
    }

    public static void distributeDuration(NavMultiPointAnimation self) {
        self.distributeDuration();
    }

    public static void startNextAnimation(NavMultiPointAnimation self) {
        self.startNextAnimation();
    }
}
