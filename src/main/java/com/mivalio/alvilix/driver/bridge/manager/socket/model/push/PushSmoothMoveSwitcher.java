/*
 * Parcelable push data holding oid, did and a switcher code, with smoothMoveOpen turning the code
 * into a boolean.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.alvilix.driver.util.ModelBean;

public class PushSmoothMoveSwitcher implements Parcelable,ModelBean{

    public long oid;
    public long did;
    public int switcher;

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(oid);
        dest.writeLong(did);
        dest.writeInt(switcher);
    }

    public PushSmoothMoveSwitcher() {
    }

    /**
     * Reads oid, did and switcher in the same order writeToParcel writes them;
     * PushSmoothMoveSwitcherCreator uses this constructor to rebuild instances.
     */
    protected PushSmoothMoveSwitcher(Parcel in) {
        oid = in.readLong();
        did = in.readLong();
        switcher = in.readInt();
    }

    public static final Creator<PushSmoothMoveSwitcher> CREATOR = new PushSmoothMoveSwitcherCreator();
    /**
     * Only the code 2 counts as open; 0, 1 or any other value returns false.
     */
    public boolean smoothMoveOpen(){
        return switcher == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

}
