/*
 * Contract a host implements so the safety view can read, on demand, the current page, order state
 * and session details. It also defines int-backed enums for pages and order statuses, and int
 * codes for safety item types.
 */
package com.didi.sdk.safetyguard.api;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

/**
 * The ME warnings cover mutable enums, which the trans setters below trigger.
 */
@SuppressFBWarnings("ME")
public interface ISceneParameters {

    enum PageType {
        PAGE_HOME(1),
        PAGE_PUB_ORDER(2),
        PAGE_WAITING_RSP(3),
        PAGE_WAITING_CAR(4),
        PAGE_DURING_ROUTE(5),
        PAGE_ORDER_PAY(6),
        PAGE_ORDER_FINISH(7),

        /**
         * Meant to get its value through trans rather than from the constructor.
         */
        PAGE_EXPANSION(-1), // 自定义页面的情况, 值通过trans设置

        /* 司机页面 */
        DRV_PAGE_HOME(1),
        DRV_PAGE_SERVICE(2),
        DRV_PAGE_CHECK_OUT(3),
        DRV_PAGE_FINISH(4),
        DRV_PAGE_WEB(5),
        DRV_PAGE_OTHER(6);


        /**
         * Driver and passenger constants reuse the same numbers, so value alone does not tell
         * which constant produced it.
         */
        private int mType;

        PageType(int type) {
            mType = type;
        }

        /**
         * Overwrites the value on the shared enum constant, so every holder sees the new number
         * until the next trans. For example, PAGE_EXPANSION.trans(20) makes PAGE_EXPANSION.value()
         * return 20 everywhere. Returns the same constant for chaining.
         */
        public PageType trans(int type) {
            mType = type;
            return this;
        }

        public int value() {
            return mType;
        }
    }

    enum OrderStatus {

        /* 乘客端 */
        STATUS_PRE(1),
        STATUS_WAITING_CAR(2),
        STATUS_ONGOING(3),
        STATUS_NOT_PAY(4),
        STATUS_OTHER(5),

        STATUS_WAITING_RECEIVE_ORDER(201),/* 待接单 */
        STATUS_WAITING_FOR_CAR(202),/* 待接驾 */
        STATUS_EXPANSION(-1),

        /* 司机端 */
        DRV_STATUS_PRE(0),
        DRV_STATUS_STRIVED(1),
        DRV_STATUS_GO_PICK(2),
        DRV_STATUS_SERVICE(4),
        DRV_STATUS_FINISH(5),
        DRV_STATUS_CANCEL(7),
        DRV_STATUS_DISPATCH(8),
        DRV_STATUS_ORDER_SERVER_CANCEL(11),
        DRV_STATUS_ORDER_INVALID(12),
        DRV_STATUS_OTHERS(3000);

        private int mType;

        OrderStatus(int type) {
            mType = type;
        }

        /**
         * Same shared-constant overwrite as PageType.trans.
         */
        public OrderStatus trans(int type) {
            mType = type;
            return this;
        }

        public int value() {
            return mType;
        }
    }


    /** 安全项类型 */
    int ITEM_PRICACY_NUMBERS = 1;
    /**
     * Plain int codes rather than an enum, numbered 1 to 13 without gaps.
     */
    int ITEM_CARE_PLAN = 2;
    int ITEM_AUDIO_RECORD = 3;
    int ITEM_INSURANCE = 4;
    int ITEM_DRIVER_CERT = 5;
    int ITEM_EMERGENCY_CONTACT = 6;
    int ITEM_BIKE_INSURANCE = 7;

    int ITEM_LOCATION_PROTECTION = 8;  // 位置守护

    int ITEM_VIDEO_RECORD = 9;  // 视频录制

    int ITEM_CARMATE_LOCATION_PROTECTION = 10;  // 一起走位置守护

    int ITEM_CARMATE_LOCATION_COLLECTION = 11;  // 一起走位置上报

    int ITEM_CARMATE_RECORD_PSG = 12;    // 一起走乘客端录音录像

    int ITEM_CARMATE_RECORD_DRV = 13;    // 一起走司机端录音录像



    /**
     * 获取当前所在页面
     */
    PageType getPageId();

    /**
     * 订单的状态
     */
    OrderStatus getOrderStatus();

    /**
     * 获取当前是登录还是非登录状态
     */
    boolean isLogin();

    /**
     * 获取订单号
     */
    String getOrderId();

    /**
     * 获取当前城市id
     */
    int getCityId();

    /**
     * 获取token
     */
    String getToken();

    /**
     * 获取语言信息
     */
    String getLanguage();

    /**
     * 当前服务id
     */
    int getBusinessId();

    /**
     * 获取绑定数据
     */
    String getBindData();

    int getCarLevel();

}
