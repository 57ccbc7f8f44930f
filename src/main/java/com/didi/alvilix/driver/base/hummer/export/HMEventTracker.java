/*
 * Lets a JS page hook touches on a Hummer view: setClickTrack installs a touch listener that sends
 * press details to a JS callback on each finger-down. Setting the listener replaces any touch
 * listener the view already had.
 */
package com.didi.alvilix.driver.base.hummer.export;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.didi.alvilix.driver.support.annotation.KeepClassMember;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.render.component.view.HMBase;

import java.util.HashMap;
import java.util.Map;

/**
 * 用来采集component中的事件
 */
@Component("HMEventTracker")
@KeepClassMember
public class HMEventTracker {
    @JsMethod("setClickTrack")
    public static void setClickTrack(Context context,HMBase hmView, final JSCallback callback) {
        // A null view, for example from an id the instance manager did not resolve, leaves
        // everything unchanged.
        if(hmView != null){
            hmView.getView().setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Only the first touch-down is reported; move and up events pass through
                    // without a callback.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN){
                        if (callback != null){
                            Map map = new HashMap();
                            map.put("pressure", motionEvent.getPressure());
                            map.put("size", motionEvent.getSize());
                            map.put("rawX", motionEvent.getRawX());
                            map.put("rawY", motionEvent.getRawY());
                            map.put("x", motionEvent.getX());
                            map.put("y", motionEvent.getY());
                            // The tool type is cast to float so every value in the map is a float;
                            // getToolType(0) reads only the first pointer.
                            map.put("toolType", (float) motionEvent.getToolType(0));
                            callback.call(map);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the view's own click and
                    // press handling still run.
                    return false;
                }
            });
        }

    }
}
