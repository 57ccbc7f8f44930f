package com.brirara.android;

import java.lang.reflect.Method;

/**
 * One device attribute of the 3DS device data: its index (such as "A044"), the collector that
 * gathers it, and the value gathered last.
 */
final class Attribute {

    /** The kinds of value a collector returns. */
    enum ReturnType {
        STRING,
        BOOLEAN,
        LIST
    }

    public final String attrIndex;
    public final AttrGatheringMethod gatheringMethod;
    public final Method method;
    public Value value;

    public Attribute(String attrIndex, AttrGatheringMethod gatheringMethod, Method method) {
        this.attrIndex = attrIndex;
        this.gatheringMethod = gatheringMethod;
        this.method = method;
    }

    public String getAttrIndex() {
        return attrIndex;
    }

    public Value getValue() {
        return value;
    }

    /**
     * A gathered value, or the reason why there is none. The device data reports a missing value
     * under its reason code.
     */
    static final class Value {

        enum NoValueReason {
            MARKET_OR_REGIONAL_RESTRICTION("RE01"),
            NOT_SUPPORTED_BY_PLATFORM_VERSION("RE02"),
            PERMISSION_NOT_GRANTED("RE03"),
            UNAVAILABLE("RE04");

            public final String code;

            NoValueReason(String code) {
                this.code = code;
            }
        }

        public final Object value;
        public final NoValueReason noValueReason;

        public Value(Object value) {
            this.value = value;
            this.noValueReason = null;
        }

        public Value(NoValueReason noValueReason) {
            this.value = null;
            this.noValueReason = noValueReason;
        }

        public boolean isAvailable() {
            return noValueReason == null;
        }

        public Object getValue() {
            return value;
        }

        /** The value where there is one, else the reason's code. */
        public Object getData() {
            return isAvailable() ? value : noValueReason.code;
        }
    }
}
