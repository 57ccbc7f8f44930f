package com.didi.payment.mpgs;

import java.net.HttpURLConnection;

/**
 * Simple HTTP logging during HTTP requests.
 */
/*default*/ interface Logger {
    void logRequest(HttpURLConnection connection, String requestBody);
    void logResponse(HttpURLConnection connection, String responseBody);

    /**
     * Logs a free-form message that belongs to no single connection.
     */
    void log(String message);
}
