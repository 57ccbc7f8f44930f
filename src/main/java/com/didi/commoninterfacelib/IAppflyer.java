/*
 * Declares a component interface with two init overloads: an application and dev key, optionally
 * with a tracking URL.
 */
package com.didi.commoninterfacelib;

import android.app.Application;

import androidx.annotation.Keep;

@Keep
public interface IAppflyer extends ICommonComponentInterface {

    void init(Application application, String dev_key);

    void init(Application application, String dev_key, String trackUrl);

}
