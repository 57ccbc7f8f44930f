package com.didi.nav.sdk.driver.xorder;

import android.content.Context;
import android.view.KeyEvent;

import com.didi.nav.sdk.IMapRouterContract;
import com.didi.nav.sdk.driver.widget.TripOrderView;

/**
 * The X trip pages' frame: the trip frame, which hands key presses to the voice view only while
 * the full navigation, not the light one, is the page's current view.
 */
public class XTripOrderView extends TripOrderView {

    private boolean curLightNav;

    public XTripOrderView(IMapRouterContract.IViewInternal mainView, Context context) {
        super(context);
    }

    public void setCurLightNav(boolean curLightNav) {
        this.curLightNav = curLightNav;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (curLightNav) {
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
