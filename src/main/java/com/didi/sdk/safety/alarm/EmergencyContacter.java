package com.didi.sdk.safety.alarm;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One emergency contact: name, phone and its country code, and whether trips are shared with it
 * automatically. cid tells the entries of one session apart, so an edited entry is found again after
 * its phone changed; two contacts with the same phone are the same contact.
 */
public class EmergencyContacter implements Serializable {

    private static final AtomicLong NEXT_CID = new AtomicLong(1);

    public long cid = NEXT_CID.getAndIncrement();
    public String name;
    public String phone;
    public String countryCode;
    public boolean isAuto;

    /** Copies this contact, its cid included, into target. */
    public void cloneNew(EmergencyContacter target) {
        target.cid = cid;
        target.name = name;
        target.phone = phone;
        target.countryCode = countryCode;
        target.isAuto = isAuto;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof EmergencyContacter)) {
            return false;
        }
        String other = ((EmergencyContacter) o).phone;
        return phone == null ? other == null : phone.equals(other);
    }

    @Override
    public int hashCode() {
        return phone == null ? 0 : phone.hashCode();
    }

    @Override
    public String toString() {
        return "EmergencyContacter{cid=" + cid + ", name='" + name + "', phone='" + phone + "', countryCode='"
                + countryCode + "', isAuto=" + isAuto + "}";
    }
}
