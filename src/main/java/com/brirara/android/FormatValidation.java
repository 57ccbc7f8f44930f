/*
 * Field annotation kept at runtime so it can be read by reflection. It describes a response
 * field's format: whether it must be included, a pattern, a length range with its units, and the
 * value type.
 */
package com.brirara.android;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@interface FormatValidation {

    InclusionType inclusionType() default InclusionType.OPTIONAL;

    String regexp() default "";

    /**
     * The defaults -1 and Integer.MAX_VALUE leave the length range open at both ends.
     */
    int minLength() default -1;

    int maxLength() default Integer.MAX_VALUE;

    Units units() default Units.symbols;

    ResponseFieldType type() default ResponseFieldType.STRING;

    enum InclusionType {
        REQUIRED,
        CONDITIONAL,
        OPTIONAL
    }

    enum Units {
        symbols,
        bytes
    }
}
