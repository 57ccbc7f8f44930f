/*
 * Ensures the "didimap_address" business id is listed by ConstantHolder's listener, then returns
 * the shared AddressPoiStore instance for the context.
 */
package com.sdk.poibase.homecompany;

import android.content.Context;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;
import com.sdk.poibase.store.AddressPoiStore;

import java.util.ArrayList;
import java.util.Collections;

public class PoiStoreWrapper {
    public static final String businessId = "didimap_address";
    public static AddressPoiStore getPoiStore(Context context){

        ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
        final ArrayList<String> businessIds = new ArrayList<>();
        if(constantListener != null){
            Collections.addAll(businessIds, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
        }
        // When the id is missing, a new ConstantListener serving the copied ids plus this one
        // replaces the current listener; the copy is fixed, so ids the previous listener would
        // return later are not seen. When the id is present, nothing is replaced.
        if(!businessIds.contains(businessId)){
            businessIds.add(businessId);
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return businessIds.toArray(new String[businessIds.size()]);
                }
            });
        }

        return AddressPoiStore.getInstance(context);
    }
}
