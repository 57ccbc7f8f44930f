/*
 * Groups shared constants: an intent extra key, page addresses and the numeric QR payment states.
 */
package com.didi.didipay.qrcode.model;

public interface QrPayConstant {

    interface CommonConstant {
        String EXTRA_CODE_INFO = "extraCodeInfo";   // 页面间传递showcode数据
    }

    /**
     * URL地址
     */
    interface QrUrl {
        /**
         * Each address ends in "?" so callers can append query parameters directly. The results
         * and records pages are routes after the "#" fragment of the same page.
         */
        String URL_INDEX = "https://qrpay.example/qrcode/index.html?";   // 二维码支付首页
        String URL_RESULTS = "https://qrpay.example/qrcode/index.html#/results?";    // 二维码支付结果页
        String URL_RECORDS = "https://qrpay.example/qrcode/index.html#/records?";    // 二维码消费记录页
    }

    /**
     * 二维码支付状态
     */
    interface QrPayStatus {
        int PENDING = 0;    // 等待付款
        int SUCCESS = 1;    // 支付成功
        int FAILED = 2; // 支付失败
        int PAYING = 3; // 支付中
        int WAITING = 4;    // 等待客户输入密码
        int CANCELLED = 5;  // 已撤销
        int EXPIRED = 6;    // 二维码过期
        int REVERSE = 7;    // 转入退款
        int PARTIAL_SUCCESS = 8;    // 部分支付成功
        int CLOSED = 9; // 已关闭
    }
}
