/*
 * Declares server-side sign, cancel-sign and status-query calls keyed by channel id, each
 * answering through an RpcService callback typed to its result bean; SignServerApiImpl forwards
 * them to SignModel.
 */
package com.didi.payment.paymethod.open;

import com.didi.payment.paymethod.server.bean.SignCancelResult;
import com.didi.payment.paymethod.server.bean.SignResult;
import com.didi.payment.paymethod.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface ISignServerApi {

    void cancelSign(final int channelId, final int cancelSignType, final String signScene, final RpcService.Callback<SignCancelResult> callback);

    void querySignStatus(final int channelId, final int pollingTimes, final int signType, final String signScene, final RpcService.Callback<SignStatus> callback);

    void sign(final int channelId, final int bindType, final String appId, final String returnUrl, final RpcService.Callback<SignResult> callback);

}
