/*
 * Asynchronous server calls behind card signing: fetch the sign config and the public key, submit
 * card details with a user type, and poll sign status for that user type. No method returns a
 * value; each result arrives through its RpcService callback.
 */
package com.didi.payment.creditcard.open.api;

import com.didi.payment.creditcard.china.model.bean.PollResult;
import com.didi.payment.creditcard.china.model.bean.PublicKeyInfo;
import com.didi.payment.creditcard.china.model.bean.SignConfig;
import com.didi.payment.creditcard.china.model.bean.SignResult;
import com.didichuxing.foundation.rpc.RpcService;

public interface ICreditCardApi {
    /** 获取签约配置数据 */
    void getSignConfig(RpcService.Callback<SignConfig> callback);

    /**
     * 签约接口
     */
    void sign(int userType, String cardNo, String userName, String cvv, int expireMonth, int expireYear,
              RpcService.Callback<SignResult> callback);

    /* 查询签约状态 */
    void pollResult(int userType, RpcService.Callback<PollResult> pollResultCallback);

    /** 获取公钥数据 */
    void getPublicKey(RpcService.Callback<PublicKeyInfo> callback);
}
