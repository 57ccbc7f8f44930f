package com.didi.sdk.audiorecorder;

import android.content.Context;

/**
 * A business's set-up of the recorder's process (SPI provider under its alias), run before the
 * recorder's service starts there.
 */
public interface IAudioRecordService {

    void init(Context context);
}
