/*
 * Keys, result codes, polling limits and status values shared as static fields by the payment
 * classes; DcepPayEntryActivity reads MAX_POLL_COUNT to cap how many status queries one page
 * sends.
 */
package com.garmetro.finance.dcep;

public class DcepConstants {
    public static final String SDK_VERSION = "1.1.3";
    public static final String PROTOCOL_VERSION = "1.0.2";
    public static final String SECURITY_INFO_KEY = "security_info";
    public static final String WALLET_TOKEN_KEY = "wallet_token";
    public static final String PAY_METHOD_TYPE_KEY = "pay_method_type";
    public static final String BANK_CODE_KEY = "bank_code";
    public static final String DCEP_LOGO_KEY = "dcep_logo";
    public static final String LAST_PAY_WALLET_ID_KEY = "dcep_last_pay_wallet_id";
    public static final int RESULT_CODE_RETRY = 4005;

    public static final int RESULT_CODE_PENDING = 6001;
    public static final int RESULT_CODE_TIMEOUT = 6002;

    /**
     * Not final, so it can be changed at runtime; DcepPayEntryActivity compares its counter
     * against it before every query, so a new value applies from the next query.
     */
    public static int MAX_POLL_COUNT = 10;
    public static int POLL_INTERVAL_MS = 1000;
    /**
     * 2 * 1024 * 1024 = 2,097,152 bytes.
     */
    public static final int MAX_UPLOAD_SIZE = 2 * 1024 * 1024;

    public static final int STATUS_SUCCESS = 0;
    public static final int STATUS_FAILED = 1;
    public static final int STATUS_CANCELLED = 2;
    public static final int STATUS_PROCESSING = 3;
    public static final int STATUS_UNKNOWN = 4;

    public static final String PRODUCT_ID = "1156";

    public static final String WALLET_MODULE = "wallet";
    public static final String APP_MODULE = "app";
}
