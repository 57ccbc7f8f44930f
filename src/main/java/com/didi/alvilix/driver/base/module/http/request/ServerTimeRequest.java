/*
 * Empty serializable request type for the server-time call, with no fields.
 */
package com.didi.alvilix.driver.base.module.http.request;

import java.io.Serializable;

public class ServerTimeRequest implements Serializable {
}
