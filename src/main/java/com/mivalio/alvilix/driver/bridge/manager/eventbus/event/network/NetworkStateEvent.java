package com.mivalio.alvilix.driver.bridge.manager.eventbus.event.network;

/**
 * Posted on the bus at each connectivity change the network receiver hears: whether the phone is
 * connected, the states that can keep it off the network, the Wi-Fi it is on and the network's
 * type and subtype names.
 */
public class NetworkStateEvent {

    public boolean isConnected;

    public boolean isAirplaneModeOn;

    public boolean isSimReady;

    public boolean isDataOn;

    public String wifi;

    public String type;
}
