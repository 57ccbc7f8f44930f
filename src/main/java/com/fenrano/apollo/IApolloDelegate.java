/*
 * Toggle lookup by key, either with or without a boolean default.
 */
package com.fenrano.apollo;

import com.didichuxing.apollo.sdk.IToggle;

public interface IApolloDelegate {

    IToggle fetchToggle(String key);

    IToggle fetchToggle(String key, boolean defaultValue);
}
