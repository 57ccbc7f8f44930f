package com.didichuxing.foundation.net;

/**
 * Sets up how an RPC service's connections are made (named by @Transportation).
 */
public interface Transporter {
}
