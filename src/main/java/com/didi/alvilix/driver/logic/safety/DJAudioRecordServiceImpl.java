/*
 * Initializes the SDKs the audio recorder depends on when the recorder service starts. It sets up
 * the foundation SDK first, then Ultron with a logger whose every level is an empty method, and
 * finally the app's logging.
 */
package com.didi.alvilix.driver.logic.safety;

import android.content.Context;

import com.didi.daijia.driver.DJApplication;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.support.FoundationSdkHelper;
import com.didi.sdk.audiorecorder.IAudioRecordService;
import com.didi.tools.ultron.integration.UltronIntegration;
import com.didi.tools.ultron.loader.UltronInitializer;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;
import com.tools.ultron.soloader_library.Logger;

/**
 * Registered as the audio recorder service under the "alvilix_driver" alias, the same alias
 * RecordContextImpl uses, so both resolve together.
 */
@ServiceProvider(value = IAudioRecordService.class, alias = "alvilix_driver")
public class DJAudioRecordServiceImpl implements IAudioRecordService {

    /**
     * The steps run in a fixed order: foundation SDK, Ultron, then logging. The foundation SDK is
     * given BaseApplication's application, while Ultron receives the context passed in by the
     * caller.
     */
    @Override
    public void init(final Context context) {
        FoundationSdkHelper.initFoundationSdk(BaseApplication.getApplication());
        // Ultron 的日志全部丢弃
        final UltronInitializer.Configuration configuration = new UltronInitializer.Configuration(new Logger(3) {
            // Each overridden level has an empty body, so debug, info, warn, error and verbose
            // calls from Ultron produce no output.
            @Override
            public void debug(String tag, String msg, Throwable... throwables) {
            }

            @Override
            public void info(String tag, String msg, Throwable... throwables) {
            }

            @Override
            public void warn(String tag, String msg, Throwable... throwables) {
            }

            @Override
            public void error(String tag, String msg, Throwable... throwables) {
            }

            @Override
            public void verbose(String tag, String msg, Throwable... throwables) {
            }
        });
        // The Configuration built above carries the silent logger into Ultron. The false and null
        // arguments are passed as they stand.
        UltronIntegration.initialize(context, configuration, false, null);
        // App logging is initialized only after Ultron has been initialized.
        DJApplication.initLogging();
    }
}
