/*
 * Shared integer type codes, millisecond intervals, retry limits and JSON-style keys for the uuid
 * package; PassportRefreshReceiver passes TYPE_0 to the token refresh.
 */
package com.didi.security.uuid;

public class Constants {

    public static final int TYPE_0 = 0;
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;

    public static final long ZERO_MS = 0;
    /**
     * Every duration is in milliseconds; for example, six hours is 6 * 60 * 60 * 1000 =
     * 21,600,000.
     */
    public static final long SIX_SECONDS_MS = 6 * 1000L;
    public static final long ONE_HOUR_MS = 1 * 60 * 60 * 1000L;
    public static final long SIX_HOURS_MS = 6 * 60 * 60 * 1000L;

    public static final int RETRY_LIMIT = 3;

    public static final String VERSION_PREFIX = "20";
    public static final int MAX_RETRY = 3;
    public static final int MAX_COUNT = 100000;

    public static final String TOKEN_KEY = "token";
    public static final String CREATE_KEY = "create";
    public static final String EXPIRE_KEY = "expire";
}
