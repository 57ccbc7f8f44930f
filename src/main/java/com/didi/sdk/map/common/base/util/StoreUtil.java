/*
 * Adds a business id to the id list that the shared ConstantHolder listener exposes, replacing the
 * listener when the id is new.
 */
package com.didi.sdk.map.common.base.util;

import android.text.TextUtils;

import com.didi.sdk.dependency.ConstantHolder;
import com.didi.sdk.dependency.ConstantListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StoreUtil {

    public static final String POI_STORE_KEY = "framework";

    public static void appendBaseStoreBusinessId(String businessId) {
        // A null or empty id changes nothing.
        if (TextUtils.isEmpty(businessId)) {
            return;
        }
        final ConstantListener constantListener = ConstantHolder.getInstance().getConstantListener();
        // Builds a fresh list from the current listener's ids, or an empty list if no listener is
        // set. A new listener over that list is installed only when the id is missing. Example:
        // ids {a} plus b installs a listener returning [a, b], while adding a again leaves the
        // listener unchanged.
        final List<String> list = new ArrayList<>();
        if (constantListener != null) {
            Collections.addAll(list, ConstantHolder.getInstance().getConstantListener().getBusinessIds());
        }
        if (!list.contains(businessId)) { //只在没有包含的时候重置listener
            list.add(businessId);
            ConstantHolder.getInstance().setConstantListener(new ConstantListener() {
                @Override
                public String[] getBusinessIds() {
                    return list.toArray(new String[list.size()]);
                }
            });
        }
    }
}
