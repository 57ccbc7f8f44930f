/*
 * Declares asynchronous sign queries whose results come back on RpcService callbacks: sign status
 * with a boolean flag, status for all signs, and sign info selected by scene and scene id or by an
 * int type.
 */
package com.didi.payment.wallet.open;

import com.didi.payment.wallet.china.signlist.server.bean.SignInfo;
import com.didi.payment.wallet.china.signlist.server.bean.SignStatus;
import com.didichuxing.foundation.rpc.RpcService;

public interface IWalletServerApi {


   public void querySignStatus(boolean bNeedHttps, RpcService.Callback<SignStatus> callback);

    public void querySignInfo(int scene, String sceneId, RpcService.Callback<SignInfo> callback);

    public void querySignInfoByType(int type, RpcService.Callback<SignInfo> callback);

    public void queryAllSignStatus(RpcService.Callback<SignStatus> callback);
}
