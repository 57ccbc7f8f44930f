package com.privinex.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.superrtc.sdk.VideoView;

/**
 * Stand-in for the call SDK's video surface, over the stand-in renderer VideoView: it shows no
 * video, as the media engine can't be had here.
 */
public class CallSurfaceView extends VideoView {

    public CallSurfaceView(Context context) {
        super(context);
    }

    public CallSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CallSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
