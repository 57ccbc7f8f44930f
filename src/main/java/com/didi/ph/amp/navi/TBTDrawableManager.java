/*
 * Turns a navigation action type into the id of the drawable named navi_action_<type> and caches
 * each id that is found, so each name is looked up through Resources only once.
 */
package com.didi.ph.amp.navi;

import android.content.Context;
import android.util.SparseIntArray;

public class TBTDrawableManager {
    private Context mContext;

    private SparseIntArray mSteeringArray;

    public TBTDrawableManager(Context context) {
        mContext = context.getApplicationContext();
        mSteeringArray = new SparseIntArray(20);
    }

    public int getSteeringDrawableID(int actionType) {
        int drawableId = mSteeringArray.get(actionType);
        // 0 means either not cached or no such drawable, e.g. action 2 looks up "navi_action_2";
        // types with no drawable are not cached and are looked up again on every call.
        if (drawableId == 0) {
            drawableId =
                mContext.getResources().getIdentifier("navi_action_" + actionType, "drawable",
                    mContext.getPackageName());
            if (drawableId != 0) {
                mSteeringArray.append(actionType, drawableId);
            }
        }
        return drawableId;
    }
}
