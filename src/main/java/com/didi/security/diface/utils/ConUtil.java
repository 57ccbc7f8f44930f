package com.didi.security.diface.utils;

/**
 * The face check's liveness plans (a guide answer's alivePlan) and what they share.
 */
public class ConUtil {

    /** Actions read by the liveness engine. */
    public static final int codeSuccess = 2;
    /** Silent liveness: no action is asked, so the action tips stay hidden. */
    public static final int codeProcessing = 3;
    /** Colour liveness: the screen flashes colours over the face. */
    public static final int codeFailed = 4;
    /** The other action plan the liveness engine reads. */
    public static final int codeCancel = 5;
    /** The FPP plan: a licensed third-party engine checks the face, not this SDK's own. */
    public static final int codeStart = 6;
    /** One action followed by colours. */
    public static final int codeTimeout = 10;

    /** The shortest time limit in seconds that the guide's steady settings may set. */
    public static final int retryCount = 5;
    /** The check's time limit in seconds when the guide sets none (or too short a one). */
    public static final int timeoutSeconds = 20;

    public static boolean isFppPlan(int alivePlan) {
        return alivePlan == codeStart;
    }

    /**
     * The plans that flash colours: the screen-recording check follows their steps and the
     * recording of their screen is blocked.
     */
    public static boolean isVideoCheckPlan(int alivePlan) {
        return alivePlan == codeFailed || alivePlan == codeTimeout;
    }
}
