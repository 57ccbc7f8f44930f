package com.didi.alvilix.driver.base.common;

/**
 * Request keys and endpoint addresses shared by network calls.
 */
public class UrlConfig {
    // kop 同步服务器时间
    public static final String KOP_TIME_KEY = "kop.time";

    // 获取城市信息
    public static final String CITY_BY_LOC_KEY = "lj.i.getCityByLoc";

    // 获取城市列表
    public static final String CITY_LIST_KEY = "lj.i.d.cityList";

    // 环境列表查询地址
    public static final String ENV_FIND_ALL_URL = "https://env.example/zuul/env/api/v1/sims/envs/alvilix/osim/findAll";

    /**
     * Addresses of the H5 pages the app opens in its web views.
     */
    public static class H5 {
        // 上传身份证
        public static final String AUTH_UPLOAD_IDENTITYCARD = "https://page.driver.example/auth/upload-identity-card.html";
        // 销单说明
        public static final String ORDER_DISCARD_URL = "https://page.driver.example/order/discard.html";
        // 拍照指引
        public static final String PHOTO_GUIDE_URL = "https://page.driver.example/order/photo-guide.html";
        // 举报
        public static final String REPORT_URL = "https://page.driver.example/order/report.html";
        // 取消原因调查
        public static final String CANCEL_SURVEY = "https://page.driver.example/order/cancel-survey.html";
        // 审核帮助
        public static final String AUDIT_HELP = "https://page.driver.example/quality/audit-help.html";
    }

    /**
     * Addresses of the API front pages.
     */
    public static class APIFront {
        // 扫码结果
        public static final String QR_SCAN_RESULT = "https://api-front.driver.example/qrcode/scan-result";
    }
}
