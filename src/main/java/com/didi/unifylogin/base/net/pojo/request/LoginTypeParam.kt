/*
 * Request body for login types; it passes -1 as the scene to BaseParam and adds no fields.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context
import java.io.Serializable

class LoginTypeParam(context: Context) : BaseParam(context, -1) , Serializable
