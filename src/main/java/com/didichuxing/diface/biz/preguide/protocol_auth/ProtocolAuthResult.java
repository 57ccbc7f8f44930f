package com.didichuxing.diface.biz.preguide.protocol_auth;

import java.io.Serializable;

/** The gateway's answer to the face agreement's query ({@link ProtocolAuthModel}); nothing of it is read yet. */
public class ProtocolAuthResult implements Serializable {
}
