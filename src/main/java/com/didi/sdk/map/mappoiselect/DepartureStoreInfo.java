/*
 * Bundles a departure type, a controller type and a hit-fence notify flag. The no-arg constructor
 * keeps the defaults DEFAULT, DEPARTURE_V6 and false, and the static factory just calls the
 * three-argument constructor.
 */
package com.didi.sdk.map.mappoiselect;

public class DepartureStoreInfo {

    public DepartureType departureType = DepartureType.DEFAULT;
    DepartureControllerType departureControllerType = DepartureControllerType.DEPARTURE_V6;
    public boolean isHitFenceNotify = false;

    public DepartureStoreInfo(){
    }

    public static DepartureStoreInfo getDepartureStoreInfo(DepartureType type,DepartureControllerType controllerType,boolean isHitFence){
        return new DepartureStoreInfo(type,controllerType,isHitFence);
    }

    public DepartureStoreInfo(DepartureType type,DepartureControllerType controllerType,boolean isHitFence){
        this.departureType = type;
        this.departureControllerType = controllerType;
        this.isHitFenceNotify = isHitFence;
    }
}
