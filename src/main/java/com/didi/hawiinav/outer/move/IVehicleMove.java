package com.didi.hawiinav.outer.move;

import android.location.Location;

import java.util.List;

/**
 * Told by {@link VehicleMove} when the car starts or stops moving.
 */
public interface IVehicleMove {

    /**
     * @param carstatus the new state, {@link VehicleMove#STATE_MOVING} or {@link VehicleMove#STATE_STOPPED}
     * @param locations the valid fixes of the window that decided it, oldest first
     */
    void Callback_VehicleMove(int carstatus, List<Location> locations);
}
