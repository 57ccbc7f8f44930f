/*
 * Carries a request's result code and search result, with navigation data assigned separately and
 * message starting empty rather than null.
 */
package com.didi.hawiinav.service;

import com.didi.navi.outer.json.NavigationData;

public class RequestResult {
    public int code;
    public SearchResult searchResult;
    public NavigationData navigationData;
    public String message = "";

    public RequestResult(int code, SearchResult searchResult) {
        this.code = code;
        this.searchResult = searchResult;
    }
}
