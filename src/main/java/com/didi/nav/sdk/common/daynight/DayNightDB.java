/*
 * Persists a single DayInfo in shared preferences as one comma-separated string, with every byte
 * shifted up by one before storing and shifted back on reading. Every save overwrites the same
 * key, so only the latest record is kept. A load returns it only when its date matches the
 * requested day.
 */
package com.didi.nav.sdk.common.daynight;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.hawaii.basic.HWSharedPreference;
import com.didi.map.outer.model.LatLng;

public class DayNightDB {
    public static final String cacheKey = "twilightTime_encrypt";
    static {
        // Runs once when the class is first loaded and deletes any value left under the older key
        // name.
        SharedPreferences sp = HWSharedPreference.getSharePreference();
        if(sp!=null){
            sp.edit().remove("twilightTime").commit();
        }
    }

    /**
     * load day info
     * @param day  yyyy-MM-dd
     */
    public static DayInfo loadDayInfo(String day){
        if(TextUtils.isEmpty(day)){
            return null;
        }
        SharedPreferences sp = HWSharedPreference.getSharePreference();
        if(sp == null)return null;

        String encrypt = sp.getString(cacheKey,null);
        if(encrypt == null)return null;

        // The stored layout is day, sunrise, sunset, city name, latitude, longitude. Index 3, the
        // city, is skipped and returned as an empty string.
        String infoStr = decrypt(encrypt);
        String[] array = infoStr.split(",");

        String infoDay = array[0];
        if(infoDay ==null||!infoDay.equals(day)){
            return null;
        }

        try{
            double rise = Double.valueOf(array[1]);
            double sset = Double.valueOf(array[2]);

            // A record saved without a location has only four fields, so this index throws. The
            // catch below then returns null, as it does for any unparseable number.
            double lati = Double.valueOf(array[4]);
            double longi = Double.valueOf(array[5]);
            return new DayInfo(infoDay,rise,sset,"",new LatLng(lati,longi));
        }catch (Exception e){
           e.printStackTrace();
        }
        return null;
    }

    /**
     * save day info,only save latest day info
     */
    public static boolean saveDayInfo(DayInfo info){
        if(info == null)return false;
        SharedPreferences sp = HWSharedPreference.getSharePreference();
        if(sp!=null){
           StringBuilder infoStr = new StringBuilder();
            infoStr.append(info.day).append(",");
            infoStr.append(info.sunRise).append(",");
            infoStr.append(info.sunSet).append(",");
            infoStr.append(info.cityName);

            // Location is optional; without it the string ends after the city name.
            if(info.location != null){
                infoStr.append(",");
                double lati = info.location.latitude;
                double longi = info.location.longitude;

                infoStr.append(lati).append(",");
                infoStr.append(longi);
            }

            SharedPreferences.Editor editor = sp.edit();
            editor.putString(cacheKey,encrypt(infoStr.toString()));
            editor.commit();
            return true;
        }
        return false;
    }

    public static String decrypt(String s){
        if(TextUtils.isEmpty(s)) return "";
        // Undoes encrypt's shift by subtracting one from every byte in the platform default
        // encoding. Empty or null input gives an empty string.
        byte[] bs = s.getBytes();
        for(int i=0;i<bs.length;i++){
            bs[i]--;
        }
        return new String(bs);
    }

    public static String encrypt(String s){
        if(TextUtils.isEmpty(s)) return "";
        byte[] bs = s.getBytes();
        for(int i=0;i<bs.length;i++){
            bs[i]++;
        }
        return new String(bs);
    }
}
