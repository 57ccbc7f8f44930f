/*
 * Declares three car circle calls for user experience posts: adding a like, removing a like and
 * posting a comment. Each returns nothing itself, and its ExpPostCommentEntry result comes back
 * through the RPC callback.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.userexp.entry.ExpGreatRequest
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentEntry
import com.didi.sdk.keyreport.userexp.entry.ExpPostCommentRequest
import com.didichuxing.foundation.rpc.RpcService

interface IUserExpCarCircleRepository {
    // 调用用户体验点赞接口
    fun addExpGreat(request: ExpGreatRequest,
                       callBack: RpcService.Callback<ExpPostCommentEntry>)

    // 调用用户体验取消点赞接口
    fun delExpGreat(request: ExpGreatRequest,
                    callBack: RpcService.Callback<ExpPostCommentEntry>)


    // 调用用户体验发表评论接口
    fun postExpComment(request: ExpPostCommentRequest,
                       callBack: RpcService.Callback<ExpPostCommentEntry>)
}
