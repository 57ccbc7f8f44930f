package com.mivalio.alvilix.driver.ui.support;

import com.didi.alvilix.driver.base.support.ValidTextWatcher;

/**
 * The older version's amount field watcher: the app's {@link ValidTextWatcher}, which keeps the
 * last text that matches the pattern whole.
 */
public class AmountTextWatcher extends ValidTextWatcher {

    public AmountTextWatcher(String pattern) {
        super(pattern);
    }
}
