/*
 * Wraps a list of WorkParams so the whole list can be parceled in one call; each element is
 * written and read through WorkParams' own Parcelable code.
 */
package com.elvera.obdlib.bean;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.Keep;

import java.util.List;

@Keep
public class SetParams implements Parcelable{
    private List<WorkParams> workParams;

    public SetParams() {
    }

    protected SetParams(Parcel in) {
        // Builds an ArrayList through WorkParams.CREATOR, whatever list type was written; a list
        // that was null when written comes back as null.
        workParams = in.createTypedArrayList(WorkParams.CREATOR);
    }

    public static final Creator<SetParams> CREATOR = new SetParamsCreator();

    public List<WorkParams> getWorkParams() {
        return workParams;
    }

    public void setWorkParams(List<WorkParams> workParams) {
        this.workParams = workParams;
    }

    @Override
    public String toString() {
        return "SetParams{" +
                "workParams=" + workParams +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(workParams);
    }
}
