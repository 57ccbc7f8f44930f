/*
 * Serializable server-time reply that holds a single long time value.
 */
package com.didi.alvilix.driver.base.module.http.response;

import java.io.Serializable;

public class ServerTimeResponse implements Serializable {

    public long time;

}
