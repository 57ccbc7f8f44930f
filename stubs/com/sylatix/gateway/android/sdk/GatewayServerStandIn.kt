package com.sylatix.gateway.android.sdk

import com.didi.payment.mpgs.GatewayMap
import java.io.IOException

/**
 * Stand-in for the card gateway server of a region, which can't be had here. It keeps no card and
 * no session: every request fails as unreachable, so no card is ever taken.
 */
internal class GatewayServerStandIn(private val region: GatewayRegion) : GatewayService {

  override suspend fun updateSession(
    apiVersion: String,
    merchantId: String,
    sessionId: String,
    authHeader: String,
    payload: GatewayMap
  ): GatewayMap? = throw IOException("No card gateway server for $region here")

  override suspend fun updateTransaction(
    apiVersion: String,
    merchantId: String,
    orderId: String,
    transactionId: String,
    authHeader: String,
    payload: GatewayMap
  ): GatewayMap? = throw IOException("No card gateway server for $region here")
}
