package com.sylatix.gateway.android.sdk

import android.app.Application
import org.garmeza.threeds.core.ui.UiCustomization

/**
 * Methods for initializing the Gateway 3DS Android SDK.
 */
@Suppress("unused")
object GatewaySDK {
  /**
   * Each lateinit property is set only by configure; reading it before then throws
   * UninitializedPropertyAccessException.
   */
  lateinit var merchantId: String
  lateinit var merchantName: String
  lateinit var merchantUrl: String
  lateinit var region: GatewayRegion

  /**
   * True only when both GatewayAPI and AuthenticationHandler report initialized. The merchant
   * fields are set before either one, so they can hold values while this is still false.
   */
  val isReady: Boolean
    get() {
      return GatewayAPI.isInitialized && AuthenticationHandler.isInitialized()
    }

  /**
   * Initialize the Gateway SDK.
   *
   * @param context The Application context.
   * @param merchantId Merchant ID
   * @param merchantName Merchant displayed name
   * @param merchantUrl Merchant URL
   * @param region The geographical region for which the SDK will be used.
   * @param uiCustomization UI customization for the ThreeDS SDK.
   * @param callback Initialization callback.
   */
  @JvmStatic
  @JvmOverloads
  fun initializeWithCallback(
    context: Application,
    merchantId: String,
    merchantName: String,
    merchantUrl: String,
    region: GatewayRegion,
    uiCustomization: UiCustomization = UiCustomization(),
    callback: InitializationCallback
  ) {
    // The callback's two methods become the success and error lambdas of initializeAsync.
    initializeAsync(
      context = context,
      merchantId = merchantId,
      merchantName = merchantName,
      merchantUrl = merchantUrl,
      region = region,
      uiCustomization = uiCustomization,
      success = callback::onSuccess,
      error = callback::onError
    )
  }

  /**
   * Initialize the Gateway SDK.
   *
   * @param context The Application context.
   * @param merchantId Merchant ID
   * @param merchantName Merchant displayed name
   * @param merchantUrl Merchant URL
   * @param region The geographical region for which the SDK will be used.
   * @param uiCustomization UI customization for the ThreeDS SDK.
   * @param success Success lambda expression.
   * @param error Error lambda expression. Parameter is a Throwable for the error.
   */
  @JvmOverloads
  fun initializeAsync(
    context: Application,
    merchantId: String,
    merchantName: String,
    merchantUrl: String,
    region: GatewayRegion,
    uiCustomization: UiCustomization = UiCustomization(),
    success: () -> Unit,
    error: (Throwable) -> Unit,
  ) {
    // configure runs inside CoroutineWrapper.launch, and its outcome is passed to success or error
    // rather than returned.
    CoroutineWrapper.launch(success, error) {
      configure(
        context = context,
        merchantId = merchantId,
        merchantName = merchantName,
        merchantUrl = merchantUrl,
        region = region,
        uiCustomization = uiCustomization
      )
    }
  }

  /**
   * Coroutine callers can call this directly; any exception from either initialize step reaches
   * the caller.
   */
  suspend fun configure(
    context: Application,
    merchantId: String,
    merchantName: String,
    merchantUrl: String,
    region: GatewayRegion,
    uiCustomization: UiCustomization = UiCustomization()
  ) {
    // These are assigned before either initialize call. If a later step throws, they still hold
    // this call's values.
    GatewaySDK.merchantId = merchantId
    GatewaySDK.merchantName = merchantName
    GatewaySDK.merchantUrl = merchantUrl
    GatewaySDK.region = region

    // GatewayAPI is set up for the region before AuthenticationHandler. If this throws,
    // AuthenticationHandler is not initialized by this call.
    GatewayAPI.initialize(region)
    AuthenticationHandler.initialize(context, uiCustomization)
  }
}
