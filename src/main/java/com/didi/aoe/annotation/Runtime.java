/*
 * Annotation type holding two string constants; its uses are not kept in class files.
 */
package com.didi.aoe.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface Runtime {
    String TENSORFLOW = "TensorFlow";

    String DNCNN_MODEL = "DNCNN";
}
