package com.weltetor.loc.transfer.adapter;

import java.util.Map;

/**
 * The location side of the transfer: receives what the Bluetooth side hands over.
 */
public interface ILocService {

    /**
     * @param key 1 a location, 2 a map-matched location
     */
    void onReceivedDataChanged(int key, Map<String, String> map);
}
