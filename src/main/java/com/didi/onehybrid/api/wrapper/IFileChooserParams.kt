/*
 * Carries a file chooser's mode, title, accept types, filename hint and capture flag, builds an
 * Intent, and parses a result back into Uris.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Intent
import android.net.Uri

interface IFileChooserParams: IOrigin {
    fun isCaptureEnabled(): Boolean
    fun parseResult(resultCode: Int, data: Intent?): Array<Uri>?
    fun getMode(): Int
    fun getTitle(): CharSequence?
    fun createIntent(): Intent?
    fun getAcceptTypes(): Array<String>?
    fun getFilenameHint(): String?
}
