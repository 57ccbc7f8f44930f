/*
 * Declares two user experience loads, the comment list and the comment config. Each takes a
 * parameter map and reports its result asynchronously through an RPC callback.
 */
package com.didi.sdk.keyreport.userexp.repository

import com.didi.sdk.keyreport.userexp.entry.ExpCommentConfig
import com.didi.sdk.keyreport.userexp.entry.ExpCommentResult
import com.didichuxing.foundation.rpc.RpcService

import java.util.HashMap

interface IUserExpCommentRepository {
    // 调用用户体验评论接口获取数据
    fun fetchCommentList(params: HashMap<String, Any>,
                         callBack: RpcService.Callback<ExpCommentResult>)

    // 调用用户体验评论配置接口获取数据
    fun fetchCommentConfig(params: HashMap<String, Any>,
                           callBack: RpcService.Callback<ExpCommentConfig>)
}
