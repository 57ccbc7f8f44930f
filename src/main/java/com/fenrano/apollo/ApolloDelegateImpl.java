/*
 * Implements IApolloDelegate by passing each key, and the default where given, to static Apollo
 * methods and returning their toggle.
 */
package com.fenrano.apollo;

import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.apollo.sdk.IToggle;

public class ApolloDelegateImpl implements IApolloDelegate {

    @Override
    public IToggle fetchToggle(String key) {
        return Apollo.o(key);
    }

    @Override
    public IToggle fetchToggle(String key, boolean defaultValue) {
        return Apollo.p(key, defaultValue);
    }
}
