/*
 * Holds the string keys and event ids used when analytics events are sent through Omega. EventKey
 * names the two fields that OmegaUtils.trackEventWithParams adds to every event it sends. EventId
 * lists the event names passed as the first argument to Omega.trackEvent.
 */
package com.didi.payment.wallet.china.signlist.omega;

public class OmegaConstant {

    public static class EventKey {

        /**
         * Filled from the base params' uid entry, not from an entry named passenger_id.
         */
        public static final String PASSENGER_ID_KEY = "passenger_id";
        /**
         * Filled from the base params' city_id entry.
         */
        public static final String CITY_ID_KEY = "city_id";
    }

    public static class EventId {

        public static final String EVENT_PAYMENT_GUIDE_CLICK = "tone_p_x_wallet_payment_payment_guide_ck";

        public static final String EVENT_PAYMENT_INSURED_CLICK = "tone_p_x_wallet_payment_payment_insured_ck";

        public static final String EVENT_POP_NOT_CLICK = "tone_p_x_wallet_payment_payment_pop_not_ck";

        public static final String EVENT_POP_GUIDE_CLICK = "tone_p_x_wallet_payment_payment_pop_guide_ck";

        public static final String EVENT_TRAVELCARD_CLICK = "tone_p_x_wallet_payment_travelcard_ck";

        public static final String EVENT_REFUND_CLICK = "tone_p_x_wallet_payment_tehuifanli_ck";

        public static final String EVENT_TRAVELCARD_SWITCH = "tone_p_x_wallet_payment_travelcard_sw";

        public static final String EVENT_REFUND_SWITCH = "tone_p_x_wallet_payment_tehuifanli_sw";

        public static final String EVENT_OLD_MODULE_SWITCH = "fin_wallet_oldversion_module_sw";

        public static final String EVENT_OLD_MODULE_DETAIL_SWITCH = "fin_wallet_oldversion_module_detail_sw";

        public static final String EVENT_BIOPEN_SWITCH = "fin_wallet_oldversion_biopen_sw";

        public static final String EVENT_CREDITCARD_OPEN_CLICK = "pas_creditcard_open_ck";

        public static final String EVENT_CREDITCARD_SIGN_SUCCESS_CLICK = "pas_creditcard_suc_ck";

        public static final String EVENT_CREDITCARD_UNBIND_CONFIRM_CLICK = "pas_creditcard_unbindconfirm_ck";

        public static final String EVENT_FORECARD_SET_CLICK = "fin_wallet_payment_set_pasfree_forecard_ck";

        public static final String EVENT_FORECARD_SET_SUCCESS_SWITCH = "fin_wallet_payment_set_pasfree_forecard_suc_sw";

        /**
         * The five bind-error ids from here down are chosen by channel id in
         * OmegaUtils.trackBindError; a channel with no case there sends no event at all.
         */
        public static final String EVENT_NETBANK_BIND_ERROR = "tong_p_x_password_free_netbank_bind_error";

        public static final String EVENT_ALIPAY_BIND_ERROR = "tong_p_x_password_free_alipay_bind_error";

        public static final String EVENT_QQ_BIND_ERROR = "tong_p_x_password_free_qq_bind_error";

        public static final String EVENT_WECHAT_BIND_ERROR = "tong_p_x_password_free_wechat_bind_error";

        public static final String EVENT_19PAY_BIND_ERROR = "tong_p_x_19pay__bind_error";

    }
}
