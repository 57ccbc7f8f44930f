/*
 * Abstract data generator that reports a fixed generator name and an empty upload host by default,
 * and leaves the product id to subclasses.
 */
package com.didi.sdk.omega;

import com.didi.sdk.data.DataGenerator;

/**
 * Omega通用数据读取生成器。
 *
 */
public abstract class OmegaDataGenerator implements DataGenerator {

    public static final String NAME = "OmegaDataGenerator";

    @Override
    public String getGeneratorName() {
        return NAME;
    }

    public String getUploadHost() {
        return "";
    }

    /**
     * 获取产品id
     */
    public abstract String getCid();

}
