package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import android.os.Parcel;
import android.os.Parcelable;

/** Makes a PushDiscardOrder from a parcel that PushDiscardOrder.writeToParcel wrote. */
public class PushDiscardOrderCreator implements Parcelable.Creator<PushDiscardOrder> {

    @Override
    public PushDiscardOrder createFromParcel(Parcel in) {
        return new PushDiscardOrder(in);
    }

    @Override
    public PushDiscardOrder[] newArray(int size) {
        return new PushDiscardOrder[size];
    }
}
