package com.didi.sdk.data;

import android.content.Context;

/**
 * Loads one incubator: the Incubator service provider registered under the given alias is found
 * and initialised with the context.
 */
public class NimbleLoader {

    private static final NLogger logger = NLogger.getNLogger("NimbleLoader");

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
