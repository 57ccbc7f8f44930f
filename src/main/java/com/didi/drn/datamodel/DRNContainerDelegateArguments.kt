/*
 * Wraps the nullable Android Context handed to a container delegate.
 */
package com.didi.drn.datamodel

import android.content.Context

data class DRNContainerDelegateArguments(
    val context: Context?
)
