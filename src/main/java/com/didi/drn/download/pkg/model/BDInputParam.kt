package com.didi.drn.download.pkg.model

import android.content.Context
import androidx.annotation.Keep

/**
 * bundle下载模块的入参
 */
@Keep
data class BDInputParam constructor(
    val context: Context,
    val drnVersion: String,
    val isOnline: Boolean,
    val ibdParamProvider: IBDParamProvider
)
