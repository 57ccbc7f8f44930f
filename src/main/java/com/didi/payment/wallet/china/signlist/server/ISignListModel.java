/*
 * Declares the four asynchronous wallet sign-list operations: query sign status, set a channel
 * through querySignInfo, switch automatic payment on or off per card category, and query
 * family-account sign status. Each operation reports its parsed result or failure only through the
 * supplied RpcService callback. The callback's response type differs per operation.
 */
package com.didi.payment.wallet.china.signlist.server;

import com.didi.payment.wallet.china.signlist.server.bean.BaseResponse;
import com.didi.payment.wallet.china.signlist.server.bean.FamilySignStatus;
import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface ISignListModel {
    /**
     * 查询绑定状态
     */
    void querySignStatus(boolean forceRefresh, RpcService.Callback<SignStatus> mCallback);

    /**
     * 设置默认渠道
     *
     * @param channelId 渠道id
     */
    void querySignInfo(int channelId, String signScene, RpcService.Callback<SignInfo> mCallback);

    /**
     * 自动支付
     *
     * @param cardCategory 卡种
     * @param turnon       true：开启，false：关闭
     */
    void setAutoPay(String cardCategory, boolean turnon, RpcService.Callback<BaseResponse> mCallback);

    /**
     * 亲友账户绑定状态
     *
     * @param forceRefresh true 时校验账户保险
     */
    void queryFamilySignStatus(String auth, boolean forceRefresh, RpcService.Callback<FamilySignStatus> callback);
}
