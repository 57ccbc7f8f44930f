package com.mivalio.alvilix.driver.util;

/** Marks a data model of the older version's server replies and pushes. */
public interface ModelBean {
}
