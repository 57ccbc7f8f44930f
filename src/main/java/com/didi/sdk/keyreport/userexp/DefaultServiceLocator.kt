/*
 * Builds a UserEXPRepository over an RPC service that NetworkParameter.getRpcService1 makes from
 * the context, the RpcServiceEventVote interface and a fixed base URL. Each call returns a new
 * repository.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceEventVote
import com.didi.sdk.keyreport.userexp.repository.UserEXPRepository

class DefaultServiceLocator : UserParticipationServiceLocator() {
    override fun getUserParticipationServiceLocator(context: Context): UserEXPRepository {
        return UserEXPRepository(
            NetworkParameter.getRpcService1(
                context,
                RpcServiceEventVote::class.java,
                "https://poi.map.api.example"
            )
        )
    }
}
