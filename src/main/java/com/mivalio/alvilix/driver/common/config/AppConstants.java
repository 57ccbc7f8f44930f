package com.mivalio.alvilix.driver.common.config;

import com.mivalio.alvilix.driver.common.Env;

/**
 * The older version's web pages. Each is a page of the environment's H5 host ({@link Env}), read
 * once when this class loads; the paths are chosen here.
 */
public final class AppConstants {

    /** Host that a page path starting with "/" is put after. */
    public static final String BASE_URL = Env.getH5BaseUrl();

    public static final String MORE_PAGE_URL = BASE_URL + "/driver/more";
    public static final String FEE_DETAIL_URL = BASE_URL + "/driver/order/fee-detail";
    public static final String ACCOUNT_DISABLED_DETAIL_URL = BASE_URL + "/driver/account/disabled";
    public static final String ACCOUNT_TERMINATION_URL = BASE_URL + "/driver/account/termination";
    public static final String BLOCKED_ACCOUNT_URL = BASE_URL + "/driver/account/blocked";
    public static final String EXPERIENCE_PAGE_URL = BASE_URL + "/driver/data/experience";
    public static final String POINTS_PAGE_URL = BASE_URL + "/driver/data/points";
    public static final String CANCEL_ORDER_PAGE_URL = BASE_URL + "/driver/data/cancelled-orders";
    public static final String NOTICE_LIST_URL = BASE_URL + "/driver/notices";
    public static final String SETTINGS_PAGE_URL = BASE_URL + "/driver/settings";
    public static final String HEALTH_EXAM_URL = BASE_URL + "/driver/health";
    public static final String JOIN_URL = BASE_URL + "/driver/recruit/join";
    public static final String QUERY_URL = BASE_URL + "/driver/recruit/progress";
    public static final String PASSENGER_INFO_URL = BASE_URL + "/driver/order/passenger";
    public static final String QUEUE_URL = BASE_URL + "/driver/queue";
    public static final String QUEUE_PRIVILEGE_URL = BASE_URL + "/driver/queue/privilege";
    public static final String AUDIT_TASK_URL = BASE_URL + "/driver/audit";
    public static final String PREORDER_URL = BASE_URL + "/driver/order/preorder";
    public static final String DRIVER_TASK_URL = BASE_URL + "/driver/task";

    private AppConstants() {
    }
}
