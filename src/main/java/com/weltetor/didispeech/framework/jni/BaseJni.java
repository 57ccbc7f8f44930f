/*
 * Loads the shared C++ runtime library when the class is initialized; a load failure is printed
 * and swallowed, so initialization still completes.
 */
package com.weltetor.didispeech.framework.jni;

import com.weltetor.didispeech.framework.SpeechConstant;

public class BaseJni {
    static {
        try {
            System.loadLibrary(SpeechConstant.CPP_SHARED_LIB);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }
}
