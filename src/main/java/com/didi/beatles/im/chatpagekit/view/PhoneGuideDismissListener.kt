/*
 * Marks the phone guide as shown for the current uid in IMPreference whenever the popup it is
 * attached to is dismissed.
 */
package com.didi.beatles.im.chatpagekit.view

import android.widget.PopupWindow
import com.didi.beatles.im.IMContextInfoHelper
import com.didi.beatles.im.pref.IMPreference

internal object PhoneGuideDismissListener : PopupWindow.OnDismissListener{
    override fun onDismiss() {
        IMPreference.getInstance(IMContextInfoHelper.getContext()).setPhoneGuideShow(IMContextInfoHelper.getUid())
    }
}
