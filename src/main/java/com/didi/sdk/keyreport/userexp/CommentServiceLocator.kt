/*
 * Builds a UserExpCommentRepository over an RPC service that NetworkParameter makes from the
 * context, the RpcServiceComment interface and a fixed base URL. Each call returns a new
 * repository.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceComment
import com.didi.sdk.keyreport.userexp.repository.UserExpCommentRepository

class CommentServiceLocator : UserExpCommentServiceLocator() {
    override fun getCommentServiceLocator(context: Context): UserExpCommentRepository {
        return UserExpCommentRepository(
                NetworkParameter.getCommentRpcService(context,
                        RpcServiceComment::class.java, "https://eco-map.api.example/"))
    }
}
