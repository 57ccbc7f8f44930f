/*
 * Opens the invoice photo screen or the vehicle photo screen by starting ContainerActivity with
 * the fragment's class name and a bundle of ids and edit flags. Both methods build the same
 * bundle. Only inspectionVehicle waits for the screen's result and forwards it to a script
 * callback.
 */
package com.didi.alvilix.driver.hummer.export;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.didi.alvilix.driver.base.activitylauncher.ActivityLauncher;
import com.didi.alvilix.driver.base.proxy.LogicProxy;
import com.didi.alvilix.driver.base.utils.CommonUtils;
import com.didi.alvilix.driver.image.OrderInvoicePhotoFragment;
import com.didi.alvilix.driver.image.OrderVehiclePhotoFragment;
import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.daijia.driver.ui.activity.ContainerActivity;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;

@Component("InspectionHelper")
@KeepClassMember
public class InspectionHelper {
    @JsMethod("inspectionBills")
    public static void inspectionBills(Context context, long did, int editType) {
        // Resolves the Activity behind the given Context so the screen is launched from it.
        context = CommonUtils.findActivityContext(context);
        Intent intent = new Intent(context,
                ContainerActivity.class);
        intent.putExtra("FRAGMENT_CLASS",
                OrderInvoicePhotoFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        // ARG_DID carries the user id from LogicProxy, while the did parameter is stored as
        // ARG_OID.
        bundle.putLong("ARG_DID", LogicProxy.getUserId());
        bundle.putLong("ARG_OID", did);
        // editType 0 opens the screen as editable; any other value, such as 1, makes it read-only
        // and shows a back icon.
        if (editType == 0) {
            bundle.putBoolean("ARG_EDITABLE", true);
        } else {
            bundle.putBoolean("ARG_EDITABLE", false);
            bundle.putBoolean("ARG_SHOW_BACK_ICON", true);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    @JsMethod("inspectionVehicle")
    public static void inspectionVehicle(Context context, long did, int editType, final JSCallback callback) {
        context = CommonUtils.findActivityContext(context);
        Intent intent = new Intent(context,
                ContainerActivity.class);
        intent.putExtra("FRAGMENT_CLASS",
                OrderVehiclePhotoFragment.class.getCanonicalName());
        Bundle bundle = new Bundle();
        bundle.putLong("ARG_DID", LogicProxy.getUserId());
        bundle.putLong("ARG_OID", did);
        if (editType == 0) {
            bundle.putBoolean("ARG_EDITABLE", true);
        } else {
            bundle.putBoolean("ARG_EDITABLE", false);
            bundle.putBoolean("ARG_SHOW_BACK_ICON", true);
        }
        intent.putExtras(bundle);
        // The cast requires findActivityContext to have returned an Activity.
        ActivityLauncher.fromActivity((Activity) context).route(intent, new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Only result code 1000 forwards the tip extra to the callback; any other result,
                // a cancelled screen included, leaves the callback uncalled.
                if (resultCode == 1000) {
                    if (callback != null) {
                        String tip = data.getStringExtra("tip");
                        callback.call(tip);
                    }
                }
            }
        });
    }
}
