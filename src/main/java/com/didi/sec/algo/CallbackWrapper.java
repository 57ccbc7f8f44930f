/*
 * Sits between the detector and the caller's Callback, moving every delivery onto the main thread
 * through a Handler and adding session bookkeeping. Its public helpers keep counters and one-shot
 * flags in plain fields. Runnables posted to the main thread also read and clear pictureSeen. A
 * restart cycle calls detector.exit(), notifies the delegate, then calls detector.restart() either
 * after a delay or when the delegate calls onDone. onRestart is the only method that clears
 * restartPending and distanceChecked.
 */
package com.didi.sec.algo;

import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;

import java.util.Queue;

public class CallbackWrapper implements AlphaCarFaceConfig.Callback {

    private final AlphaCarFaceConfig.Callback delegate;
    private final int maxErrors, restartDelay, maxStreak;
    private final float threshold, failRatio;
    private final AlphaCarFace detector;
    /**
     * errorCount counts onError calls toward maxErrors. frameCount and missCount are per-picture
     * tallies that onPicture clears. errorStreak is cleared by each onError and grown by
     * isErrorStreakExceeded.
     */
    private int errorCount = 0, frameCount, missCount, errorStreak;

    private final Handler handler;

    /**
     * One-shot guards set by restartOnce and shouldTrigger and cleared only in onRestart.
     */
    private boolean restartPending, distanceChecked;
    private boolean pictureSeen;


    public CallbackWrapper(AlphaCarFaceConfig.Callback delegate, AlphaCarFace detector, AlphaCarFaceConfig config) {
        this.delegate = delegate;
        this.detector = detector;
        this.maxErrors = config.getMaxErrors();
        // restartDelay holds the frame interval, threshold holds the scale, and failRatio
        // holds the fail ratio; each check below uses these fields as assigned here.
        this.restartDelay = config.getFrameInterval();
        this.threshold = config.getScale();
        this.maxStreak = config.getMaxStreak();
        this.failRatio = config.getFailRatio();

        // Bound to the main looper, so every delegate call below runs on the UI thread whichever
        // thread called the wrapper.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void onFrameResult(final long timestamp, final int status,
                              final RectF faceRect, final RectF bounds,
                              final float scoreX, final float scoreY,
                              final float angle, final float pitch, final float yaw, final float roll,
                              final float blur, final float light) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null)
                    delegate.onFrameResult(timestamp, status, faceRect, bounds,
                            scoreX, scoreY, angle, pitch, yaw, roll, blur, light);
            }
        });
    }

    @Override
    public void onProgress(final int status, final int frame) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onProgress(status, frame);
                }
            }
        });
    }

    @Override
    public void onRestart() {
        // The flags are cleared and the detector stopped synchronously, before the delegate hears
        // of the restart.
        restartPending = false;
        distanceChecked = false;
        detector.exit();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onRestart();
                }
                // The delayed restart is scheduled only after the delegate's onRestart has run;
                // with the default interval of 1000 ms, the detector restarts about a second
                // later. If onPictures or cancelPending runs first, the restart is removed.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        detector.restart();
                    }
                }, restartDelay);
            }
        });
    }

    @Override
    public void onPicture(final Picture picture) {
        // Marks that a picture arrived and starts a fresh pair of counts for isMissRateLow.
        pictureSeen = true;
        frameCount = 0;
        missCount = 0;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onPicture(picture);
                }
            }
        });
    }

    @Override
    public void onPictures(final Picture bestSnap, final Queue<Picture> snaps) {
        // Drops every queued and delayed message, including a pending detector restart and
        // undelivered frame results, so nothing queued earlier is delivered after the picture set.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onPictures(bestSnap, snaps);
                }
            }
        });
    }

    @Override
    public void onSuccess(final AlphaCarFaceConfig.ISuccessCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onSuccess(callback);
                } else {
                    // Without a delegate the continuation runs straight away, so restartOnce still
                    // restarts the detector.
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            }
        });
    }

    @Override
    public void onDistance(final float distance, final AlphaCarFaceConfig.ISuccessCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (delegate != null) {
                    delegate.onDistance(distance, callback);
                } else {
                    if (callback != null) {
                        callback.onDone();
                    }
                }
            }
        });
    }

    /**
     * Answers only once per restart cycle. With the default scale of 1/3 as threshold, a first
     * call with 0.5 returns true and every later call returns false until onRestart clears
     * distanceChecked.
     */
    public boolean shouldTrigger(float distance) {
        if (distanceChecked) return false;
        distanceChecked = true;
        return distance > threshold;
    }

    public void cancelPending() {
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onError(final int code) {
        // Any error breaks the streak tracked by isErrorStreakExceeded.
        errorStreak = 0;
        // With maxErrors at 3, the third call since the last reset posts the error and resets the
        // count; the first two produce no delegate call.
        if (++errorCount >= maxErrors) {
            errorCount = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (delegate != null) {
                        delegate.onError(code);
                    }
                    // Runs later on the main thread, so pictureSeen here may differ from the value
                    // checked below in the same call.
                    if (pictureSeen) {
                        pictureSeen = false;
                        onRestart();
                    }
                }
            });
        }

        // Counts a miss against the current picture; isMissRateLow reads it.
        if (pictureSeen) {
            missCount++;
        }
    }

    public void resetErrorCount() {
        errorCount = 0;
    }

    /**
     * Uses the same threshold as shouldTrigger but without its one-shot guard, so each call above
     * the limit stops the detector again.
     */
    public void onDistanceExceeded(final float distance) {
        if (distance > threshold) {
            detector.exit();
            onDistance(distance, new AlphaCarFaceConfig.ISuccessCallback() {
                @Override
                public void onDone() {
                    detector.restart();
                }
            });
        }
    }

    /**
     * restartPending stays true until onRestart runs, so repeated calls before then stop the
     * detector and notify the delegate only once.
     */
    public void restartOnce() {
        if (!restartPending) {
            restartPending = true;
            detector.exit();
            onSuccess(new AlphaCarFaceConfig.ISuccessCallback() {
                @Override
                public void onDone() {
                    detector.restart();
                }
            });
        }
    }

    public void reportCounts() {
        // Passes frameCount as onProgress's status and missCount as its frame argument.
        onProgress(frameCount, missCount);
    }

    public boolean isMissRateLow() {
        // Example: 2 frames and 1 miss give 1/3, which is below the default ratio of 0.5, so the
        // method returns true. With both counts at 0 the division is 0/0, the rate is NaN and the
        // comparison returns false.
        float rate = 1.0f * missCount / (frameCount + missCount);
        return rate < failRatio;
    }

    public void countFrame() {
        frameCount++;
    }

    /**
     * Each call lengthens the streak; with maxStreak at 3, the fourth call since the last onError
     * returns true.
     */
    public boolean isErrorStreakExceeded() {
        errorStreak++;
        return errorStreak > maxStreak;
    }
}
