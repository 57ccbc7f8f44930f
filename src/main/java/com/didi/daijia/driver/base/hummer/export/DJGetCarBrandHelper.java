/*
 * Opens the vehicle model picker screen and returns the chosen brand and series to script. The
 * caller's context is unwrapped to its Activity. The launch goes through ActivityLauncher, and its
 * result callback reads the serialized brand and series extras into a ResultParams passed to the
 * script callback.
 */
package com.didi.daijia.driver.base.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.daijia.driver.base.module.vehicle.VehicleModelPickActivity;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;

/**
 * 车辆类型品牌选择器
 */
@Component("DJGetCarBrandHelper")
@KeepClassMember
public class DJGetCarBrandHelper {

    @JsMethod("getCarBrand")
    public static void getCarBrand(Context context, JSCallback callback) {
        // Without a callback nothing is launched.
        if (callback == null) {
            return;
        }
        // The Hummer context wraps the real one, so it is unwrapped before the Activity check.
        if (context instanceof HummerContext) {
            context = ((HummerContext) context).getBaseContext();
        }
        // With no Activity behind the context, nothing happens and the callback never runs.
        if (context instanceof Activity) {
            final Activity activity = ((Activity) context);

            Intent intent = new Intent(context, VehicleModelPickActivity.class);
            ActivityLauncher.fromActivity(activity).route(intent, new ActivityLauncher.Callback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    // The result code is not checked, so a cancel with no data still calls back
                    // with every field null.
                    VehicleBrand brand = null;
                    VehicleSeries series = null;
                    if (data != null) {
                        brand = (VehicleBrand) data.getSerializableExtra("brand");
                        series = (VehicleSeries) data.getSerializableExtra("series");
                    }

                    ResultParams resultParams = new ResultParams();

                    // An unknown brand leaves the brand fields null, just as a missing one does.
                    if (brand != null && !brand.isUnknownBrand()) {
                        resultParams.brandId = brand.getBrandId();
                        resultParams.brandLogo = brand.getBrandLogo();
                        resultParams.brandName = brand.getBrandName();
                    }

                    // An unknown series likewise leaves carId and carName null.
                    if (series != null && !series.isUnknown()) {
                        resultParams.carId = series.getSeriesId();
                        resultParams.carName = series.getSeriesName();
                    }

                    callback.call(resultParams);
                }
            });
        }
    }

    /**
     * Fields not filled by a known brand or series stay null.
     */
    public static class ResultParams {
        public String brandId;
        public String brandName;
        public String carId;
        public String carName;
        public String brandLogo;
    }
}
