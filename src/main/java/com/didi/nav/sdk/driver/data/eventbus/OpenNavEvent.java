/*
 * Event carrying an open flag set in the constructor plus an optional address string, which stays
 * null unless setAddress is called.
 */
package com.didi.nav.sdk.driver.data.eventbus;

public class OpenNavEvent {
    public boolean open;
    public String address;

    public OpenNavEvent(boolean open) {
        this.open = open;
    }

    public String getAddress() {
        return address;
    }

    public boolean getOpen() {
        return open;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
