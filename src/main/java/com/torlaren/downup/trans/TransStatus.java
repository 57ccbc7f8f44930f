package com.torlaren.downup.trans;

/**
 * HTTP下载或上传状态
 */
public class TransStatus {

    public static final int STATUS_IDLE = 0;

    public static final int STATUS_QUEUED = 1;

    public static final int STATUS_RUNNING = 2;

    /**
     * Statuses 190 to 196 are internal transfer states, not HTTP codes, yet they fall in the
     * informational range tested below.
     */
    public static final int STATUS_PAUSED = 190;

    /**
     * Same value as the request's ERROR_SIZE_LIMIT, and equal to the HTTP_ success range? No; it
     * shares the value 4 with the request's network check codes.
     */
    public static final int ERROR_SIZE_EXCEEDED = 4;

    // HTTP响应码start
    public static final int STATUS_RESUMABLE = 192;

    public static final int STATUS_FORBIDDEN_RANGE = 195;

    public static final int STATUS_RETRY = 196;

    public static final int STATUS_CONTINUE = 193;

    public static final int STATUS_SWITCH = 194;

    public static final int HTTP_200 = 200;

    /**
     * The file size exceeds the server limit.
     */
    public static final int HTTP_413 = 413;

    /**
     * The request did not contain a Content-Length.
     */
    public static final int HTTP_411 = 411;

    public static final int HTTP_406 = 406;

    public static final int HTTP_412 = 412;

    public static final int HTTP_400 = 400;
    public static final int HTTP_488 = 488;
    public static final int HTTP_488_ALT = 488;
    public static final int HTTP_489 = 489;
    public static final int HTTP_490 = 490;
    public static final int HTTP_491 = 491;
    public static final int HTTP_492 = 492;
    public static final int HTTP_493 = 493;
    public static final int HTTP_494 = 494;

    public static final int HTTP_495 = 495;
    public static final int HTTP_496 = 496;
    public static final int HTTP_497 = 497;
    public static final int HTTP_498 = 498;
    public static final int HTTP_499 = 499;

    /**
     * 10 * 1024 * 1024 = 10485760 bytes, the same limit evaluateSize uses inline.
     */
    public static final int MAX_RECOMMENDED_SIZE = 10 * 1024 * 1024;

    /**
     * Both direction constants are re-exported by TransRequest; a request's direction must be one
     * of these.
     */
    public static final int MODE_DOWNLOAD = 0;

    public static final int MODE_UPLOAD = 1;

    /**
     * Returns true if the status code is an informational status.
     * 
     * @param statusCode the status code to be tested
     * @return true if statusCode is between 100 and 200
     */
    public static boolean isInformational(int statusCode) {
        return statusCode >= 100 && statusCode < 200;
    }

    /**
     * Returns true if the status code is a success status.
     * 
     * @param statusCode the status code to be tested
     * @return true if statusCode is between 200 and 300
     */
    public static boolean isSuccess(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    /**
     * Returns true if the status code is an error status.
     * 
     * @param statusCode the status code to be tested
     * @return true if statusCode is between 400 and 600
     */
    public static boolean isError(int statusCode) {
        return statusCode >= 400 && statusCode < 600;
    }

    /**
     * Returns true if the status code is a client error status.
     * 
     * @param statusCode the status code to be tested
     * @return true if statusCode is between 400 and 500
     */
    public static boolean isClientError(int statusCode) {
        return statusCode >= 400 && statusCode < 500;
    }

    /**
     * Returns true if the status code is a server error status.
     * 
     * @param statusCode the status code to be tested
     * @return true if statusCode is greater than or equal to 500 and less than
     *         600
     */
    public static boolean isServerError(int statusCode) {
        return statusCode >= 500 && statusCode < 600;
    }

    /**
     * Returns true if the status code indicates the request has completed,
     * either successfully or with an error.
     * 
     * @param statusCode the status code to be tested
     * @return true if statusCode is a success or an error status
     */
    public static boolean isCompleted(int statusCode) {
        // Informational codes and 3xx codes, including the internal states 190 to 196, count as
        // not completed.
        return statusCode >= 200 && statusCode < 300 ||
                statusCode >= 400 && statusCode < 600;
    }

    // HTTP响应码end
}
