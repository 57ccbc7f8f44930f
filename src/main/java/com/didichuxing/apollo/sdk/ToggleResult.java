package com.didichuxing.apollo.sdk;

/**
 * Outcome of an asynchronous toggle request: a code (0 for success) and the toggle.
 */
public class ToggleResult<T extends IToggle> {

    public static final int CODE_OK = 0;
    public static final int CODE_FAILED = -1;

    private final int code;
    private final T toggle;

    public ToggleResult(int code, T toggle) {
        this.code = code;
        this.toggle = toggle;
    }

    public int a() {
        return code;
    }

    public T b() {
        return toggle;
    }
}
