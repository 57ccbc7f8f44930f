package com.didichuxing.diface.utils.http;

/**
 * Base of the face check's request bodies; each request adds its own fields.
 */
public class BaseParam {
}
