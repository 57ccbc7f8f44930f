/*
 * Groups string constants: the error codes carried in HttpError, a form content type, and the
 * event name and keys for request statistics.
 */
package com.didi.payment.base.net;

/**
 * http的常量
 */
public interface HttpConstant {
    interface HttpError {
       String CODE_NETWORK_FAILURE = "6";
       String CODE_SERVER_ERROR = "-2";
       String CODE_PARSE_ERROR = "-3";
       String CODE_BACK_REQUEST = "-10";
    }

    interface ContentType {
        String FORM_URL_ENCODED = "application/x-www-form-urlencoded";
    }

    interface HttpName {
        String STATISTICS_EVENT = "pay_request_statistics";
        String KEY_URL = "url";
        String KEY_STATUS = "status";
        String KEY_TIME = "time";
    }
}
