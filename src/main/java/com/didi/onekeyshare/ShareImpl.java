/*
 * Implements IShare by building a new ShareDialog on the given activity each call.
 */
package com.didi.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.view.ShareDialog;

public class ShareImpl implements com.didi.onekeyshare.IShare {
    @Override
    public ShareDialog createShareDialog(Activity activity) {
        return new ShareDialog(activity);
    }
}
