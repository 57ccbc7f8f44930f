package com.didi.sec.algo;

/**
 * The car face detector that {@link CallbackWrapper} drives: it detects while it runs; {@link #exit}
 * stops it (a restart, a distance or a success being told) and {@link #restart} sets it going again.
 */
public class AlphaCarFace {

    private volatile boolean running = true;

    public void exit() {
        running = false;
    }

    public void restart() {
        running = true;
    }

    public boolean isRunning() {
        return running;
    }
}
