package com.didichuxing.dfbasesdk.data;

import java.io.Serializable;

/**
 * Base of the inner results that the face servers send as "data" of a reply.
 */
public class BaseInnerResult implements Serializable {
}
