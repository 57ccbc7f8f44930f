package com.didi.trackupload.sdk;

import com.didi.trackupload.sdk.datachannel.IDataChannel;

import java.io.File;

/**
 * What the app hands TrackManager.init: the channel that uploads go through, the signed-in user,
 * and whether the SDK also writes its log lines to files in a folder.
 */
public class TrackInitParams {

    private final IDataChannel dataChannel;
    private final ICommonInfoDelegate commonInfoDelegate;
    private final boolean loggingEnabled;
    private final File logDir;

    private TrackInitParams(Builder builder) {
        dataChannel = builder.dataChannel;
        commonInfoDelegate = builder.commonInfoDelegate;
        loggingEnabled = builder.loggingEnabled;
        logDir = builder.logDir;
    }

    public IDataChannel getDataChannel() {
        return dataChannel;
    }

    public ICommonInfoDelegate getCommonInfoDelegate() {
        return commonInfoDelegate;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    public File getLogDir() {
        return logDir;
    }

    public static class Builder {
        private IDataChannel dataChannel;
        private ICommonInfoDelegate commonInfoDelegate;
        private boolean loggingEnabled;
        private File logDir;

        public Builder setDataChannel(IDataChannel dataChannel) {
            this.dataChannel = dataChannel;
            return this;
        }

        public Builder setCommonInfoDelegate(ICommonInfoDelegate commonInfoDelegate) {
            this.commonInfoDelegate = commonInfoDelegate;
            return this;
        }

        /** With a log folder set too, the SDK's lines go to a file there (TrackFileLogger). */
        public Builder enableLogging() {
            this.loggingEnabled = true;
            return this;
        }

        public Builder setLogDir(File logDir) {
            this.logDir = logDir;
            return this;
        }

        public TrackInitParams build() {
            return new TrackInitParams(this);
        }
    }
}
