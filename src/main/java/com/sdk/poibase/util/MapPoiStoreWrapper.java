/*
 * Before handing out the shared PoiStore, adds "didimap" once to the business ids reported by the
 * global ConstantHolder listener. Any ids the existing listener already reports are kept.
 */
package com.sdk.poibase.util;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.PoiStore;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 首次获取PoiStore前确保地图业务ID已注册到ConstantHolder
 */
public class MapPoiStoreWrapper {

    public static boolean initialized;

    public static PoiStore getPoiStore(Context context) {

        if (!initialized) {
            ConstantListener originConstListener = ConstantHolder.getInstance()
                    .getConstantListener();
            final ArrayList<String> businessIds = new ArrayList<String>();
            if (originConstListener != null) {
                // The existing ids are copied once. The replacement listener returns this
                // snapshot, not whatever the original listener would report later.
                Collections.addAll(businessIds, ConstantHolder.getInstance().getConstantListener()
                        .getBusinessIds());
            }

            if (!businessIds.contains("didimap")) {
                businessIds.add("didimap");
                ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                    @Override
                    public String[] getBusinessIds() {
                        return businessIds
                                .toArray(new String[businessIds.size()]);
                    }
                });

            }
            // Set even when "didimap" was already present, so later calls go straight to the
            // store.
            initialized = true;
        }

        // Passes the application context rather than the caller's context.
        return PoiStore.getInstance(context.getApplicationContext());
    }
}
