/*
 * Shared business constants, grouped into nested interfaces whose members are implicitly public
 * static final. Most are short string codes that the model classes compare with equals against
 * JSON fields, so changing a value changes how every such field is read. URL holds the H5 page
 * addresses, CommConstant the common parameter keys, and the rest are enumerations for display,
 * selection, signing, user status, page modes and similar states. Several groups share the same
 * raw values, such as "1" meaning shown, selected or the default balance row.
 */
package com.didi.didipay.pay.model;

/**
 * SDK 业务全局常量类
 */
public interface DDPayConstant {

    String MODULE_NAME = "didipay";

    /**
     * H5 页面地址
     */
    interface URL{
        /**
         * 订单处理状态页面
         */
        String CHECKSTAND_REDIRECT_URL = "https://checkout.example/checkstand/index.html#/redirect?";
        /**
         * 输入密码页面
         */
        String CHECKSTAND_PASSWORD_URL = "https://checkout.example/checkstand/index.html#/password?";

        /**
         * 主页面
         */
        String CHECKSTAND_AGREEMENT_PAY_URL = "https://checkout.example/checkstand/index.html#/agreementPay?";

        /**
         * 跳转绑卡页面
         */
        String CHECKSTAND_ADD_BANK_CARD_URL = "https://checkout.example/checkstand/index.html#addBankCard?";
        /**
         * 输入密码页面
         */
        String CHECKSTAND_VERIFY_PAY_PWD_URL = "https://checkout.example/checkstand/index.html#/verifyPayPwd?";
        /**
         * 银行卡列表页面
         */
        String CHECKSTAND_CARD_MANAGE_URL = "https://checkout.example/checkstand/index.html#/cardManage?";

        /**
         * 优惠券规则
         */
        String CHECKSTAND_COUPON_RULES_URL = "https://checkout.example/checkstand/index.html#/couponRules?";

        /**
         * Like the other page URLs except FORGET_PASSWORD_URL, this one ends in '?', so callers
         * append query parameters directly.
         */
        String QRCODE_PAGE_URL = "https://checkout.example/qrcode/index.html?";

        /**
         * 设置页面
         */
        String CHECKSTAND_PAY_SETTING_URL = "https://checkout.example/checkstand/index.html#/paySetting?";

        String CHECKSTAND_WALLET_BALANCE_URL = "https://checkout.example/checkstand/index.html#/wallet/balance?";

        //忘记密码页面
        String FORGET_PASSWORD_URL = "https://account.example/h5views/forget_password.html";

        /**
         * Both fast-pay and face-recognition pages are sub-routes under the same agreementPay path
         * as CHECKSTAND_AGREEMENT_PAY_URL.
         */
        String CHECKSTAND_AGREEMENT_FAST_URL = "https://checkout.example/checkstand/index.html#/agreementPay/fast?";
        String CHECKSTAND_FACE_RECOGNITION_URL = "https://checkout.example/checkstand/index.html#/agreementPay/faceRecognition?";
    }

    /**
     * FACE_AUTH 相关参数
     */
    interface FACE_AUTH {
        int FACE_AUTH_TYPE = 2;
        int FACE_AUTH_MODE = 2;
        int FACE_ERROR_CODE = 30027;
        int FACE_SCENE_CODE = 26;
        int FACE_EXPIRE_TIME =  99999999;

    }
    /**
     * RAVEN TYPE
     */
    interface RAVEN {
        String RAVEN_BIZ_ID = "1193";
    }
    /**
     * 验证类型
     */
    interface AUTH_TYPE {
        /**
         * AUTH_TYPE_PASSWORD has the same value 1 as AuthType.AUTH_KIND_1; the two groups are
         * separate and nothing here ties them together.
         */
        int AUTH_TYPE_PASSWORD = 1;
    }

    /**
     * 密码页面使用哪层令牌
     */
    interface TokenType {
        /**
         * String tokens naming which password-page token to use; they are compared as exact text.
         */
        String TOKEN_SET_PWD = "setPwd";
        String TOKEN_FORGET_PWD = "forgetPwd";
        String TOKEN_VERIFY_PWD = "verifyPwd";
    }


    /**
     * 签约板块显示开关
     */
    interface ContractShowStatus {

        /**
         * Values are strings, not ints, so they must be compared with equals against the JSON
         * text.
         */
        String CONTRACT_SHOW_HIDDEN = "0";
        String CONTRACT_SHOW_VISIBLE = "1";

        String CONTRACT_SHOW_OTHER = "2";

    }

    /**
     * 签约选中状态
     */
    interface SignSelectState {
        /**
         * Ints rather than strings; DDPSDKAgreementParams.agreementSelected defaults to 0, which
         * equals SIGN_UNSELECTED.
         */
        int SIGN_SELECTED = 1;
        int SIGN_UNSELECTED = 0;
    }

    /**
     * 密码页面标题风格
     */
    interface PwdPageStyle {
        /***
         *默认标题 ：请输入密码
         */
        int PWD_PAGE_STYLE_DEFAULT = 1;
        /**
         * 交易密码
         */
        int PWD_PAGE_STYLE_ALT = 2;
    }


    /**
     * 界面高度模式
     */
    interface HeightMode {

        //        • 1-fixed 固定高度模式
        int HEIGHT_MODE_FIXED = 1;


        //        • 2-wrap_content包裹内容模式
        int HEIGHT_MODE_WRAP = 2;

    }

    /**
     *  用户状态
     * **/
    interface UserStatus {
        /**
         * Same 1/2/3 string codes as those documented on DidipayGetPayInfo.user_status.
         */
        String USER_STATUS_ACTIVE = "1";//正常态
        String USER_STATUS_INACTIVE = "2";//未激活态
        String USER_STATUS_FROZEN = "3";//冻结态
    }

    /**
     * 默认签约方式
     */
    interface SignMode {
        int SIGN_MODE_ONE = 1;
        int SIGN_MODE_TWO = 2;
        int SIGN_MODE_THREE = 3;
    }

    /**
     * 统计相关
     */
    interface UsageScene{
        String USAGE_SCENE_15 = "15";
        String USAGE_SCENE_20 = "20";
        String USAGE_SCENE_27 = "27";

    }





    /**
     * 支付渠道业务范围
     */
    interface PayChannelRange {
        String PAY_CHANNEL_RANGE_1 = "1";//渠道范围1：仅收银台展示，仅原生通道，无返回列表
        String PAY_CHANNEL_RANGE_2 = "2";//	渠道范围2: 仅收银台展示，仅H5通道，无返回列表
        String PAY_CHANNEL_RANGE_3 = "3";//	渠道范围3:有返回列表，通过渠道信息列表中的action_detail区分原生或h5
        String PAY_CHANNEL_RANGE_4 = "4";//	渠道范围4:有返回，通过网关收银台（只能是h5类型）和其他渠道一起展示
        String PAY_CHANNEL_RANGE_5 = "5";//	渠道范围5：仅收银台展示，仅跳转浏览器或打开三方APP,无返回列表。客户端未安装对应的第三方app,展示unavailable_info中的抽象信息
    }


    /**
     * 保险箱类型
     */
    interface VaultType {
        /**
         * Only two values are named, and they are not consecutive.
         */
        int VAULT_TYPE_NORMAL = 1;
        int VAULT_TYPE_SPECIAL = 99;
    }

    /**
     * 验证类型
     */
    interface AuthType {
        int AUTH_KIND_1 = 1;
        int AUTH_KIND_2 = 2;
        int AUTH_KIND_3 = 3;

        int AUTH_KIND_4 = 4;
        int AUTH_KIND_5 = 5;
    }


    /**
     * 页面类型
     */
    interface PageType {
        /**
         * String codes, so "0" and "1" must be compared as text.
         */
        String PAGE_TYPE_SUB = "0";
        String PAGE_TYPE_MAIN = "1";
    }

    /**
     * 签约状态返回检查结果枚举
     */
    interface SignStateCheckStatus {
        /**
         * Three-way result: "0" means no check, as distinct from "2" for a failed one.
         */
        String SIGN_CHECK_NONE = "0";
        String SIGN_CHECK_PASSED = "1";
        String SIGN_CHECK_FAILED = "2";
    }

    /**
     * 签约状态枚举
     */
    interface SignState {
        String SIGN_SIGNED = "1";
        String SIGN_UNSIGNED = "0";
    }

    /**
     * 类型
     */
    interface DetailType {

        /**
         * DETAIL_TYPE_ADD_CARD is the value DidipayCardItem.isSpecialType tests as the literal
         * "99", and DETAIL_TYPE_NORMAL matches its isDefaultDetail literal "1".
         */
        String DETAIL_TYPE_NORMAL = "1";
        String DETAIL_TYPE_SECONDARY = "2";
        String DETAIL_TYPE_ADD_CARD = "99";//银行卡列表 添加卡片
        String DETAIL_TYPE_SPECIAL = "100";//余额转账详情行专用
    }

    /**
     * 显示状态
     */
    interface DisplayType {

        /**
         * Models call equals on these constants, so a null or empty field is neither shown nor
         * hidden; DidipayBalance and DidipayDiscount also reuse DISPLAY_TYPE_SHOWN to test their
         * selected field.
         */
        String DISPLAY_TYPE_SHOWN = "1";
        String DISPLAY_TYPE_HIGHLIGHT = "2";
        String DISPLAY_TYPE_HIDDEN = "0";

    }

    /**
     * 选择状态
     */
    interface SelectState {
        /**
         * Same "1"/"0" values as DisplayType shown and hidden, so checks written with either group
         * give the same answer.
         */
        String SELECT_STATE_SELECTED = "1";//选中状态
        String SELECT_STATE_UNSELECTED = "0";//未选中状态
    }

    /**
     * 页面展示方式0-PUSH，1-MODAL,2-FULL_SCREEN
     */
    interface PresentMode {
        //页面展示方式0-PUSH
        String PRESENT_MODE_PUSH = "0";

        //页面展示方式1-MODAL
        String PRESENT_MODE_MODAL = "1";

        //页面展示方式2-FULL_SCREEN
        String PRESENT_MODE_FULL = "2";

    }


    /**
     * 余额
     */
    public interface Balance {
        /**
         * BALANCE_TYPE_DEFAULT is also what DidipayGetPayInfo.isNeedPwd compares is_need_pwd
         * against, so "1" there means a password is required.
         */
        String BALANCE_TYPE_NONE = "0";//余额行不显示
        String BALANCE_TYPE_DEFAULT = "1";//行显示，默认显示余额名
        String BALANCE_TYPE_OTHER = "2";//扩展
    }

    /**
     * 公共参数定义
     */
    public interface CommConstant {
        /**
         * Parameter key names; changing a string changes the key under which the value is passed.
         */
        String COMM_SESSION_ID = "sessionId";
        String COMM_PAY_PWD_TOKEN = "payPwdToken";

        String COMM_PRESENT_MODE = "presentMode";
        String COMM_TITLE = "title";

        String COMM_EXTRA_DATA = "extraData";
        String COMM_PAGE_TOP_OFFSET = "page_topOffset";
    }
}
