package com.sylatix.gateway.android.sdk

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brirara.android.UsdkThreeDS2ServiceImpl
import kotlinx.coroutines.suspendCancellableCoroutine
import org.garmeza.threeds.core.ConfigParameters
import org.garmeza.threeds.core.ui.UiCustomization
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Holds the 3-D Secure service that authentications run through. initialize returns once the
 * service has reported its initialization, and throws when it reported an error.
 */
internal object AuthenticationHandler {

  private var threeDS2Service: UsdkThreeDS2ServiceImpl? = null

  fun isInitialized(): Boolean =
    threeDS2Service?.initializationState == UsdkThreeDS2ServiceImpl.InitializationState.INITIALIZED

  suspend fun initialize(context: Context, uiCustomization: UiCustomization) {
    val service = UsdkThreeDS2ServiceImpl()
    val broadcasts = LocalBroadcastManager.getInstance(context)
    suspendCancellableCoroutine<Unit> { continuation ->
      val receiver = object : BroadcastReceiver() {
        override fun onReceive(receiverContext: Context, intent: Intent) {
          broadcasts.unregisterReceiver(this)
          if (intent.getBooleanExtra(UsdkThreeDS2ServiceImpl.EXTRA_SUCCESS, false)) {
            continuation.resume(Unit)
          } else {
            continuation.resumeWithException(IllegalStateException(
              intent.getStringExtra(UsdkThreeDS2ServiceImpl.EXTRA_ERROR_TYPE)))
          }
        }
      }
      broadcasts.registerReceiver(receiver, IntentFilter(UsdkThreeDS2ServiceImpl.INITIALIZED_ACTION))
      continuation.invokeOnCancellation { broadcasts.unregisterReceiver(receiver) }
      try {
        service.initializeWithConfig(context, ConfigParameters(), null, uiCustomization)
      } catch (e: RuntimeException) {
        broadcasts.unregisterReceiver(receiver)
        throw e
      }
    }
    threeDS2Service = service
  }
}
