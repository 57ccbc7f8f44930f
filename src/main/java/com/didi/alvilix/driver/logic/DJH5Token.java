/*
 * Serializable pair of a did and a token string, with no behavior.
 */
package com.didi.alvilix.driver.logic;

import java.io.Serializable;

public class DJH5Token implements Serializable {
    public long did;
    public String token;
}
