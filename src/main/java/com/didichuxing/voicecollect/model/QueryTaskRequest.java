/*
 * Serializable request body carrying the driver id for the voice-state query.
 */
package com.didichuxing.voicecollect.model;

import java.io.Serializable;

public class QueryTaskRequest implements Serializable {
    public long did;
}
