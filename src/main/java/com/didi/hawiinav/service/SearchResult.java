/*
 * Holds a search error code that stays -1 until something assigns it.
 */
package com.didi.hawiinav.service;

public class SearchResult {
    public int errorCode = -1;
}
