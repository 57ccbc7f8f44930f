package com.sylatix.gateway.android.sdk

/**
 * Callbacks for the [GatewaySDK.initializeWithCallback] method.
 */
interface InitializationCallback {
  /**
   * Called once configure has finished without throwing.
   */
  fun onSuccess()
  /**
   * Receives the Throwable handed to initializeAsync's error lambda.
   */
  fun onError(error: Throwable)
}
