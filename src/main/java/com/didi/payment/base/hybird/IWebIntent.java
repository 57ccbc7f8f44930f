/*
 * Hook that builds the Intent used to open a page for a WebModel.
 */
package com.didi.payment.base.hybird;

import android.content.Intent;

import com.didi.payment.base.view.webview.WebModel;

public interface IWebIntent {
    public Intent createIntent(WebModel webModel);
}
