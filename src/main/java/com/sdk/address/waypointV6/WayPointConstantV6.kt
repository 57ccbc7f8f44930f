/*
 * Holds the address-type code that the tracker compares addressType against to mark start
 * addresses.
 */
package com.sdk.address.waypointV6

object WayPointConstantV6 {
    const val ADDRESS_TYPE_START = 2
}
