package com.didichuxing.foundation.net.http;

import java.nio.charset.Charset;

/**
 * Constants of the http package: the charset a text part falls back to when its type names none.
 */
interface Constants {

    Charset CHARSET_ASCII = Charset.forName("US-ASCII");
}
