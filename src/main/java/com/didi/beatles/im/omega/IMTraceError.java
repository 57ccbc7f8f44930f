package com.didi.beatles.im.omega;

import com.didichuxing.omega.sdk.Omega;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The IM SDK's error reports. {@link #trackError} reports one error at once; an error flow gathers
 * the errors of a longer task (the database folder, the database's move) under its name until the
 * task ends with {@link ErrorFlow#setResult} and {@link ErrorFlow#report}.
 */
public final class IMTraceError {

    private static final Map<String, ErrorFlow> FLOWS = new HashMap<>();

    private IMTraceError() {
    }

    public static void trackError(String name, Throwable error) {
        Omega.trackError(name, error);
    }

    /** The running flow of that name; a new one once the last was reported. */
    public static ErrorFlow trackErrorFlow(String name) {
        synchronized (FLOWS) {
            ErrorFlow flow = FLOWS.get(name);
            if (flow == null) {
                flow = new ErrorFlow(name);
                FLOWS.put(name, flow);
            }
            return flow;
        }
    }

    public static final class ErrorFlow {

        private final String name;
        private final List<String> errors = new ArrayList<>();
        private boolean success = true;

        ErrorFlow(String name) {
            this.name = name;
        }

        /** Notes an error on the way; the task may still end well. */
        public synchronized ErrorFlow setError(Throwable error) {
            errors.add(String.valueOf(error));
            return this;
        }

        public synchronized ErrorFlow setResult(boolean success, Throwable error) {
            this.success = success;
            if (error != null) {
                errors.add(String.valueOf(error));
            }
            return this;
        }

        /** Reports the flow's result with the errors it gathered; the name then starts a new flow. */
        public void report() {
            Map<String, Object> attrs = new HashMap<>();
            synchronized (this) {
                attrs.put("result", success ? 1 : 0);
                attrs.put("errors", errors.toString());
            }
            synchronized (FLOWS) {
                if (FLOWS.get(name) == this) {
                    FLOWS.remove(name);
                }
            }
            Omega.trackEvent(name, attrs);
        }
    }
}
