package com.sylatix.gateway.android.sdk

import android.os.Parcel
import android.os.Parcelable

/**
 * Entity containing the necessary information to process a
 * 3D Secure authentication request.
 *
 * @param id The Gateway session ID
 * @param amount The amount of the transaction
 * @param currency The currency of the transaction
 * @param apiVersion The API version of the Gateway session
 * @param orderId The Gateway order ID
 */
data class Session(
  val id: String,
  val amount: String,
  val currency: String,
  val apiVersion: String,
  val orderId: String
) : Parcelable {
  /**
   * The fields are written in a fixed order: id, amount, currency, apiVersion, orderId. A reader
   * must read them back in that same order.
   */
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel?.writeString(id)
    parcel?.writeString(amount)
    parcel?.writeString(currency)
    parcel?.writeString(apiVersion)
    parcel?.writeString(orderId)
  }

  /**
   * Zero means no special contents, since all fields are plain strings.
   */
  override fun describeContents(): Int {
    return 0
  }
}
