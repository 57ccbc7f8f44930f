package com.sylatix.gateway.android.sdk

/**
 * The geographical region whose gateway the SDK talks to.
 */
enum class GatewayRegion {
  CHINA
}
