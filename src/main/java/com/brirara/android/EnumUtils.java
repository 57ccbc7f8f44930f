/*
 * Maps raw protocol codes to enum constants and tests membership in two fixed groups of constants.
 */
package com.brirara.android;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class EnumUtils {

    public static final List<TransactionStatus> AUTHENTICATED_STATUSES = new ArrayList<>(Arrays.asList(TransactionStatus.AUTHENTICATED, TransactionStatus.NOT_AUTHENTICATED));
    public static final List<MessageType> RESPONSE_TYPES = new ArrayList<>(Arrays.asList(MessageType.C_RES, MessageType.ERROR));

    public EnumUtils() {
    }

    public static <E extends Enum<E> & ValueHolder> E fromValue(Class<E> enumClass, Object value) {
        // Linear scan comparing each constant's getValue with the value through equals; a null or
        // unmatched value returns null.
        for (E enumValue : enumClass.getEnumConstants()) {
            if (enumValue.getValue().equals(value)) {
                return enumValue;
            }
        }
        return null;
    }

    public static boolean isResponseType(MessageType messageType) {
        return RESPONSE_TYPES.contains(messageType);
    }

    /**
     * True only for AUTHENTICATED and NOT_AUTHENTICATED; null gives false.
     */
    public static boolean isAuthenticatedStatus(TransactionStatus transactionStatus) {
        return AUTHENTICATED_STATUSES.contains(transactionStatus);
    }
}
