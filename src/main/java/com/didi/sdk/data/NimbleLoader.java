package com.didi.sdk.data;

import android.content.Context;

/**
 * Loads one incubator: the Incubator service provider registered under the given alias is found
 * and initialised with the context.
 */
public class NimbleLoader {

    private static final NLogger logger = NLogger.getNLogger("NimbleLoader");

    /**
     * The step of the start that a group of modules loads in ({@link ModuleGroup}). No caller
     * names a step yet, so it has no values.
     */
    public enum InitStep {
    }

    public static NimbleLoader create() {
        return new NimbleLoader();
    }

    public void load(String alias, Context context) {
        Incubator incubator = DataLoadUtil.loadGenerator(Incubator.class, alias);
        if (incubator == null) {
            logger.error("no incubator registered as " + alias);
            return;
        }
        incubator.init(context);
    }
}
