package com.didi.drouter.service;

import androidx.annotation.NonNull;

/**
 * This method is for handling more parameter scenarios.
 *
 * You can just use it for all case.
 */
public interface ICallServiceN<Result> {
    /**
     * Arguments arrive untyped, so implementations must check the count and cast each element.
     */
    Result call(@NonNull Object... objects);
}
