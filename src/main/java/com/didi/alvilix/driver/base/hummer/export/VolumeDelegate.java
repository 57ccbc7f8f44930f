/*
 * Raises and restores a stream volume for script through one VibrateAndAudioDelegate, created
 * lazily and shared across calls.
 */
package com.didi.alvilix.driver.base.hummer.export;

import com.didi.alvilix.driver.base.utils.VibrateAndAudioDelegate;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;

@KeepClassMember
@Component("VolumeDelegate")
public class VolumeDelegate {

    /**
     * Created on the first upVolume and kept afterwards, so resetVolume works on the same object
     * that did the raise.
     */
    private static VibrateAndAudioDelegate sVibrateAndAudioDelegate = null;

    @JsMethod("upVolume")
    public static void upVolume() {
        if (null == sVibrateAndAudioDelegate) {
            sVibrateAndAudioDelegate = new VibrateAndAudioDelegate();
        }
        sVibrateAndAudioDelegate.raiseStreamVolume();
    }

    @JsMethod("resetVolume")
    public static void resetVolume() {
        // Before any upVolume call there is no delegate and so nothing to restore, so this does
        // nothing.
        if (null != sVibrateAndAudioDelegate) {
            sVibrateAndAudioDelegate.restoreStreamVolume();
        }
    }
}
