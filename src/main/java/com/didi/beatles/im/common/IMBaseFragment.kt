/*
 * Open base fragment for IM screens; onDestroyView only defers to the parent class.
 */
package com.didi.beatles.im.common

import com.didi.commoninterfacelib.permission.TheOneBaseFragment

open class IMBaseFragment : TheOneBaseFragment() {

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
