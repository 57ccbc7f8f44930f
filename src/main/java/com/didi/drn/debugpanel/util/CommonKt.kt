/*
 * Builds a React Native WritableMap from a DebugPanelResponse that the caller fills in through a
 * receiver lambda, with each key taken from the matching property name.
 */
package com.didi.drn.debugpanel.util

import com.didi.drn.debugpanel.model.DebugPanelResponse
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

/**
 * 创建结果的map对象
 */
fun createResponseMap(model: DebugPanelResponse.() -> Unit): WritableMap {
  val mModel = DebugPanelResponse()
  mModel.model()
  return Arguments.createMap().apply {
    putInt(DebugPanelResponse::code.name, mModel.code)
    putString(DebugPanelResponse::message.name, mModel.message)
    putMap(DebugPanelResponse::responseData.name, mModel.responseData)
  }
}
