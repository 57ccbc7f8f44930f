/*
 * Final hook given the dispatcher activity and intent before it finishes.
 */
package com.didi.sdk.app.scheme;

import android.app.Activity;
import android.content.Intent;

/**
 * scheme跳转的end处理
 *
 */
public interface IEndProcessor {

    public void process(Activity activity, Intent nextIntent);
}
