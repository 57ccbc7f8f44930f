/*
 * Adds a card through the credit card module rather than a server sign step. sign chooses the
 * domestic addCard flow when creditCardParam is set, otherwise the global add-card activity, and
 * tags either with channelType. The result comes back through onActivityResult. It packs payToken
 * and channelId from the Intent into Gson JSON and reports it with code 0 on RESULT_OK and -2
 * otherwise. Neither path calls retrySign.
 */
package com.didi.payment.paymethod.sign.channel.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.didi.payment.creditcard.open.DidiCreditCardFactory;
import com.didi.payment.creditcard.open.feature.DidiAddCardData;
import com.didi.payment.paymethod.open.callback.SignCallback;
import com.didi.payment.paymethod.open.param.SignParam;
import com.didi.payment.paymethod.sign.channel.ISignChannel;
import com.google.gson.Gson;

import java.util.HashMap;

public class CreditCardImpl extends BasePayImpl implements ISignChannel {

    public CreditCardImpl(Context context) {
        super(context);
        channelType = 150;
    }

    /**
     * The given id becomes this instance's channelType.
     */
    public CreditCardImpl(Context context, int channelId) {
        super(context);
        channelType = channelId;
    }

    @Override
    public void onActivityResult(int resultCode, Intent data) {
        HashMap<String, Object> params = new HashMap<>();
        // A null Intent gives payToken "" and channelId 0, so a result with no data still sends
        // both keys.
        params.put("payToken", data == null ? "" : data.getStringExtra("payToken"));
        params.put("channelId", data == null ? 0 : data.getIntExtra("channelId", 0));
        if (resultCode == Activity.RESULT_OK) {
            notifyCallback(0, "", new Gson().toJson(params));
        } else {
            notifyCallback(-2, "", new Gson().toJson(params));
        }
    }

    @Override
    public void onActivityResume() {
    }

    @Override
    public void sign(@NonNull Fragment fragment, @NonNull SignParam signParam, SignCallback callback) {
        this.signCallback = callback;
        DidiAddCardData.Param creditCardParam = signParam.creditCardParam;
        if (creditCardParam != null) {
            // A channelId of 0 is replaced with this instance's channelType on the caller's param
            // object itself, before addCard reads it.
            if (creditCardParam.channelId == 0) {
                creditCardParam.channelId = channelType;
            }
            DidiCreditCardFactory.createCreditCardApi().addCard(fragment, signParam.creditCardParam, channelType);
        } else if (signParam.globalCreditCardParam != null) {
            DidiCreditCardFactory.createGlobalCreditCardApi()
                    .startAddCreditCardActivity(fragment, channelType, signParam.globalCreditCardParam);
        }
    }
}
