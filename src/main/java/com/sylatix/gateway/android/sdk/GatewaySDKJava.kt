package com.sylatix.gateway.android.sdk

import android.app.Application
import android.util.Log

/**
 * GatewaySDK's setup for Java callers that take no callback: the outcome is logged, and
 * GatewaySDK.isReady tells it afterwards.
 */
object GatewaySDKJava {

  private const val TAG = "GatewaySDK"

  @JvmStatic
  fun initialize(
    context: Application,
    merchantId: String,
    merchantName: String,
    merchantUrl: String,
    region: GatewayRegion
  ) {
    GatewaySDK.initializeAsync(
      context = context,
      merchantId = merchantId,
      merchantName = merchantName,
      merchantUrl = merchantUrl,
      region = region,
      success = { Log.i(TAG, "initialized") },
      error = { Log.e(TAG, "initialization failed", it) }
    )
  }
}
