/*
 * Parcelable holder for a driver's cancel-reason data: a memo, an action code, a list of
 * ReportReason entries, a title and a description. The Parcel constructor reads the fields in
 * exactly the order writeToParcel writes them, so adding or reordering a field means changing both
 * together. Instances are rebuilt from a parcel through PushCancelReasonsCreator.
 */
package com.mivalio.alvilix.driver.bridge.manager.socket.model.push;

import android.os.Parcel;
import android.os.Parcelable;

import com.mivalio.keep.annotation.KeepAnnotation;
import com.mivalio.alvilix.driver.ui.order.model.ReportReason;

import java.util.ArrayList;
import java.util.List;

/**
 * 司机取消原因.
 */
@KeepAnnotation
public class PushCancelReasons implements Parcelable {

    public static final Creator<PushCancelReasons> CREATOR = new PushCancelReasonsCreator();

    public String memo;

    public int action;

    public List<ReportReason> reasons;

    public String reasonTitle;

    public String reasonDesc;

    public PushCancelReasons() {

    }

    public PushCancelReasons(Parcel p) {
        memo = p.readString();
        action = p.readInt();

        // The list is created before readList fills it, so an object read from a parcel always has
        // a non-null reasons list.
        reasons = new ArrayList<>();
        p.readList(reasons, ReportReason.class.getClassLoader());

        reasonTitle = p.readString();
        reasonDesc = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(memo);
        dest.writeInt(action);
        dest.writeList(reasons);
        dest.writeString(reasonTitle);
        dest.writeString(reasonDesc);
    }
}
