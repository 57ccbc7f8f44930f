/*
 * Names of tracking events and the shared parameter keys attached to them. @Keep stops shrinking
 * from removing the class. The parameter keys come first, then event names grouped under the
 * headings in the file.
 */
package com.didi.didipay.pay.constant;

import androidx.annotation.Keep;

@Keep
public class OmegaEvents {

    /**
     * 埋点事件统一 parma key
     */
    public static final String CHANNEL_ID = "channelId";
    /**
     * PRE_PAY_ID and ACTIVITY_ID use snake_case, unlike the camelCase CHANNEL_ID above.
     */
    public static final String PRE_PAY_ID = "prepay_id";
    public static final String ACTIVITY_ID = "activity_id";
    public static final String DISPLAY_BALANCE = "display_balance"; //展示余额
    public static final String EXT_INFO = "ext_info";

    /**
     * 秒付卡相关埋点事件
     */
    public static final String DISPLAY_SECRET_FREEPAY = "display_secretfreepay";
    /**
     * Shares the display_secretfreepay prefix with the entry above, so prefix matching on event
     * names would catch both.
     */
    public static final String DISPLAY_SECRET_FREE_PAY_DISCOUNT = "display_secretfreepay_discount";

    /**
     * Event values here begin with fin_pay or finpay, so an exact string must be used rather than
     * a built-up name.
     */
    public static final String FIN_PAY_PAYSUC_SW = "fin_pay_paysuc_sw";
    public static final String FIN_PAY_FAIL_SW = "finpay_fail_sw";
    public static final String FIN_PAY_RESULTWAIT_SW = "fin_pay_resultwait_sw";
    public static final String FIN_PAY_DETAIL_SW = "fin_pay_detail_sw";
    public static final String FIN_PAY_DETAIL_PAY_CK = "fin_pay_detail_pay_ck";
    public static final String FIN_PAY_DETAIL_CARD_CK = "fin_pay_detail_card_ck";
    public static final String FIN_PAY_DETAIL_MINUS_CK = "fin_pay_detail_minus_ck";
    public static final String FIN_PAY_ENTCODE_SW = "fin_pay_entcode_sw";
    public static final String FIN_PAY_ENTCODE_CK = "fin_pay_entcode_ck";
    public static final String FIN_PAY_FORGETPWD_CK = "fin_pay_forgetpwd_ck";
    public static final String FIN_PAY_ADDCARD_CK = "fin_pay_addcard_ck";
    public static final String FIN_PAY_LESSBALANCE_SW = "fin_pay_lessbalance_sw";


    /**
     * 埋点key
     */
    public static final String FIN_PAY_CASHIER_DIDI_PAY_PWD_VERIFY_SW = "fin_pay_cashier_didi_pay_pwd_verify_sw";
    public static final String FIN_PAY_CASHIER_DIDI_PAY_PWD_VERIFY_INPUT_FINISH = "fin_pay_cashier_didi_pay_pwd_verify_input_finish_typ";


    /**
     * The tech_fin_ prefix is also used by DidiPayTechEvents.TECH_FIN_PAY_SIGN_PARAMS_ERROR.
     */
    public static final String TECH_FIN_PAY_CHANNEL_ID_ERROR = "tech_fin_pay_channel_id_error";

    public static final String TECH_FIN_GLOBAL_DAU = "tech_fin_global_dau";


}
