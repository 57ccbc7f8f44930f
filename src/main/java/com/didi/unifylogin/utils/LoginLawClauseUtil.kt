/*
 * Builds the JSON array of agreement scene ids sent for legal clauses, adding operator-specific
 * entries only for one-key login.
 */
package com.didi.unifylogin.utils

import com.didi.unifylogin.api.LoginPreferredConfig
import com.didi.unifylogin.onekey.OneKeyLoginHelper
import com.google.gson.JsonArray

object LoginLawClauseUtil {
    /**
     * The law clause id is always first. One-key login adds the PIS scene, then one policy id for
     * the operator, if that operator name matches. Example: one-key login on "中国联通" gives
     * [clauseId, PISScene, "china_unicom_policy"]. Without a one-key phone only the first two
     * entries are added.
     */
    fun getSceneArray(isOneKeyLogin: Boolean): JsonArray {
        val jsonArray = JsonArray()
        jsonArray.add(LoginPreferredConfig.getLawClauseId())
        if (isOneKeyLogin) {
            jsonArray.add(LoginPreferredConfig.getPISScene())
            val oneKeyPhone = OneKeyLoginHelper.getOneKeyPhone()
            if (oneKeyPhone != null) {
                // Names are compared exactly; any other operator adds no policy entry.
                when (oneKeyPhone.getOperatorName()) {
                    "中国移动" -> {
                        jsonArray.add("china_mobile_policy")
                    }
                    "中国联通" -> {
                        jsonArray.add("china_unicom_policy")
                    }
                    "中国电信" -> {
                        jsonArray.add("china_telecom_policy")
                    }
                }
            }
        }
        return jsonArray
    }
}
