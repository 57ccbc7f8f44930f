/*
 * Holds the analytics event names and parameter key names as string constants grouped into two
 * nested classes. EventId values are passed as the event name to the tracking calls, and EventKey
 * values are the map keys put into the parameters sent with them. The values are the literal
 * strings that get recorded, so editing one changes the recorded data, not just a Java name.
 */
package com.didi.payment.creditcard.china.omega;

/**
 * Omega事件和参数 ID/KEY 定义集合
 */
public class OmegaConstant {

    /**
     * Event names passed as the first argument to the tracking calls; in the code shown,
     * ScanHelper sends the OCR ids and OmegaErrorCounter.reportError sends err.
     */
    public static class EventId {
        public static final String handleLianlian = "handle_lianlian";
        public static final String handleMpgs = "handle_mpgs";
        public static final String lianlianBindSuccess = "lianlian_bind_success";
        public static final String lianlianBindFail = "lianlian_bind_fail";
        public static final String internationalCreditCardBindError = "tong_p_x_international_credit_card_bind_error";
        public static final String wpaySucCk = "tone_p_x_wpay_suc_ck";

        // common
        public static final String cardNumberCk = "pas_creditcard_cardnumber_ck";
        public static final String validityCk = "pas_creditcard_validity_ck";
        public static final String vcodeCk = "pas_creditcard_vcode_ck";
        public static final String nextCk = "pas_creditcard_next_ck";
        public static final String cardInkingSuccessfulCk = "finpay_card_inking_successful_ck";
        public static final String cardBindingFailedCk = "finpay_card_binding_failed_ck";
        public static final String creditCardBindingCk = "finpay_credit_card_binding_ck";
        public static final String walletPaymentSetPasfreeForecardCfmCk = "fin_wallet_payment_set_pasfree_forecard_cfm_ck";
        public static final String returnCk = "pas_creditcard_return_ck";
        /**
         * Sent by each reportError call with all five input error counts attached.
         */
        public static final String err = "pas_creditcard_err";

        //OCR
        public static final String ocrCl = "pas_creditcard_ocr_cl";
        public static final String ocrManualCl = "pas_creditcard_ocr_mnl_cl";
        public static final String ocrBackCl = "pas_creditcard_ocr_bck_cl";
        public static final String ocrTimeCl = "pas_creditcard_ocr_time_cl";

        // 帮助信息
        public static final String validityHelpCl = "pas_creditcard_vldhlp_cl";
        public static final String cvvHelpCl = "pas_creditcard_cvvhlp_cl";
        public static final String cidHelpCl = "pas_creditcard_cidhlp_cl";

        public static final String mpgsUpdateSessionError = "mpgs_update_session_error";

        public static final String bindCardRequest = "bind_card_request";

        public static final String lianlianGetCvvSw = "lianlian_get_cvv_sw";
        public static final String lianlianGetCvvPay = "lianlian_get_cvv_pay";

        public static final String unionpayInputPhonePaySw = "unionpay_input_phone_pay_sw";
        public static final String unionpayInputPhonePayCk = "unionpay_input_phone_pay_ck";
        public static final String handleUnionPay = "handle_union_pay";
    }

    /**
     * Parameter names used as keys in the maps sent with events.
     */
    public static class EventKey {

        // common
        public static final String pubLanguage = "pub_language";
        public static final String channelId = "channel_id";
        public static final String token = "token";

        public static final String errorMsg = "error_msg";
        public static final String errorCode = "error_code";
        public static final String errorString = "error_string";

        /**
         * Milliseconds between a scan launch and its successful result, as computed in
         * ScanHelper.reportScanDuration.
         */
        public static final String duration = "duration";

        /**
         * passengerId and cityId are filled by OmegaUtils.trackEventWithParams and
         * OmegaErrorCounter.reportError from the base params "uid" and "trip_city_id".
         */
        public static final String passengerId = "passenger_id";
        public static final String cityId = "city_id";

        /**
         * These five keys each carry one of the running counters from OmegaErrorCounter.
         */
        public static final String invalidCardNo = "invalid_card_no";
        public static final String invalidCardNoLength = "invalid_card_no_length";
        public static final String invalidValidationDate = "invalid_validation_date";
        public static final String invalidCvv = "invalid_cvv";
        public static final String cupCnNotSupported = "cup_cn_not_supported";
        /**
         * Carries 1 when sent from reportErrorOnDestroy and 2 when sent from reportErrorOnLeave.
         */
        public static final String destroyMethod = "destroy_method";
    }
}
