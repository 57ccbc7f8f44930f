/*
 * Forwards every IFileChooserParams call to delegate unchanged, including getOriginal, and keeps
 * no state of its own.
 */
package com.didi.onehybrid.api.wrapper

import android.content.Intent
import android.net.Uri

class FileChooserParamsWrapper(val delegate: IFileChooserParams) : IFileChooserParams {
    override fun isCaptureEnabled(): Boolean {
        return delegate.isCaptureEnabled()
    }

    /**
     * Passes the activity result code and intent through; a null result is whatever the delegate
     * returns.
     */
    override fun parseResult(resultCode: Int, data: Intent?): Array<Uri>? {
        return delegate.parseResult(resultCode, data)
    }

    override fun getMode(): Int {
        return delegate.getMode()
    }

    override fun createIntent(): Intent? {
        return delegate.createIntent()
    }

    override fun getAcceptTypes(): Array<String>? {
        return delegate.getAcceptTypes()
    }

    override fun getOriginal(): Any? {
        return delegate.getOriginal()
    }

    override fun getFilenameHint(): String? {
        return delegate.getFilenameHint()
    }

    override fun getTitle(): CharSequence? {
        return delegate.getTitle()
    }
}
