/*
 * Factory contract producing PlatformData objects, each wrapping an int id.
 */
package com.didi.onekeyshare.entity;

public interface IPlatformDataCreator {
    PlatformData createPlatformData();
}
