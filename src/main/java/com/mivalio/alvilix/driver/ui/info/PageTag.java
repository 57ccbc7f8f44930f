package com.mivalio.alvilix.driver.ui.info;

/**
 * Page identifiers grouped by prefix: A for main-flow screens, B for the More section. Ordinals
 * follow declaration order, so inserting a value shifts every later ordinal.
 */
public enum PageTag {

    UNKNOWN,//未知

    /*
     * Main A
     */
    A1_HOMEPAGE_OFFLINE,// 首页（未听单）
    A2_HOMEPAGE_ONLINE,// 首页（听单）
    A3_GO_TARGET,// 去乘客处
    A4_WAIT_PASSENGER,// 等待乘客
    A5_DRIVING, // 行驶中
    A6_SUBMITTING_FEE, // 待支付
    A7_FEE_DETAIL, // 费用明细
    A8_ORDER_DISCARD, // 订单已废除
    A9_HELP, // 帮助
    A10,
    A11_GO_HOME, // 归家引导
    A12_NAV, // 地图导航界面
    A13_ORDER, // 订单明细界面
    A14_COMPLAINT,// 投诉界面
    A15_PUSH_ORDER_DISCARD,// 抢单弹窗
    A16_SERVER_RECORD, // 服务记录
    A17_VEHICLE_PHOTO,// 上传车辆照片
    A18_ACCEPT_ORDER_SUCCESS,// 抢单成功
    A19_QUEUE_AREA_DETAIL,// 排队区域排队详情页
    A20_REGION_LIST, // 区域列表展示
    A21_AD_PRICE_DETAIL,// 高峰期调价区域价格明细页

    /*
     * More B
     */
    B1_MORE, // 更多页面
    B2_PERSONAL_CENTER, // 个人中心
    B3_WALLET, // 钱包
    B4_TASK_CENTER,// 任务中心
    B5_MESSAGE_CENTER, // 消息中心
    B6_RECOMMEND_DRIVER, // 推荐司机
    B7_SETTINGS, // 设置

}
