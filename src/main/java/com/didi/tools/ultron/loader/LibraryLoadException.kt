package com.didi.tools.ultron.loader

import androidx.annotation.RestrictTo

/**
 * Runtime exception indicating there was a failure to load a native library.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class LibraryLoadException internal constructor(library: String, message: String) :
    RuntimeException("Could not load '$library', $message")
