/*
 * An empty serializable result type with no fields, so only its type carries meaning.
 */
package com.didi.alvilix.driver.base.module.support.response;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;

import java.io.Serializable;

@KeepClassMember
public class RiskFeedbackResponse implements Serializable {
}
