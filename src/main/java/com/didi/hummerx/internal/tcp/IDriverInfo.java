/*
 * Supplies the city id added to push connection options when present.
 */
package com.didi.hummerx.internal.tcp;

public interface IDriverInfo {
    int getCityId();
}
