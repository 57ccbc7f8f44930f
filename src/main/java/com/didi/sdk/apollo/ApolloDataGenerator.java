/*
 * Abstract data generator that always reports the fixed name below as its generator name and
 * leaves the namespace to each subclass.
 */
package com.didi.sdk.apollo;

import com.didi.sdk.data.DataGenerator;

public abstract class ApolloDataGenerator implements DataGenerator {

    public static final String NAME = "ApolloDataGenerator";


    @Override
    public String getGeneratorName() {
        return NAME;
    }

    public abstract String getNameSpace();
}
