/*
 * Plug-in contract for speaking a message, found through ServiceLoader by MapSugTtsHelper. The
 * completion may be null.
 */
package com.didi.map.sug.utils;

import androidx.annotation.Nullable;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

import java.util.concurrent.Callable;

@ServiceProviderInterface
public interface MapSugTtsProvider {

    void playTts(String msg, @Nullable Callable<?> completion);

}
