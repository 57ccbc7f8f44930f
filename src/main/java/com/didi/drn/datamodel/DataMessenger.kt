/*
 * Carries a performance JSON object, and each instance gets a fresh one by default.
 */
package com.didi.drn.datamodel

import org.json.JSONObject

data class DataMessenger(
    val performance: JSONObject = JSONObject()
)
