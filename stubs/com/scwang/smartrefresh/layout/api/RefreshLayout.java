package com.scwang.smartrefresh.layout.api;

/**
 * Stand-in for the smart-refresh library's layout interface (no registry serves that library):
 * what a refresh listener is handed, with the calls its callers make on it.
 */
public interface RefreshLayout {

    /** Allows or forbids pulling up to load more. */
    RefreshLayout T(boolean enabled);

    /** Ends a refresh in progress; success says whether it loaded. */
    RefreshLayout x(boolean success);
}
