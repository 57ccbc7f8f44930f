/*
 * Supplies the optional region key name and value added to DiDiPush options.
 */
package com.didi.sdk.push.dpush;

public interface DiDiPushRegionKeyGenerator {

    String XRegionKeyValue();

    String getXRegionKeyName();

}
