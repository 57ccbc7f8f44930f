/*
 * Finds the shield image inside a root view and swaps its drawable according to a status string.
 * The passenger id is tried first and the driver id second, and whichever matches sets the driver
 * flag that picks the drawable set. updateShieldIcon runs the lookup again on every call, so one
 * instance can follow a different root view.
 */
package com.didi.sdk.safetyguard.ui.view;

import android.view.View;
import android.widget.ImageView;

import com.didi.sdk.safetyguard.R;

public class BaseShieldViewIcon {

    public View mShieldView;
    private boolean mIsDriver;

    public BaseShieldViewIcon(View rootView){
        genShieldView(rootView);
    }

    private void genShieldView(View rootView){
        //try to find two kind of shield view.
        mShieldView = rootView.findViewById(R.id.sg_oc_safety_guard_shield_psg);
        // If both ids are present, the passenger view wins. mIsDriver becomes true whenever the
        // passenger lookup fails, even when the driver lookup then fails too and the exception is
        // thrown.
        if (mShieldView != null){
            mIsDriver = false;
        }else {
            mShieldView = rootView.findViewById(R.id.sg_oc_safety_guard_shield_drv);
            mIsDriver = true;
        }
        if (mShieldView == null){
            throw new IllegalStateException("Can't get shield view!");
        }
    }

    public void updateShieldIcon(View rootView, String status){
        genShieldView(rootView);

        //update icon.
        if (mIsDriver){
            if ("yellow".equals(status)){
                ((ImageView)mShieldView).setImageResource(R.drawable.sg_ic_safety_guard_shield_driver_y);
            }else if ("red".equals(status)){
                ((ImageView)mShieldView).setImageResource(R.drawable.sg_ic_safety_guard_shield_driver_r);
            }else if ("blue".equals(status)) {
                ((ImageView)mShieldView).setImageResource(R.drawable.sg_ic_safety_guard_shield_driver);
            }
        }else {
            if ("yellow".equals(status)){
                ((ImageView)mShieldView).setImageResource(R.drawable.sg_ic_safety_guard_shield_y);
            }else if ("red".equals(status)){
                ((ImageView)mShieldView).setImageResource(R.drawable.sg_ic_safety_guard_shield_r);
            }else if ("blue".equals(status)) {
                ((ImageView)mShieldView).setImageResource(R.drawable.sg_ic_safety_guard_shield);
            }
        }
    }

}
