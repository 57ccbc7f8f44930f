/*
 * Relays liveness events to the ILivenessV2Callback taken from the manager's config, wrapping each
 * in a Runnable given to UIHandler.post and skipping the relay when that callback is null.
 * onTimeout, onFailed and onResult call manager.exit() first and post afterwards. Some events are
 * filtered: onActionChange drops repeats, the two throttle methods share skipCount to pass one
 * call in sampleCount + 1, and dispatchIfStable needs a value to match the previous one.
 */
package com.didichuxing.sdk.alphaface.core.livenessV2;

import com.didichuxing.sdk.alphaface.core.liveness.ILivenessCallback;
import com.didichuxing.sdk.alphaface.utils.UIHandler;

import java.util.List;

public class CallbackWrapperV2 implements ILivenessV2Callback {

    /**
     * Starts at -1, so a first dispatchIfStable call with any other value only records it.
     */
    public int lastStage = -1;
    public int skipCount = 0;
    /**
     * Starts at 0, so an initial onActionChange(0) counts as a repeat and is not forwarded.
     */
    public int lastReported = 0;

    public final LivenessV2Manager manager;
    public final ILivenessV2Callback callback;
    public final int sampleCount;
    public final int totalTimeout;

    /**
     * Reads callback and sampleCount from the manager's config once, at construction, and keeps
     * using those values afterwards.
     */
    public CallbackWrapperV2(LivenessV2Manager manager) {
        this.manager = manager;
        this.callback = manager.getConfig().getCallback();
        sampleCount = manager.getConfig().getSampleCount();
        totalTimeout = manager.getConfig().getTotalTimeout();
    }

    @Override
    public void onRestart() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRestart();
                }
            }
        });
    }

    @Override
    public void onStep(int step) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onStep(step);
                }
            }
        });
    }

    @Override
    public void onActionChange(int action) {
        // only forward when the value actually changes
        if (action == lastReported) {
            return;
        }
        // Updated before posting, so the filter compares against the last value accepted, even if
        // its posted relay has not run yet.
        lastReported = action;
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onActionChange(action);
                }
            }
        });
    }

    @Override
    public void onActionProgress(int remainActions, int timeSpan, int total, int stepTimeout) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onActionProgress(remainActions, timeSpan, total, stepTimeout);
                }
            }
        });
    }

    @Override
    public void onTimeout() {
        // manager.exit() has returned before the relay is posted, so the client's onTimeout can
        // only run after exit; onFailed and onResult use the same order.
        manager.exit();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onTimeout();
                }
            }
        });
    }

    @Override
    public void onPrepared() {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPrepared();
                }
            }
        });
    }

    @Override
    public void onBadItems(final int[] badItems) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onBadItems(badItems);
                }
            }
        });
    }

    @Override
    public void onError(int error) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onError(error);
                }
            }
        });
    }

    @Override
    public void onPhotoProgress(int remainPhotos, int timeSpan, int stepTimeout, int[] modeList) {
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onPhotoProgress(remainPhotos, timeSpan, stepTimeout, modeList);
                }
            }
        });
    }

    @Override
    public void onFailed() {
        manager.exit();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailed();
                }
            }
        });
    }

    @Override
    public void onResult(
            final List<ILivenessCallback.PicWithScore> colorDetectPics,
            final List<ILivenessCallback.PicWithScore> livenessPics,
            final List<ILivenessCallback.PicWithScore> trafficLightPics,
            final List<ILivenessCallback.PicWithScore> poseDetectPics) {
        // The four lists go by reference into the posted relay, so the client receives the
        // caller's own list objects.
        manager.exit();
        UIHandler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onResult(colorDetectPics, livenessPics, trafficLightPics, poseDetectPics);
                }
            }
        });
    }

    // forwards only every (sampleCount + 1)-th call
    public void throttleCallback(int actionType) {
        // With sampleCount 3, calls one to three raise skipCount to 3 without forwarding, and the
        // fourth forwards and resets it, so steps go out on calls 4, 8, 12. With sampleCount 0,
        // every call forwards.
        if (skipCount == sampleCount) {
            skipCount = 0;
            onStep(actionType);
        } else {
            skipCount++;
        }
    }

    /**
     * Shares skipCount with throttleCallback, so calls to both methods advance one counter; e.g.
     * with sampleCount 3, three throttleCallback calls followed by one throttleCallbackAlt call
     * forward on the latter.
     */
    public void throttleCallbackAlt(int actionType) {
        if (skipCount == sampleCount) {
            skipCount = 0;
            onStep(actionType);
        } else {
            skipCount++;
        }
    }

    // forwards only when the same value arrives twice in a row
    public void dispatchIfStable(int actionType) {
        // lastStage is not reset after forwarding, so a run of 2, 2, 2 forwards on the second and
        // third calls, while 2, 5, 2 forwards nothing.
        if (lastStage == actionType) {
            onStep(actionType);
        } else {
            lastStage = actionType;
        }
    }

}
