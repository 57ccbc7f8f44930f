package com.didi.hawaii.net.http;

import android.os.SystemClock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The server's clock as the navigation's HTTP responses tell it: the Date header of the last
 * response (RFC 1123, as HTTP sends it) and the device's elapsed realtime when that response came,
 * so that a caller can tell how far the server's time has moved on since.
 */
public final class HttpDateParser {

    private static volatile String serverDate;
    private static volatile long requestLocTime;

    private HttpDateParser() {
    }

    /** Keeps a response's Date header (NetUtil hands on each one); a response without one is skipped. */
    public static void onResponse(String dateHeader) {
        if (dateHeader == null || dateHeader.isEmpty()) {
            return;
        }
        serverDate = dateHeader;
        requestLocTime = SystemClock.elapsedRealtime();
    }

    /** The Date header of the last response, or null before any came. */
    public static String getServerDate() {
        return serverDate;
    }

    /** The elapsed realtime (ms) at which the last server date came. */
    public static long requestLocTime() {
        return requestLocTime;
    }

    /** The HTTP date as milliseconds since the epoch, or 0 when there is none or it can't be read. */
    public static long start(String httpDate) {
        if (httpDate == null) {
            return 0L;
        }
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            Date date = format.parse(httpDate);
            return date == null ? 0L : date.getTime();
        } catch (ParseException e) {
            return 0L;
        }
    }
}
