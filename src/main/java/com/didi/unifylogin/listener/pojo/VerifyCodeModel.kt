/*
 * Mutable holder pairing a host activity with a key, a phone number and a calling code.
 */
package com.didi.unifylogin.listener.pojo

import androidx.fragment.app.FragmentActivity

data class VerifyCodeModel(var activity: FragmentActivity, var key: String, var tel: String, var callingCode: String)
