/*
 * Loads the brand catalogue for the vehicle picker and passes brand and series lookups to the
 * VehicleDBManager singleton. queryBrandData starts an AsyncTask that reads the catalogue JSON
 * from an HMXApollo parameter and falls back to the bundled car_brand.json asset when that is
 * empty. The task parses the same string twice, into an alphabetical list and a hot list, and
 * hands both to the callback on the main thread. Parse errors are caught and printed, so callers
 * get whatever brands were read before the error, possibly an empty list.
 */
package com.didi.daijia.driver.base.module.vehicle;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.module.db.VehicleDBManager;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.hummerx.comp.HMXApollo;
import com.didi.mait.sdk.utils.AssetsUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VehicleManager {

    /**
     * Only these 26 uppercase keys are read from the catalogue's data object, in this order; keys
     * such as lowercase letters or '#' are ignored.
     */
    private static final String SECTIONS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ";


    public static VehicleBrand getBrand(String forknow) {
        return VehicleDBManager.getInstance().getBrand(forknow);
    }

    public static VehicleSeries getSeries(String carTypeId) {
        return VehicleDBManager.getInstance().getSeries(carTypeId);
    }

    public static void queryBrandData(ReadAssetCallback callback) {
        new ReadCarBrandFileTask(callback).execute();
    }


    /**
     * Flattens data.A, data.B, … data.Z into one list in letter order, keeping each array's own
     * order; a missing letter is skipped, and a missing data object yields an empty list.
     */
    public static List<VehicleBrand> queryBrand(String jsonString) {
        List<VehicleBrand> brandList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(jsonString);
            JSONObject json = root.optJSONObject("data");
            if (json != null) {
                for (int index = 0; index < SECTIONS.length(); index++) {
                    String tag = Character.toString(SECTIONS.charAt(index));
                    JSONArray array = json.optJSONArray(tag);
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject info = array.getJSONObject(i);
                            VehicleBrand brand = convertFromJson(info);
                            brandList.add(brand);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brandList;
    }

    public static List<VehicleBrand> queryHotBrands(String jsonString) {
        List<VehicleBrand> brandList = new ArrayList<>();
        try {
            JSONObject root = new JSONObject(jsonString);
            // Requires hot.list; if either level is absent, getJSONObject or getJSONArray throws
            // and an empty list is returned.
            JSONObject data = root.getJSONObject("hot");
            JSONArray array = data.getJSONArray("list");
            for (int i = 0; i < array.length(); i++) {
                JSONObject info = array.getJSONObject(i);
                VehicleBrand brand = convertFromJson(info);
                brandList.add(brand);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return brandList;
    }

    /**
     * optString returns an empty string for a missing key, so absent fields become "" rather than
     * null.
     */
    private static VehicleBrand convertFromJson(JSONObject info) {
        if (info == null) {
            return null;
        }
        VehicleBrand brand = new VehicleBrand();
        brand.setBrandId(info.optString("brand_id"));
        brand.setBrandLogo(info.optString("brand_logo"));
        brand.setBrandName(info.optString("brand_name"));
        brand.setInitial(info.optString("brand_name_pinyin_first_letter"));
        return brand;
    }

    public static List<VehicleSeries> querySeries(String forknow) {
        return VehicleDBManager.getInstance().querySeries(forknow);
    }

    public static class ReadCarBrandFileTask extends AsyncTask<Void, Void, VehicleBrandData> {

        ReadAssetCallback mCallback;

        public ReadCarBrandFileTask(ReadAssetCallback callback) {
            this.mCallback = callback;
        }

        @Override
        public void onPostExecute(VehicleBrandData vehicleBrandData) {
            super.onPostExecute(vehicleBrandData);
            if (mCallback != null) {
                // AsyncTask runs onPostExecute on the main thread after doInBackground, so the
                // callback can touch views directly.
                mCallback.onSuccess(vehicleBrandData);
            }
        }

        /**
         * doInBackground 不会做在主线程.
         */
        @Override
        public VehicleBrandData doInBackground(Void... voids) {
            VehicleBrandData data = new VehicleBrandData();
            // The empty default makes a missing parameter fall through to the asset read below.
            String jsonString = HMXApollo.readApolloParam("dj_car_brand_date", "car_brand", "");
            if (TextUtils.isEmpty(jsonString)) {
                jsonString = AssetsUtil.readAssetAsString(BaseApplication.getApplication(), "car_brand.json");
            }
            data.normalBrandList = VehicleManager.queryBrand(jsonString);
            data.hotBrandList = VehicleManager.queryHotBrands(jsonString);
            return data;
        }

    }

    public static class VehicleBrandData {
        List<VehicleBrand> hotBrandList;
        List<VehicleBrand> normalBrandList;
    }

    public interface ReadAssetCallback {
        void onSuccess(VehicleBrandData brandData);
    }
}
