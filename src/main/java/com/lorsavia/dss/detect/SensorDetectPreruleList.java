/*
 * Fixed-size segment buffer: count tells how many leading slots of motions hold samples.
 */
package com.lorsavia.dss.detect;

import com.lorsavia.dss.bean.SensorDetectMotion;
import com.lorsavia.dss.constant.SensorDetectTypes;

public class SensorDetectPreruleList {
    public int count = 0;
    public SensorDetectMotion[] motions = new SensorDetectMotion[SensorDetectTypes.LONG_WINDOW];
}
