package com.didi.sdk.data;

import com.didichuxing.foundation.spi.ServiceLoader;

/**
 * Looks up the data generators that the app registers as service providers: by type, or by type
 * and the alias given in the provider's ServiceProvider annotation. Null when none is registered.
 */
public class DataLoadUtil {

    public static <T> T loadGenerator(Class<T> generatorClass) {
        return ServiceLoader.load(generatorClass).get();
    }

    public static <T> T loadGenerator(Class<T> generatorClass, String name) {
        return ServiceLoader.load(generatorClass, name).get();
    }
}
