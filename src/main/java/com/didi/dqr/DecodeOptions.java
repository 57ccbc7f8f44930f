package com.didi.dqr;

import com.google.zxing.DecodeHintType;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one decode run: the binarizer to use and the decode hints.
 */
public class DecodeOptions {

    public BinarizerEnum binarizerType = BinarizerEnum.HybridBinarizer;
    public Map<Object, Object> hints = new HashMap<>();

    /**
     * zxing's hints for the given map: zxing hint keys are kept, other enum keys are matched to
     * zxing's hint of the same name, and keys zxing doesn't know are left out.
     */
    public static Map<DecodeHintType, Object> toZxingHints(Map<?, ?> hints) {
        Map<DecodeHintType, Object> map = new EnumMap<>(DecodeHintType.class);
        if (hints != null) {
            for (Map.Entry<?, ?> entry : hints.entrySet()) {
                Object key = entry.getKey();
                if (key instanceof DecodeHintType) {
                    map.put((DecodeHintType) key, entry.getValue());
                } else if (key instanceof Enum) {
                    try {
                        map.put(DecodeHintType.valueOf(((Enum<?>) key).name()), entry.getValue());
                    } catch (IllegalArgumentException ignored) {
                    }
                }
            }
        }
        return map;
    }
}
