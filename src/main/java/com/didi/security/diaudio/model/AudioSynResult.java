package com.didi.security.diaudio.model;

import androidx.annotation.Keep;

import com.didichuxing.dfbasesdk.data.NewBaseResult;
import com.didichuxing.dfbasesdk.data.ResultNothing;

/**
 * The server's reply to the voiceprint agreement sync: only its codes and message are read.
 */
@Keep
public class AudioSynResult extends NewBaseResult<ResultNothing> {
}
