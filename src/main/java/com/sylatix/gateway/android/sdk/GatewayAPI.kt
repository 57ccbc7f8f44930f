package com.sylatix.gateway.android.sdk

import android.util.Base64
import com.didi.payment.mpgs.GatewayCallback
import com.didi.payment.mpgs.GatewayMap
import java.io.IOException

/**
 * The gateway's session API for the region given to initialize. A card gateway server can't be
 * had here, so its requests go to the stand-in GatewayServerStandIn (stubs/).
 */
object GatewayAPI {

  private var service: GatewayService? = null

  val isInitialized: Boolean
    get() = service != null

  @JvmStatic
  fun initialize(region: GatewayRegion) {
    service = GatewayServerStandIn(region)
  }

  /**
   * Puts the payload (the card's fields) into the session; the callback gets the gateway's answer,
   * or the error, on the main thread.
   */
  @JvmStatic
  fun updateSession(session: Session, payload: GatewayMap, callback: GatewayCallback) {
    CoroutineWrapper.launch({}, callback::onError) {
      callback.onSuccess(updateSession(session, payload))
    }
  }

  suspend fun updateSession(session: Session, payload: GatewayMap): GatewayMap {
    val api = service ?: throw IllegalStateException("GatewayAPI is not initialized")
    // The session is its own credential: merchant.<merchant id> with the session id as password.
    val credentials = "merchant.${GatewaySDK.merchantId}:${session.id}"
    val authHeader = "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP)
    return api.updateSession(session.apiVersion, GatewaySDK.merchantId, session.id, authHeader, payload)
      ?: throw IOException("The gateway gave no answer")
  }
}
