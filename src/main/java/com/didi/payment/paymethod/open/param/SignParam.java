package com.didi.payment.paymethod.open.param;

import com.didi.payment.creditcard.open.DidiGlobalAddCardData;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.server.bean.SignInfo;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Input of a no-password sign: the channel and bind type, the scene, the channel app id and return
 * page where a channel needs them, extra parameters handed to the sign page, and the card or
 * credit-pay details for the channels that sign through them.
 */
public class SignParam implements Serializable {

    public int channelId;

    public int bindType;

    public String signScene;

    public String appId;

    public String returnUrl;

    public HashMap<String, String> extra;

    /** The CMB sign type, for the CMB channel. */
    public int cmbParam = 0;

    public DidiAddCardData.Param creditCardParam;

    public DidiGlobalAddCardData.AddCardParam globalCreditCardParam;

    public SignInfo creditPayParam;
}
