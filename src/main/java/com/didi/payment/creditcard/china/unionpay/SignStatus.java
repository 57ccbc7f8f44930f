/*
 * Gson model of a sign-endpoint reply that adds its own fields to BaseResponse, which supplies
 * errNo and errMsg. InputPhoneFragment reads the action id from extraValueMap after a successful
 * msgSend. The remaining size, message and set* fields are mapped from the JSON keys of the same
 * names.
 */
package com.didi.payment.creditcard.china.unionpay;

import com.didi.payment.creditcard.china.model.bean.BaseResponse;
import com.google.gson.annotations.SerializedName;

public class SignStatus extends BaseResponse {

    @SerializedName("extraValueMap")
    public CardInfo extraValueMap;
    @SerializedName("extraValueMapSize")
    public int extraValueMapSize;
    @SerializedName("innerErrMsg")
    public String innerErrMsg;
    @SerializedName("setErrorMsg")
    public boolean setErrorMsg;
    @SerializedName("setErrorNo")
    public boolean setErrorNo;
    @SerializedName("setExtraValueMap")
    public boolean setExtraValueMap;
    @SerializedName("setInnerErrMsg")
    public boolean  setInnerErrMsg;
    @SerializedName("setRpcStatus")
    public boolean setRpcStatus;

}
