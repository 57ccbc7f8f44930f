package com.weltetor.loc.transfer.adapter;

import java.util.Map;

/**
 * The Bluetooth side of the transfer: told when the transfer starts and stops, when the business
 * state changes, and given the locations to send.
 */
public interface IBTService {

    void onStart();

    void onStop();

    void onStateChanged(int state);

    void onLocData(int locationType, Map<String, String> map);
}
