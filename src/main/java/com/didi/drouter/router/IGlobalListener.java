/*
 * Declares a callback that is given a request together with its result.
 */
package com.didi.drouter.router;

import androidx.annotation.NonNull;

public interface IGlobalListener {

    void onRequestResult(@NonNull Request request, @NonNull Result result);
}
