package com.didi.sdk.pay.sign.model;

import com.didi.sdk.pay.base.PayBaseResponse;

import java.io.Serializable;

/**
 * Reply to the old sign guide query (/canShowGuide): errno and its message.
 */
@Deprecated
public class SignGuide extends PayBaseResponse implements Serializable {
}
