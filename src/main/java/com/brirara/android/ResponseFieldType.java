package com.brirara.android;

enum ResponseFieldType {
    /**
     * The field is a String.
     */
    STRING,

    /**
     * The field is number
     */
    NUMBER,

    /**
     * The field is a list.
     */
    ARRAY,

    /**
     * The field is an object.
     */
    OBJECT,

    /**
     * The field is boolean.
     */
    BOOLEAN,

    /**
     * The format of the field is not checked.
     */
    COMPLEX,

    /**
     * The field is a UUID string.
     */
    UUID
}
