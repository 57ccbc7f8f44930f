package com.didi.sdk.safety.onealarm;

import java.io.Serializable;

/**
 * Where the alarm is raised, as the emergency info answers it: the address, its city and province
 * and its coordinates, each as text.
 */
public class AddressInfo implements Serializable {

    public String address;
    public String city;
    public String province;
    public String latitude;
    public String longitude;
}
