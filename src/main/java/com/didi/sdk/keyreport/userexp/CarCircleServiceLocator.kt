/*
 * Builds a UserExpCarCircleRepository over an RPC service that NetworkParameter makes from the
 * context, the RpcServiceCarCircle interface and a fixed base URL. Each call returns a new
 * repository.
 */
package com.didi.sdk.keyreport.userexp

import android.content.Context
import com.didi.sdk.keyreport.NetworkParameter
import com.didi.sdk.keyreport.tools.RpcServiceCarCircle
import com.didi.sdk.keyreport.userexp.repository.UserExpCarCircleRepository

class CarCircleServiceLocator : UserExpCarCircleServiceLocator() {
    override fun getCarCircleServiceLocator(context: Context): UserExpCarCircleRepository {
        return UserExpCarCircleRepository(
                NetworkParameter.getCarCircleRpcService(context,
                        RpcServiceCarCircle::class.java, "https://lambda.api.example/"))
    }
}
