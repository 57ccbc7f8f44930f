package com.sylatix.gateway.android.sdk;

import static org.junit.Assert.assertEquals;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A 3-D Secure session travels in a parcel: its five fields in their fixed order. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {

    @Test
    public void aSessionIsParcelledInItsFixedOrder() {
        Parcel parcel = Parcel.obtain();
        new Session("SESSION1", "12.50", "CNY", "61", "order-9").writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        assertEquals("SESSION1", parcel.readString());
        assertEquals("12.50", parcel.readString());
        assertEquals("CNY", parcel.readString());
        assertEquals("61", parcel.readString());
        assertEquals("order-9", parcel.readString());
        parcel.recycle();
    }
}
