/*
 * Outcome of a validation: the no-argument constructor means success, and the other carries an
 * Error with its reasons and means failure.
 */
package com.brirara.android;

import java.util.Set;

final class ValidationResult {

    public Error error;
    public Set<String> errorReasons;
    public boolean succeeded;

    public ValidationResult(Error error, Set<String> errorReasons) {
        this.error = error;
        this.errorReasons = errorReasons;
        this.succeeded = false;
    }

    /**
     * error and errorReasons stay null here, so callers should check isSucceeded before reading
     * them.
     */
    public ValidationResult() {
        this.succeeded = true;
    }

    public Error getError() {
        return error;
    }

    public Set<String> getErrorReasons() {
        return errorReasons;
    }

    public boolean isSucceeded() {
        return succeeded;
    }
}
