/*
 * Implements IUserEXPRepository by handing each request to the injected RpcServiceEventVote.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.unity.fromserver.EventVoteDetail
import com.didichuxing.foundation.rpc.RpcService

import java.util.HashMap

class UserEXPRepository(private val rpcServiceEventVote: RpcServiceEventVote): IUserEXPRepository {
    override fun fetchEventVoteDetail(params: HashMap<String, Any>,
                                      callBack: RpcService.Callback<EventVoteDetail>) {
        // Params and callback pass through unchanged, and the result or failure arrives on the
        // callback.
        rpcServiceEventVote.fetchEventVoteDetail(params, callBack)
    }
}
