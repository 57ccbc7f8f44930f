/*
 * Marker interface with no members, so implementing it adds no methods.
 */
package com.sdk.address.waypointV6.listener

interface IKeyActionDispatch
