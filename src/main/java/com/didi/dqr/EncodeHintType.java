package com.didi.dqr;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hints for the writers; each one is handed to zxing's hint of the same name.
 */
public enum EncodeHintType {
    ERROR_CORRECTION,
    CHARACTER_SET,
    MARGIN,
    QR_VERSION;

    /**
     * zxing's hint map for the given hints; values are passed as they are.
     */
    public static Map<com.google.zxing.EncodeHintType, Object> toZxing(Map<EncodeHintType, ?> hints) {
        Map<com.google.zxing.EncodeHintType, Object> map = new EnumMap<>(com.google.zxing.EncodeHintType.class);
        if (hints != null) {
            for (Map.Entry<EncodeHintType, ?> entry : hints.entrySet()) {
                map.put(com.google.zxing.EncodeHintType.valueOf(entry.getKey().name()), entry.getValue());
            }
        }
        return map;
    }
}
