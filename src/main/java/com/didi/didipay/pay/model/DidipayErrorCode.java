/*
 * Maps a server error code to a DidipayErrorModel. Three pairs of codes map to the single, daily
 * and monthly amount-limit models, and every other code, including the account-status codes
 * listed, falls through to ACCT_STATUS_ABNORMAL.
 */
package com.didi.didipay.pay.model;

public class DidipayErrorCode {
    public static DidipayErrorModel getErrorModel(int code){
        switch (code)
        {
            case 1075:
                return DidipayErrorModel.TRX_AMOUNT_SINGLE_EXCEED; //单笔
            case 1076:
                return DidipayErrorModel.TRX_AMOUNT_DAY_EXCEED;//单日
            case 1077:
                return DidipayErrorModel.TRX_AMOUNT_MONTH_EXCEED;//单月
            case 1122:
                return DidipayErrorModel.TRX_AMOUNT_SINGLE_EXCEED; //单笔
            case 1123:
                return DidipayErrorModel.TRX_AMOUNT_DAY_EXCEED;//单日
            case 1124:
                return DidipayErrorModel.TRX_AMOUNT_MONTH_EXCEED;//单月

            //账户状态异常:未注册，冻结
            case 1058:
            case 1302:
            case 1303:
            default:
                return DidipayErrorModel.ACCT_STATUS_ABNORMAL;//账户状态异常
        }
    }
}
