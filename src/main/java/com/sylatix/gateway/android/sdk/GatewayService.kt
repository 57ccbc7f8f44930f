/*
 * Declares two suspend Retrofit PUT calls that send a GatewayMap body, one to a session path and
 * one to an order transaction path, each with a caller-supplied Authorization header and a
 * nullable GatewayMap result.
 */
package com.sylatix.gateway.android.sdk

import com.didi.payment.mpgs.GatewayMap
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.PUT
import retrofit2.http.Path

internal interface GatewayService {
  /**
   * Each path segment is filled from the matching argument, which Retrofit URL-encodes before it
   * is substituted.
   */
  @PUT("version/{apiVersion}/merchant/{merchantId}/session/{sessionId}")
  suspend fun updateSession(
    @Path("apiVersion") apiVersion: String,
    @Path("merchantId") merchantId: String,
    @Path("sessionId") sessionId: String,
    @Header("Authorization") authHeader: String,
    @Body payload: GatewayMap
  ): GatewayMap?

  @Headers("TNSI_TOGGLES_ON: Enable new 3DS API")
  @PUT("version/{apiVersion}/merchant/{merchantId}/order/{orderId}/transaction/{transactionId}")
  suspend fun updateTransaction(
    @Path("apiVersion") apiVersion: String,
    @Path("merchantId") merchantId: String,
    @Path("orderId") orderId: String,
    @Path("transactionId") transactionId: String,
    @Header("Authorization") authHeader: String,
    @Body payload: GatewayMap
  ): GatewayMap?
}
