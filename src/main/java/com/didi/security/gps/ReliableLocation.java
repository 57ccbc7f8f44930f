/*
 * Builds a position record by parsing the text of Location.toString(), and falls back to the
 * Location getters when a number fails to parse.
 */
package com.didi.security.gps;

import android.location.Location;

/** GPS位置对象 */
public class ReliableLocation {
    public double lat = 0;
    public double lng = 0;
    public float acc = 0;
    public String provider = "NULL";

    public ReliableLocation(Location loc){
        try {
            parseLocationString(loc.toString());
        }catch (NumberFormatException e){
            provider = loc.getProvider();
            lat = loc.getLatitude();
            lng = loc.getLongitude();
            acc = loc.getAccuracy();
        }
    }

    /**
     * Expects the provider, then "lat,lng", then a value after the first '='. For example,
     * "Location[gps 12.5,34.5 acc=10.0 et=1]" gives provider gps, lat 12.5, lng 34.5 and acc 10.0.
     */
    private void parseLocationString(String ls){
        String buff  = ls.substring(ls.indexOf("[")+1);

        provider = buff.substring(0, buff.indexOf(" "));

        buff = buff.substring(buff.indexOf(" ")+1);
        lat = Double.parseDouble(buff.substring(0, buff.indexOf(",")));

        buff = buff.substring(buff.indexOf(",")+1);
        lng = Double.parseDouble(buff.substring(0, buff.indexOf(" ")));

        buff = buff.substring(buff.indexOf("=")+1);
        acc = Float.parseFloat(buff.substring(0, buff.indexOf(" ")));
    }

    @Override
    public String toString(){
        return String.format("%s[%f, %f acc=%f]", provider, lat, lng, acc);
    }
}
