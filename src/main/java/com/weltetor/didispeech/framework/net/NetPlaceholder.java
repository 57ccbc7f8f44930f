/*
 * Declares an empty final class in the network package.
 */
package com.weltetor.didispeech.framework.net;

public final class NetPlaceholder {
}
