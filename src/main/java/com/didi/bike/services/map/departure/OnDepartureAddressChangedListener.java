/*
 * Callbacks for departure address events: selection, update, reset and clearing each pass the
 * affected address, and two more report the picker opening and closing.
 */
package com.didi.bike.services.map.departure;

public interface OnDepartureAddressChangedListener {

    void onAddressSelected(DepartureAddress address);

    void onAddressUpdated(DepartureAddress address);

    void onAddressReset(DepartureAddress address);

    void onAddressCleared(DepartureAddress address);

    void onPickerOpened();

    void onPickerClosed();
}
