/*
 * Holds a single run option built through the nested Builder. isRunOnMain is false in both the
 * builder and the request unless the builder's setter changes it.
 */
package com.didi.sdk.app.initialize.idle;

public class TaskRequest {

    private boolean isRunOnMain;

    public TaskRequest(Builder builder) {
        this.isRunOnMain = false;
        // Copies the builder's choice; a null builder throws NullPointerException here.
        this.isRunOnMain = builder.isRunOnMain;
    }

    public final boolean isRunOnMain() {
        return this.isRunOnMain;
    }

    public static final class Builder {
        private boolean isRunOnMain;

        public TaskRequest build() {
            return new TaskRequest(this);
        }

        /**
         * Returns the same builder so calls can be chained before build().
         */
        public TaskRequest.Builder isRunOnMain(boolean isRunOnMain) {
            this.isRunOnMain = isRunOnMain;
            return this;
        }

        public Builder() {
            this.isRunOnMain = false;
        }
    }
}
