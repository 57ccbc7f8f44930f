package com.sdk.poibase.model.collection;

import com.sdk.poibase.model.HttpResultBase;

/**
 * Answer of adding a poi to the user's collection; only its head (errno) is read.
 */
public class AddCollection extends HttpResultBase {
}
