/*
 * Base for risk-driving checkers. Findings are forwarded to the CheckerCallback given at
 * construction, and tasks go to the OnCheckerListener set later; each forward does nothing while
 * its target is null. Identity comes from getCheckerType(), a busy flag switches isEnabled off,
 * and scene support is a bitmask test against getSupportScene().
 */
package com.didichuxing.tracklib.checker;

import androidx.annotation.NonNull;

import com.didichuxing.tracklib.RiskBehavior;
import com.didichuxing.tracklib.SecurityTtsInfo;
import com.lorsavia.wanxiang.env.bean.DrivingWarnPoint;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDrivingChecker<T> implements RiskDrivingChecker<T>, Runnable {
    private CheckerCallback<T> mCallback;
    protected OnCheckerListener mCheckerListener;
    private boolean bIsBusy = false;

    public AbstractDrivingChecker(CheckerCallback<T> cb) {
        mCallback = cb;
    }

    @Deprecated
    public void disableCategory() {
        if (mCheckerListener != null) {
            mCheckerListener.disableCategory(getCategory());
        }
    }

    @Deprecated
    public void enableCategory() {
        if (mCheckerListener != null) {
            mCheckerListener.enableCategory(getCategory());
        }
    }

    /**
     * Two checkers are equal when their checker types match, even across different subclasses;
     * hashCode uses the same value, so hash sets keep one checker per type.
     */
    @Override
    public boolean equals(Object o) {
        return o instanceof AbstractDrivingChecker
                && ((AbstractDrivingChecker<?>) o).getCheckerType().equals(getCheckerType());
    }

    @Override
    public int hashCode() {
        return getCheckerType().hashCode();
    }

    @Override
    public boolean isEnabled() {
        // A checker flagged busy through setBusyness reports itself as disabled.
        return !bIsBusy;
    }

    @Override
    public boolean isSceneSupport(int scene) {
        // Scenes are bit flags: support 0b0110 with scene 0b0100 gives true, with scene 0b0001
        // gives false.
        return (getSupportScene() & scene) != 0;
    }

    @Override
    public void onStop() {
    }

    public void setBusyness(boolean bIsBusy) {
        this.bIsBusy = bIsBusy;
    }

    @Override
    public void setOnCheckerListener(OnCheckerListener l) {
        this.mCheckerListener = l;
    }

    /**
     * Hands this checker itself to the listener as the task, so its run() is what executes; run()
     * is empty here.
     */
    public void submitTask(long delayMillis) {
        if (mCheckerListener != null) {
            mCheckerListener.submitRiskHit(this, delayMillis);
        }
    }

    public void onJoltWarningFound(String joltGeo, String version, int cityId, int warnType) {
        if (mCallback != null) {
            mCallback.onJoltWarningFound(joltGeo, version, cityId, warnType);
        }
    }

    public void onDangerRoadWarningFound(int cityId, DrivingWarnPoint warnPoint, SecurityTtsInfo tts, float speed) {
        if (mCallback != null) {
            mCallback.onDangerRoadWarningFound(cityId, warnPoint, tts, speed);
        }
    }

    /**
     * A null record becomes an empty list, so the callback always receives a list.
     */
    public void onRiskDrivingFound(RiskBehavior b, T record) {
        List<T> list = new ArrayList<>();
        if (record != null) {
            list.add(record);
        }
        onRiskDrivingFound(b, list);
    }

    public void onRiskDrivingFound(RiskBehavior b, List<T> list) {
        if (mCallback != null) {
            mCallback.onRiskDrivingFound(b, list, getVersion());
        }
    }

    public void onRiskDrivingFound(List<T> list) {
        onRiskDrivingFound(null, list);
    }

    public void onRiskDrivingFound(RiskBehavior b, String json) {
        if (mCallback != null) {
            mCallback.onRiskDrivingFound(b, json, getVersion());
        }
    }

    public void onRiskDrivingFound() {
        onRiskDrivingFound(null, new ArrayList<T>());
    }

    /**
     * Passes -1 as the delay; how that value is handled is left to the listener.
     */
    public void submitTask(Runnable r) {
        if (mCheckerListener != null) {
            mCheckerListener.submitRiskHit(r, -1);
        }
    }

    public void submitTask(Runnable r, long delayMillis) {
        if (mCheckerListener != null) {
            mCheckerListener.submitRiskHit(r, delayMillis);
        }
    }

    @NonNull
    public abstract ConfigType getCheckerType();

    /**
     * This default version of -1 is forwarded with every list or JSON finding unless a subclass
     * overrides it.
     */
    public int getVersion() {
        return -1;
    }


    @Override
    public void run() {
    }
}
