package com.didichuxing.diface.biz.preguide.protocol_auth;

import java.io.Serializable;

/** The body of the face agreement's query ({@link ProtocolAuthModel}), sent as JSON. */
public class ProtocolAuthParam implements Serializable {
}
