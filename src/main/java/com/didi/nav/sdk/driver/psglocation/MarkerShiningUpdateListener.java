/*
 * An animator update listener that holds its marker through a weak reference, so the animation
 * does not keep the marker alive. getMarker returns null once the marker is collected, and the
 * update callback itself does nothing.
 */
package com.didi.nav.sdk.driver.psglocation;

import android.animation.ValueAnimator;

import com.didi.map.outer.model.Marker;

import java.lang.ref.WeakReference;

public class MarkerShiningUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    public WeakReference<Marker> markerRef;
    public MarkerShiningUpdateListener(Marker marker){
        markerRef = new WeakReference<Marker>(marker);
    }

    public Marker getMarker(){
        Marker ret = null;
        if(markerRef != null)
            ret = markerRef.get();
        return ret;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {

    }


}
