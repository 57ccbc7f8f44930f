/*
 * Implements IUserExpCarCircleRepository as a thin layer over the injected RpcServiceCarCircle.
 * Each of the three methods passes its request and callback to the service method of the same name
 * and adds no logic of its own.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest
import com.didichuxing.foundation.rpc.RpcService

/**
 * Swapping the injected service changes where like and comment calls go without touching callers.
 */
class UserExpCarCircleRepository(private val rpcServiceCarCircle: RpcServiceCarCircle) : IUserExpCarCircleRepository  {
    override fun addExpGreat(request: ExpGreatRequest,
                                callBack: RpcService.Callback<ExpPostCommentEntry>) {
        rpcServiceCarCircle.addExpGreat(request, callBack)
    }

    override fun delExpGreat(request: ExpGreatRequest, callBack: RpcService.Callback<ExpPostCommentEntry>) {
        rpcServiceCarCircle.delExpGreat(request, callBack)
    }

    override fun postExpComment(request: ExpPostCommentRequest, callBack: RpcService.Callback<ExpPostCommentEntry>) {
        rpcServiceCarCircle.postExpComment(request, callBack)
    }
}
