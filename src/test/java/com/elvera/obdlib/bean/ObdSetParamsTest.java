package com.elvera.obdlib.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** SetParams carries its WorkParams list through a Parcel. */
@RunWith(RobolectricTestRunner.class)
public class ObdSetParamsTest {

    private static SetParams throughParcel(SetParams params) {
        Parcel parcel = Parcel.obtain();
        try {
            params.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return SetParams.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    @Test
    public void workParamsComeBackAsWorkParams() {
        SetParams params = new SetParams();
        params.setWorkParams(Arrays.asList(new WorkParams(), new WorkParams()));
        SetParams back = throughParcel(params);
        assertEquals(2, back.getWorkParams().size());
        assertEquals(WorkParams.class, back.getWorkParams().get(1).getClass());
    }

    @Test
    public void noListStaysNoList() {
        assertNull(throughParcel(new SetParams()).getWorkParams());
    }
}
