package com.didi.payment.creditcard.global.model;

import android.content.Context;
import android.text.TextUtils;

import com.didi.payment.base.utils.PayBaseParamUtil;
import com.didi.payment.creditcard.china.constant.Server;
import com.didi.payment.creditcard.global.constant.GlobalBindType;
import com.didi.payment.creditcard.global.model.bean.OCRVerifyInfo;
import com.didi.payment.creditcard.global.model.bean.PollResult;
import com.didi.payment.creditcard.global.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.global.model.bean.SignCancelCheckResult;
import com.didi.payment.creditcard.global.model.bean.SignCancelResult;
import com.didi.payment.creditcard.global.model.bean.SignResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawPageInfo;
import com.didi.payment.creditcard.global.model.bean.WithdrawPollResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawResult;
import com.didi.payment.creditcard.global.model.bean.WithdrawVerifyResult;
import com.didichuxing.foundation.rpc.RpcService;
import com.didichuxing.foundation.rpc.RpcServiceFactory;

import java.util.HashMap;

/**
 * The global card pages' requests to the sign server, each with the host's base parameters.
 */
public class CreditCardModel {
    /** The card channel of the global card pages. */
    public static final int CHANNEL_ID = 150;

    private final Context context;
    private final GlobalCreditCardService service;

    public CreditCardModel(Context context) {
        this.context = context;
        service = new RpcServiceFactory(context).newRpcService(GlobalCreditCardService.class, Server.getBaseUrl(context));
    }

    private HashMap<String, Object> buildBaseParams() {
        HashMap<String, Object> params = PayBaseParamUtil.getBaseParams(context);
        params.put("token", PayBaseParamUtil.getStringParam(context, "token"));
        return params;
    }

    /** The public key of a channel's card data. */
    public void getPublicKey(int channelId, RpcService.Callback<PublicKeyInfo> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, channelId);
        service.queryPublicKey(params, callback);
    }

    /** Asks the server to check a scanned card by its risk data alone. */
    public void ocrVerify(String riskInfo, String encryptKey, RpcService.Callback<OCRVerifyInfo> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, CHANNEL_ID);
        params.put(Server.BIND_TYPE, String.valueOf(GlobalBindType.TYPE_VERIFY));
        params.put(Server.RISK_INFO, riskInfo);
        params.put(Server.ENCRYPT_KEY, encryptKey);
        service.verifyCard(params, callback);
    }

    /**
     * Signs a card: its data and risk data (both encrypted) with the key they are under, the card
     * type and organisation the page found, how the sign came about and the vendor, if any.
     */
    public void signCard(String cardInfo, String riskInfo, String encryptKey, int cardOrg, int cardType,
                         int bindType, String vendorType, RpcService.Callback<SignResult> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, CHANNEL_ID);
        params.put(Server.BIND_TYPE, String.valueOf(bindType));
        params.put(Server.BANKCARD_INFO, cardInfo);
        params.put(Server.RISK_INFO, riskInfo);
        params.put(Server.ENCRYPT_KEY, encryptKey);
        if (cardOrg > 0) {
            params.put(Server.CARD_ORG, cardOrg);
        }
        if (cardType > 0) {
            params.put(Server.CARD_TYPE, cardType);
        }
        if (!TextUtils.isEmpty(vendorType)) {
            params.put("vendor_type", vendorType);
        }
        service.signCard(params, callback);
    }

    /** Asks how the sign of a card stands; syncIndex counts the polls down. */
    public void pollSignResult(int channelId, String cardIndex, int syncIndex, RpcService.Callback<PollResult> callback) {
        HashMap<String, Object> params = cardParams(channelId, cardIndex);
        params.put(Server.POLLING_TIMES, String.valueOf(syncIndex));
        service.pollSignResult(params, callback);
    }

    private HashMap<String, Object> cardParams(int channelId, String cardIndex) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, channelId);
        params.put("card_index", cardIndex);
        return params;
    }

    /** Asks whether a channel's card may be removed (unpaid orders keep it). */
    public void checkSignCancel(int channelId, String cardIndex, RpcService.Callback<SignCancelCheckResult> callback) {
        service.checkSignCancel(cardParams(channelId, cardIndex), callback);
    }

    /** Removes the sign of a channel's card. */
    public void cancelSign(int channelId, String cardIndex, RpcService.Callback<SignCancelResult> callback) {
        service.cancelSign(cardParams(channelId, cardIndex), callback);
    }

    /** The verification's first query: may the card be verified. */
    public void k(String cardIndex, RpcService.Callback<WithdrawPageInfo> callback) {
        service.queryWithdrawPageInfo(cardParams(CHANNEL_ID, cardIndex), callback);
    }

    /** Asks for the verification's two small charges on the card. */
    public void c(String cardIndex, RpcService.Callback<WithdrawResult> callback) {
        service.withdraw(cardParams(CHANNEL_ID, cardIndex), callback);
    }

    /** Asks how the verification's charges stand. */
    public void g(String cardIndex, RpcService.Callback<WithdrawPollResult> callback) {
        service.pollWithdraw(cardParams(CHANNEL_ID, cardIndex), callback);
    }

    /** Sends the two charged amounts the user read, with his phone. */
    public void m(String amount1, String amount2, String phoneNo, RpcService.Callback<WithdrawVerifyResult> callback) {
        HashMap<String, Object> params = buildBaseParams();
        params.put(Server.CHANNEL_ID, CHANNEL_ID);
        params.put("amount1", amount1);
        params.put("amount2", amount2);
        params.put("phone", phoneNo);
        service.verifyWithdraw(params, callback);
    }
}
