package com.didi.hawiinav.core.enlarge;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * Vector request options from the engine. wh is read as width then height, and may be null, which
 * aborts the request.
 */
public class VecEnlargeReqOption {

    @Nullable
    public int[] wh;

    public int bizType;

    @Override
    public String toString() {
        return "VecEnlargeReqOption{" +
                "wh=" + Arrays.toString(wh) +
                ", bizType=" + bizType +
                '}';
    }

    /** The route request's extended parameter, sent with the enlargement request. */
    public String extendParam;
}
