package com.didi.nav.sdk.driver.data;

/**
 * Where a navigation is asked from, as the route server's source number: SELF is the driver's
 * own navigation (self-driving), 9006, the number the route requester sends to the self-drive
 * route address and reads as the self-navigation scene.
 */
public enum NavSource {
    SELF(9006);

    private final int value;

    NavSource(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
