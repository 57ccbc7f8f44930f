/*
 * Contract for getting a share dialog bound to an Activity.
 */
package com.didi.onekeyshare;

import android.app.Activity;

import com.didi.onekeyshare.view.ShareDialog;

public interface IShare {
    ShareDialog createShareDialog(Activity activity);
}
