package com.weltetor.foundation.teleporterclient.lib.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 视频渲染控件：WebRTC 的 SurfaceViewRenderer。
 */
public class SurfaceViewRenderer extends org.webrtc.SurfaceViewRenderer {
    public SurfaceViewRenderer(Context context) {
        super(context);
    }

    public SurfaceViewRenderer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
