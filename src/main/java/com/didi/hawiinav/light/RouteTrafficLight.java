/*
 * Drives a countdown traffic light from timing phases keyed by the second of the day. Events show,
 * update or hide countdownData; startPhaseCycle finds the phase for now and starts a
 * RedYellowGreenCycle, which ticks each second into updateLight, and updateLight builds a
 * TrafficLightData and notifies the listener. When a countdown ends the cycle moves to its next
 * interval, or after red reruns startPhaseCycle from the clock. The state field is 0 before any
 * show, 1 after a first show, 2 after later updates and 3 when hidden.
 */
package com.didi.hawiinav.light;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.OmegaUtils;
import com.didi.hawiinav.common.utils.TimeTips;
import com.didi.hawiinav.light.TrafficLightCountdownData.TrafficLightsPhase;
import com.didi.hawiinav.light.model.TrafficLightData;
import com.didi.hawiinav.light.res.TrafficLightResManager;
import com.didi.sdk.util.collection.CollectionUtil;

public class RouteTrafficLight extends AbstractTrafficLight {
    /**
     * Serves both as a state and as the showState sent on hide; isShowing counts only 1 and 2.
     */
    public static final int STATE_HIDDEN = 3;

    /**
     * Largest gap in elapsedRealtime milliseconds allowed between two updateLight calls; a longer
     * gap restarts the cycle from the clock instead of notifying.
     */
    public static final long SLEEP_RESTART_MILLIS = 2000;

    @NonNull
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

//~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~红绿灯倒计时数据~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~

    public TrafficLightCountdownData countdownData;

    /**
     * 当前红绿灯周期
     */
    public RedYellowGreenCycle cycle;

    public long lastUpdateTime;

    /**
     * Set by any red tick and cleared on show, hide and reset; with allowRestart a cycle counts
     * green only once it is set.
     */
    public boolean pendingReset = false;
    /**
     * Set when a red countdown ends and passed into every tick; a green tick carrying it clears
     * it.
     */
    public boolean canShowGreen = false;
    public boolean resReady = false;

    public boolean restartPending = false;

    /**
     * Receives each tick with the cycle's state as lightType (1 green, 2 yellow, 3 red) and
     * notifies only when the type is known, no long gap is seen, the countdown is below 999 and a
     * resource path exists; showState is 1 if the light was not visible and 2 otherwise.
     */
    public final void updateLight(int lightType, int direction, int countdown, boolean isBlinking, boolean canShowGreen, boolean isMain) {
        int showState = 0;
        if (state == 0 || STATE_HIDDEN == state) {
            showState = 1;
        } else {
            showState = 2;
        }

        if (3 != lightType
                && 1 != lightType
                && 2 != lightType
        ) {
            log("Unknow light");
            // The state still advances without a notify, so the next valid tick counts as an
            // update rather than a first show.
            state = showState;
            return;
        }

        // Recorded before the gap, countdown and resource checks, so a red tick sets pendingReset
        // even when it is not shown.
        if (3 == lightType) {
            pendingReset = true;
        }

        // Example: with ticks about 1000 ms apart, a 2500 ms pause restarts from the clock and
        // drops this tick; stopCycle inside zeroes lastUpdateTime so the restarted first tick
        // passes.
        if (lastUpdateTime != 0 && SystemClock.elapsedRealtime() - lastUpdateTime > SLEEP_RESTART_MILLIS) { // 长时间未更新，重启
            log(" sleep long restart");
            restartCycle();
            return;
        }
        lastUpdateTime = SystemClock.elapsedRealtime();

        if (3 == lightType || 2 == lightType) {
            // This assigns the parameter, not the field, so the data built below carries false for
            // red and yellow ticks.
            canShowGreen = false;
        }

        int dir = mapLightType(direction);

        String resPath = TrafficLightResManager.getInstance().getResPath();
        TrafficLightData data = new TrafficLightData.Builder().setLightType(lightType).setDirection(dir).setCountdown(countdown).
                setExtraInfo(countdownData.extraInfo).setBlinking(isBlinking).setCanShowGreen(canShowGreen).setMain(isMain).setPosition(
                        countdownData.position
                ).setResPath(resPath).setRestart(restartPending).build();
        if (countdown >= 999) {
            log("light second invalid");
            return;
        }

        // A green tick that carries canShowGreen clears the field, so later ticks pass false until
        // another red countdown ends.
        if (1 == lightType && canShowGreen) {
            logRedToGreen();
            this.canShowGreen = false;
        }

        if (TextUtils.isEmpty(resPath)) {
            log("traffic res invalid");
            resReady =false;
            return;
        } else if (!resReady) {
            if (2 == showState) {//等资源准备好，再重置显示
                log("res ready reset show");
                showState = 1;
            }
        }
        resReady = true;
        restartPending =false;
        super.notifyLight(showState, data);

        if (showState == 1 && !TextUtils.isEmpty(resPath)) {
            long realTime = SystemClock.elapsedRealtime() + TimeTips.NTP_TIME - TimeTips.NTP_BOOST_TIME;
            long currentTime = System.currentTimeMillis();
            double time = (currentTime - realTime) / 1000.0;
            OmegaUtils.reportLightShow(countdownData.position,countdownData.lightId,
                    mapLightType(direction),countdownData.routeId,lightType,countdown,
                   time+"",TimeTips.isNtpAvailable(),countdownData.getReportInfo());
        }

        log(String.format("update light notify = %1$s, light= %2$s, dir = %3$s, count = %4$s", showState, lightType, dir, countdown));
        state = showState;
    }

    /**
     * Maps a direction code into groups: 0 gives 1, 1 to 3 give 3, 4 to 7 give 2, and any other
     * value gives 0.
     */
    public static int mapLightType(int direction) {
        if (0 == direction) {
            return 1;
        }
        if (1 == direction || 2 == direction || 3 == direction) {
            return 3;
        }
        if (4 == direction || 5 == direction || 6 == direction || 7 == direction) {
            return 2;
        }
        return 0;
    }


    /**
     * 开始倒计时
     */
    public final void startPhaseCycle() {
        // The seconds-of-day value is read once, so the phase lookup and the index math see the
        // same second.
        TimeTips timeTips = new TimeTips();
        int secondsOfDay = timeTips.getSecondsOfDay();
        TrafficLightCountdownData.TrafficLightsPhase phaseInfo = countdownData.findPhase(secondsOfDay);
        if (null == phaseInfo) {
            onNoFitPhase();
            return;
        }

        // This local value from countdownData shadows the field and sets both the yellow choice
        // and allowRestart of the new cycle.
        boolean canShowGreen = countdownData.canShowGreen();

        final int firstRedToGreen = phaseInfo.getFirstRedToGreen();
        // Example: firstRedToGreen 36000, cycleLength 90, secondsOfDay 36200: the difference 200
        // gives cycleIndex 2, tailSeconds 20 and cycle start 36180, so the cycle begins 20 seconds
        // into its run.
        if (firstRedToGreen <= secondsOfDay) {
            // current started a cycle
            final int cycleIndex = calcCycleIndex(secondsOfDay, firstRedToGreen, phaseInfo);
            final int tailSeconds = (secondsOfDay - firstRedToGreen) % phaseInfo.cycleLength;// 该周期运行了多少时间
            final int nearbyCycleStartTime = firstRedToGreen + cycleIndex * phaseInfo.cycleLength;
            log("firstRedToGreen:" + firstRedToGreen + " secondsOfDay:" + secondsOfDay + " cycleIndex:" + cycleIndex + " tail:" + tailSeconds
                    + " nearbyCycleStartTime:" + nearbyCycleStartTime);
            if (phaseInfo.isOverPhase(nearbyCycleStartTime + tailSeconds)) {
                log("overPhase:" + (phaseInfo.endMinute * 60 - secondsOfDay));
            }

            stopCycle();
            // isYellowFirst is the inverse of canShowGreen, so a cycle that may show green skips
            // the yellow countdown and hides until red.
            cycle = new RedYellowGreenCycle(!canShowGreen, phaseInfo, nearbyCycleStartTime, tailSeconds, canShowGreen);
            cycle.start();
        } else {
            // 当前时间还未到达配时图
            // current hasn't started
            stopCycle();
            // Before the phase's first red-to-green, the cycle counts down only the red that ends
            // at firstRedToGreen; cycleStartTime here is the phase start in seconds.
            cycle = new RedYellowGreenCycle(phaseInfo, phaseInfo.startMinute * 60, firstRedToGreen, canShowGreen);
            cycle.start();
        }
    }

    /**
     * 更新倒计时倒计时更新
     */
    public final void updateCountdownData(final TrafficLightCountdownData newCountdownData) {
        if (newCountdownData == null) {
            return;
        }

        if (null == countdownData) {
            countdownData = newCountdownData;
        } else if (isCountdownChanged(countdownData, newCountdownData)) {
            hideLight();
            countdownData = newCountdownData;
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startPhaseCycle();
                }
            }, 1000);
            log("rest imm=" + newCountdownData.toString());
            return;
        } else if (!countdownData.equals(newCountdownData)) {
            log("update data: " + newCountdownData.toString());
            countdownData = newCountdownData;
        } else {
            countdownData.extraInfo = newCountdownData.extraInfo;
        }
    }

    public void handleEvent(TrafficLightCountdownEvent newEvent) {
        if (newEvent == null) {
            log("update-newEvent=null");
            return;
        }

        if (1 == newEvent.eventType) {
            showCountdown(newEvent.countdownData);
        } else if (3 == newEvent.eventType) {
            // hide icon
            hideLight();
        } else if (2 == newEvent.eventType) {
            // 用本次红绿灯数据覆盖前次
            updateCountdownData(newEvent.countdownData);
        }
    }

    /**
     * 停止红绿灯倒计时,但是没取消数据
     */
    public final void stopCycle() {
        if (null != cycle) {
            cycle.stop();
            cycle = null;
        }

        // Zeroing lastUpdateTime turns the gap check in updateLight off until the next tick, so a
        // fresh cycle cannot trip restartCycle on its first update.
        lastUpdateTime = 0;
    }

    public final int calcCycleIndex(int secondsOfDay, int firstRedToGreen, TrafficLightCountdownData.TrafficLightsPhase phaseInfo) {
        // Java division truncates toward zero, so a time less than one cycle before
        // firstRedToGreen gives 0 and only earlier times give a negative index.
        return (secondsOfDay - firstRedToGreen) / phaseInfo.cycleLength;
    }

    /**
     * One countdown run over a phase, either in red-green mode from elapsedSeconds within the
     * cycle or in a mode that counts down only the red ending at endTime. A HandlerTimerAccurate
     * fires each second and every tick is re-posted onto handler, whose looper belongs to the
     * thread that built the cycle.
     */
    public class RedYellowGreenCycle {

        public static final int TICK_MS = 1000;

        public final boolean isYellowFirst;

        public final boolean isRedGreenMode;

        @NonNull
        public final TrafficLightsPhase phase;

        public final int cycleStartTime;

        public final boolean allowRestart;

        @NonNull
        public final Handler handler = new Handler();

        public int elapsedSeconds;

        public int countdown;

        public HandlerTimerAccurate timer;

        public int endTime;

        public int currentState = 0;

        public RedYellowGreenCycle(boolean isYellowFirst, TrafficLightsPhase phase, int cycleStartTime, int seconds, boolean allowRestart) {
            this.isYellowFirst = isYellowFirst;
            this.phase = phase;
            this.cycleStartTime = cycleStartTime;
            this.elapsedSeconds = seconds;
            this.allowRestart = allowRestart;
            isRedGreenMode = true;
        }

        public RedYellowGreenCycle(TrafficLightsPhase phase, int cycleStartTime, int endTime, boolean allowRestart) {
            isRedGreenMode = false;
            isYellowFirst = false;
            this.cycleStartTime = cycleStartTime;
            this.endTime = endTime;
            this.phase = phase;
            this.allowRestart = allowRestart;
        }

        public final void cancelTimer() {
            if (timer != null) {
                timer.cancel();
            }

            handler.removeCallbacksAndMessages(null);
        }

        public void start() {
            if (isRedGreenMode) {
                runGreenPhase();
            } else {
                runRedEndPhase();
            }
        }

        /**
         * 红绿灯周期运行
         */
        public final void runGreenPhase() {
            if (elapsedSeconds < 0 || elapsedSeconds >= phase.cycleLength) {
                return;
            }
            final int greenStart = 0;
            final int yellowStart = greenStart + phase.greenDuration;
            final int redStart = greenStart + phase.greenDuration + phase.yellowDuration;
            // Example: green 30, yellow 3, red 57, cycle 90 gives yellowStart 30, redStart 33 and
            // redToGreenStart 33; when cycleLength exceeds the sum of the durations, the seconds
            // between redStart and redToGreenStart fall to the wait branch.
            final int redToGreenStart = greenStart + phase.cycleLength - phase.redDuration;

            // Without allowRestart green always qualifies; with it, only after a red tick has set
            // pendingReset.
            boolean isCanShowGreen = (!allowRestart || (allowRestart && pendingReset));
            log("greenStart:" + greenStart + " " + yellowStart + " yellow:" + yellowStart + " " + redStart + " red:" + redToGreenStart + " " + phase.cycleLength + " cycleStartTime:" + cycleStartTime + " isCanShowGreen:" + isCanShowGreen);
            int remainSeconds;
            if (isCanShowGreen && elapsedSeconds >= greenStart && elapsedSeconds < yellowStart) {
                currentState = 1;
                remainSeconds = yellowStart - elapsedSeconds;
            } else if (isYellowFirst && elapsedSeconds >= yellowStart && elapsedSeconds < redStart){
                currentState = 2;
                remainSeconds = redStart - elapsedSeconds;
            } else if (elapsedSeconds >= redToGreenStart && elapsedSeconds < phase.cycleLength) {
                currentState = 3;
                remainSeconds = phase.cycleLength - elapsedSeconds;
            } else {
                // Reached for green that may not show, yellow while isYellowFirst is false, or a
                // gap before red; elapsedSeconds is then below redToGreenStart. Example with the
                // durations above: elapsed 10 with green blocked waits 23 seconds, then counts 57.
                hideLastPhaseStatus();
                int waitSeconds = redToGreenStart - elapsedSeconds;
                log("RedYellowGreenCycle-waitRed:" + waitSeconds);
                waitRed(waitSeconds, phase.redDuration);
                return;
            }
            log("RedYellowGreenCycle-start:" + phase.greenDuration + " " + phase.yellowDuration + " " + phase.redDuration + " " + elapsedSeconds + " " + currentState + " " + remainSeconds);
            if (remainSeconds >= 0) {
                scheduleTick(remainSeconds);
            }
        }

        /**
         * 等待末尾红灯阶段开始后再倒计时
         */
        public final void runRedEndPhase() {
            TimeTips timeTips = new TimeTips();
            int secondsOfDay = timeTips.getSecondsOfDay();
            // delta is how far now lies past the red start. Example: endTime 36000, red 57: now
            // 35950 gives delta 7 and counts 50 at once; now 35900 gives -43, hides, waits 43
            // seconds and counts 57. Past endTime the count is 0 or less, ending on the first
            // tick.
            int delta = secondsOfDay - (endTime - phase.redDuration);
            if (delta >= 0) {
                waitRed(0, endTime - secondsOfDay);
            } else {
                hideLastPhaseStatus();
                waitRed(Math.abs(delta), phase.redDuration);
            }
        }

        public final void waitRed(final int firstDelay, final int sencodCountdown) {
            log("RedYellowGreenCycle-waitRed:" + firstDelay + " " + sencodCountdown);
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    currentState = 3;
                    countdown = sencodCountdown;
                    scheduleTick(countdown);
                }
            }, firstDelay * 1000);
        }

        public final boolean isAllowedAtState(int newState) {
            // False only for green when allowRestart is set; the caller passes the result as
            // updateLight's isBlinking argument.
            return !allowRestart || 1 != newState;
        }

        /**
         * The timer fires at once and then each second. Example with initSeconds 3: ticks at 0, 1
         * and 2 seconds show 3, 2 and 1; the tick at 3 seconds finds 0, stops, adds 3 to
         * elapsedSeconds and dispatches.
         */
        public final void scheduleTick(final int initSeconds) {
            countdown = initSeconds;

            cancelTimer();
            timer = new HandlerTimerAccurate();
            timer.schedule(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (countdown <= 0) {
                                cancelTimer();
                                elapsedSeconds += initSeconds;
                                dispatchState();
                            } else {
                                updateLight(currentState, countdownData.direction, countdown,
                                        isAllowedAtState(currentState), canShowGreen, allowRestart);

                                countdown--;
                            }
                        }
                    });
                }
            }, 0, TICK_MS);
        }

        public void stop() {
            cancelTimer();
        }

        /**
         * After red it sets the outer canShowGreen and recomputes from the clock through
         * startPhaseCycle, which replaces this cycle; after green or yellow it reruns start with
         * the advanced elapsedSeconds.
         */
        public final void dispatchState() {
            if (3 == currentState) {
                canShowGreen = true;
                startPhaseCycle();
            } else if (1 == currentState || 2 == currentState) {
                start();
            }
        }
    }

    public static void log(String msg) {
        HWLog.log("RouteTrafficLight", msg);
    }

    /**
     * 新老倒计时数据中的阶段是否有影响
     */
    public final boolean isCountdownChanged(@NonNull TrafficLightCountdownData oldCountdownData, @NonNull TrafficLightCountdownData newCountdownData) {
        // Returns true when the data needs a hide and restart: the new data has no phase for now,
        // the direction, lightId or any duration differs, or the cycle starts drift by more than 3
        // seconds.
        TimeTips timeTips = new TimeTips();
        int secondsOfDay = timeTips.getSecondsOfDay();
        TrafficLightCountdownData.TrafficLightsPhase oldPhaseInfo = oldCountdownData.findPhase(secondsOfDay);
        TrafficLightCountdownData.TrafficLightsPhase newPhaseInfo = newCountdownData.findPhase(secondsOfDay);
        if (null == oldPhaseInfo) {
            return false;
        }
        if (newPhaseInfo == null) {
            HWLog.log("RouteTrafficLight", "new phase not fit");
            return true;
        }
        if (newCountdownData.direction != oldCountdownData.direction
                || !TextUtils.equals(newCountdownData.lightId, oldCountdownData.lightId)
                // 周期
                || oldPhaseInfo.cycleLength != newPhaseInfo.cycleLength
                || oldPhaseInfo.redDuration != newPhaseInfo.redDuration
                || oldPhaseInfo.greenDuration != newPhaseInfo.greenDuration
                || oldPhaseInfo.yellowDuration != newPhaseInfo.yellowDuration
                ) {
            HWLog.log("RouteTrafficLight", "light phase update");
            return true;
        }

        // 已经开始的周期误差
        int offset = calcPhaseOffset(secondsOfDay, oldPhaseInfo, newPhaseInfo);
        // Offsets up to 3 seconds keep the running cycle; -1 from calcPhaseOffset also counts as
        // unchanged.
        if (offset > 3) { // 微调,误在该范围内就用老数据
            HWLog.log("RouteTrafficLight", "offset over=:" + offset);
        }
        return offset > 3;
    }

    /**
     * 判断启动了周期从当前周期到相同周期相比的周期偏差
     */
    public final int calcPhaseOffset(int secondsOfDay, @NonNull TrafficLightsPhase oldPhase, @NonNull TrafficLightsPhase newPhase) {
        if (oldPhase.cycleLength != newPhase.cycleLength) {
            return Integer.MAX_VALUE;
        }

        if (oldPhase.startMinute > newPhase.startMinute || oldPhase.endMinute > newPhase.endMinute) {
            HWLog.log("RouteTrafficLight", "old =" + oldPhase + "==new==" + newPhase);
            return -1;
        }

        int oldCycleStart = calcStartTime(oldPhase, secondsOfDay);
        int newCycleStart = calcStartTime(newPhase, secondsOfDay);

        // make sure old and new cycle start time are all positive
        while (oldCycleStart < 0 || newCycleStart < 0) {
            secondsOfDay += newPhase.cycleLength;

            oldCycleStart = calcStartTime(oldPhase, secondsOfDay);
            newCycleStart = calcStartTime(newPhase, secondsOfDay);

            // stop searching past the end of the new phase
            if (secondsOfDay > newPhase.endMinute * 60) {
                break;
            }
        }
        if (oldCycleStart < 0 || newCycleStart < 0) {
            HWLog.log("RouteTrafficLight", "offset nearby start error=" + oldCycleStart + "=" + newCycleStart);
            return Integer.MAX_VALUE;
        }

        // Comparing against the new start shifted one cycle either way makes a drift near a whole
        // cycle count as small. Example with cycle 90: old 36180 and new 36092 give 88 directly
        // but 2 against 36182, so 2 is returned.
        int offset0 = Math.abs(oldCycleStart - newCycleStart);
        int offset1 = Math.abs(oldCycleStart - (newCycleStart - newPhase.cycleLength));
        int offset2 = Math.abs(oldCycleStart - (newCycleStart + newPhase.cycleLength));
        return Math.min(Math.min(offset1, offset0), offset2);
    }

    /**
     * Returns firstRedToGreen plus whole cycles up to secondsOfDay, or -1 for a negative index.
     * Because the index truncates, a time under one cycle before firstRedToGreen returns
     * firstRedToGreen itself, which lies after secondsOfDay.
     */
    public final int calcStartTime(TrafficLightCountdownData.TrafficLightsPhase newPhase, final int secondsOfDay) {
        final int start = newPhase.getFirstRedToGreen();
        final int cycleFirstStart = calcCycleIndex(secondsOfDay, start, newPhase);
        if (cycleFirstStart < 0) {
            return -1;
        }
        return start + cycleFirstStart * newPhase.cycleLength;
    }

    public final void showCountdown(TrafficLightCountdownData newCountdownData) {
        if (newCountdownData == null) {
            return;
        }
        log("show:" + newCountdownData.toString());
        if (CollectionUtil.isEmpty(newCountdownData.phases)) {
            log("show-empty");
            return;
        }
        hideLastPhaseStatus();
        if (cycle != null) {
            cycle.stop();
            cycle = null;
        }
        pendingReset = false;
        canShowGreen = false;
        countdownData = newCountdownData;
        startPhaseCycle();
    }

    /**
     * 重置
     */
    public void reset() {

        // Removes the delayed restart posted by updateCountdownData before stopping the cycle;
        // countdownData is kept and the listener gets no hide.
        mainHandler.removeCallbacksAndMessages(null);

        stopCycle();

        state = 0;
        pendingReset = false;
        canShowGreen = false;
    }


    public final void hideLight() {
        log("hide");
        // Checked before the hide below changes state, so the report is sent only for a visible
        // light; without a cycle its values are 0.
        if (isShowing()) {
            int status = cycle == null ? 0 : cycle.currentState;
            int phaseEndTime = cycle == null ? 0 : (cycle.phase == null ? 0 : cycle.phase.redDuration) ;
            int countDown = cycle == null ? 0 : cycle.countdown;
            OmegaUtils.reportLightHide(countdownData.position,countdownData.lightId,
                    mapLightType(countdownData.direction),countdownData.routeId,countdownData.getReportInfo(),status,countDown,phaseEndTime);
        }
        pendingReset = false;
        canShowGreen = false;
        stopCycle();
        onNoFitPhase();
        state = STATE_HIDDEN;
    }

    public final void restartCycle() {
        stopCycle();
        startPhaseCycle();

        // Set after startPhaseCycle; ticks run from posts on the cycle's handler, so the first
        // restarted tick still sees it and flags its data as a restart.
        restartPending  = true;
    }

    public final void logRedToGreen() {
        log("redLightWillGreen:");
    }

    /**
     * 隐藏当前红绿灯
     */
    public final void hideLastPhaseStatus() {
        if (isShowing()) {
            log("hideLastPhaseStatus:" + state);
            super.notifyLight(STATE_HIDDEN, null);
            state = STATE_HIDDEN;
        }
    }

    public void notifyHidden() {
        super.notifyLight(STATE_HIDDEN, null);
    }

    public final void onNoFitPhase() {
        log("noFitPhase");
        hideLastPhaseStatus();
        canShowGreen = false;
    }
}
