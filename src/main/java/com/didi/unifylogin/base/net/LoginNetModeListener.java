/*
 * Declares one query that supplies the current LoginEnvironment.
 */
package com.didi.unifylogin.base.net;

public interface LoginNetModeListener {

    LoginEnvironment getDevMode();

}
