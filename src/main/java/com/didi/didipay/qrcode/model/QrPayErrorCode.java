package com.didi.didipay.qrcode.model;

/**
 * 错误码
 */
public interface QrPayErrorCode {
    /**
     * 返回码
     */
    interface QueryPayStatus {
        /**
         * Response codes from query_pay_status; ERROR_LOCAL is set on the client side, not by the
         * server.
         */
        int ORDER_REVERSE = 403;    // 订单已转入退款
        int ERROR_PARAM = 402;      // 参数为空或者格式不对
        int ERROR_AUTH = 401;       // 认证失败
        int ERROR_SERVER = 800;     // 服务器内部异常
        int ERROR_LOCAL = -200;     // 获取showcode结果无网络
        int ERROR_PAYING = 511;     // 当前处于支付流程中
        int ERROR_LIMIT = 801;      // 支付超过限额
        int ERROR_TIMEOUT = 700;    // 支付超时
        int ERROR_RISK = 607;       // 支付被风控拦截
    }

    /**
     * 展码错误弹窗错误码
     */
    interface ShowCode {
        /**
         * Show-code errors that each lead to a particular dialog or page.
         */
        int SHOW_CODE_ARREARS = 140504;      // 欠款页
        int SHOW_CODE_EMPTY_PAGE = 140508;   // 空筛选页
        int SHOW_CODE_NOT_OPENED = 180200;   // 未开通二维码服务
        int SHOW_CODE_ENTERPRISE_USER = 160501; // 企业用户跳转出提示
    }

}
