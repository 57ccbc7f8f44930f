/*
 * Holds the string names and addresses of the Hummer driver pages and the global service. Page
 * addresses are HUMMER_SCHEME plus DRIVER_BUNDLE_NAME plus a page path. DJ_BUNDLE_KEY keeps the
 * scheme-less form, and the two URL classes keep the full form. All fields are compile-time
 * constants, so callers inline their values and must be rebuilt when one changes.
 */
package com.didi.alvilix.driver.hummer;

public class DJHummerConstant {

    /**
     * 全局Hummer Engine Name
     */
    public static final String HUMMER_ENGINE_NAME = "hummer";

    /**
     * 全局Service Name
     */
    public static final String GLOBAL_SERVICE_NAME = "dj_global_service";

    /**
     * This has the same value as DJScriptLoaderAdapter.HUMMER_URL_PREFIX, so every URL built from
     * it here goes through that loader's Mait path rather than the default loader.
     */
    public static final String HUMMER_SCHEME = "hummer://";

    /**
     * This is the first path segment of every page key and page URL below; GLOBAL_SERVICE_URL is
     * the only exception.
     */
    public static final String DRIVER_BUNDLE_NAME = "dj_driver";


    public static final String GLOBAL_SERVICE_URL = HUMMER_SCHEME + "caimi/honey_global_service";

    /**
     * bundle id
     */
    public static class DJ_BUNDLE_KEY {
        public static final String HOME_PAGE = DRIVER_BUNDLE_NAME + "/dj_home_page";

        public static final String MPX_HOME_PAGE = DRIVER_BUNDLE_NAME + "/mpx_dj_home";

        public static final String HOME_MAP_PAGE = DRIVER_BUNDLE_NAME + "/dj_home_map_page";

        public static final String HOME_WORKSPACE_PAGE = DRIVER_BUNDLE_NAME + "/dj_home_workspace_page";

        public static final String TENON_HOME_WORKSPACE_PAGE = DRIVER_BUNDLE_NAME + "/tenon_dj_home_workspace_page";

        public static final String SPLASH_PAGE = DRIVER_BUNDLE_NAME + "/dj_splash_page";

        public static final String MPX_LOGIN_PAGE = DRIVER_BUNDLE_NAME + "/mpx_dj_login";

        public static final String FACE_VERIFY_CONFIRM_PAGE = DRIVER_BUNDLE_NAME + "/dj_face_verify_confirm_page";

        // 司机端系统设置页
        public static final String SETTING_PAGE = DRIVER_BUNDLE_NAME + "/dj_setting_page";

        public static final String EVALUATION_PAGE = DRIVER_BUNDLE_NAME + "/dj_evaluation_page";

        public static final String FULL_SCREEN_PAGE = DRIVER_BUNDLE_NAME + "/dj_full_screen_page";

        public static final String SAFE_CONFIRM_PAGE = DRIVER_BUNDLE_NAME + "/dj_safe_confirm_page";

        public static final String ORDER_SERVICE_REPORT_PAGE = DRIVER_BUNDLE_NAME + "/dj_order_service_report_page";

        public static final String ORDER_ACCEPT_PAGE = DRIVER_BUNDLE_NAME + "/dj_order_accept_page";

        public static final String TENON_ORDER_ACCEPT_PAGE = DRIVER_BUNDLE_NAME + "/tenon_dj_order_accept_page";

        public static final String ORDER_DETAIL_PAGE = DRIVER_BUNDLE_NAME + "/dj_order_detail_page";

         public static final String ORDER_COMPLAINT_PAGE = DRIVER_BUNDLE_NAME + "/dj_order_complaint_page";

         public static final String ORDER_EXTRA_FEE_HOLDER_PAGE = DRIVER_BUNDLE_NAME + "/dj_order_extra_fee_holder_page";
    }

    /**
     * bundle url
     */
    public static class DJ_USER_BUNDLE_URL {
        public static final String HOME_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_home_page";

        public static final String MPX_HOME_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/mpx_dj_home";

        public static final String HOME_MAP_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_home_map_page";

        public static final String HOME_WORKSPACE_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_home_workspace_page";

        public static final String TENON_HOME_WORKSPACE_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/tenon_dj_home_workspace_page";

        public static final String SPLASH_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_splash_page";

        public static final String MPX_LOGIN_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/mpx_dj_login";

        public static final String FACE_VERIFY_CONFIRM_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_face_verify_confirm_page";

        public static final String SETTING_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_setting_page";

        public static final String EVALUATION_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_evaluation_page";

        public static final String FULL_SCREEN_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_full_screen_page";

        public static final String SAFE_CONFIRM_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_safe_confirm_page";

    }

    /**
     * These are order-flow page URLs. The two MPX accept-order entries, ORDER_PROCESS_PAGE_URL and
     * MPX_JOURNEY_URL have no matching key in DJ_BUNDLE_KEY.
     */
    public static class DJ_ORDER_BUNDLE_URL {
        public static final String ORDER_ACCEPT_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_order_accept_page";

        public static final String TENON_ORDER_ACCEPT_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/tenon_dj_order_accept_page";

        public static final String MPX_MODEL_ACCEPT_ORDER_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/mpx_model_dj_accept_order";

        public static final String MPX_ACCEPT_ORDER_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/mpx_dj_accept_order";

        /**
         * Unlike its neighbours, this value carries no scheme: it is
         * "dj_driver/dj_order_service_report_page", equal to
         * DJ_BUNDLE_KEY.ORDER_SERVICE_REPORT_PAGE.
         */
        public static final String ORDER_SERVICE_REPORT_PAGE_PATH = DRIVER_BUNDLE_NAME + "/dj_order_service_report_page";

        public static final String ORDER_DETAIL_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_order_detail_page";

        public static final String ORDER_COMPLAINT_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_order_complaint_page";

        public static final String ORDER_EXTRA_FEE_HOLDER_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_order_extra_fee_holder_page";

        public static final String ORDER_PROCESS_PAGE_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/dj_order_process_page";
        public static final String MPX_JOURNEY_URL = HUMMER_SCHEME + DRIVER_BUNDLE_NAME + "/mpx_dj_journey";
    }

}
