/*
 * Declares a deprecated hook that processes a URI with a context and a bundle.
 */
package com.didi.drouter.scheme;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

@Deprecated
public interface ISchemeProcessor {
    void process(Context context, Uri uri, Bundle bundle);
}
