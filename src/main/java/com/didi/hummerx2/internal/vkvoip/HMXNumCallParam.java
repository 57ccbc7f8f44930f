/*
 * Marks NumCallParam for script conversion without adding any fields.
 */
package com.didi.hummerx2.internal.vkvoip;

import com.didi.alvilix.number.NumCallParam;
import com.didi.hummer2.annotation.HMJsiValue;

@HMJsiValue
public class HMXNumCallParam extends NumCallParam {
}
