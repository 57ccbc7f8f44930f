package com.didi.sdk.util;

import com.didichuxing.dfbasesdk.utils.Base64Utils;

/**
 * Base64 of byte data as text, under the name the SDK's callers use (DES cipher text in
 * unifylogin's DesEncryptUtils). The work is Base64Utils': decoding accepts wrapped text, encoding
 * gives one line.
 */
public class Base64 extends Base64Utils {
}
