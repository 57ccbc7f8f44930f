/*
 * Holds one shared Gson instance, created when the object initializes.
 */
package com.didiglobal.teemo.util

import com.google.gson.Gson

object GsonUtil{

    val GSON: Gson = Gson()
        get() = field

}
