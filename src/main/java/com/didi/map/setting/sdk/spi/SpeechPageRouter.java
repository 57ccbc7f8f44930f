/*
 * Pluggable handler, found via ServiceLoader, for a speech page click with string coordinates.
 */
package com.didi.map.setting.sdk.spi;

import android.app.Activity;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

@ServiceProviderInterface
public interface SpeechPageRouter {

    void speechPageClicked(Activity activity, String lat, String lng);

}
