/*
 * A rendering surface that sets its scale mode from a stored preference when it is built: fill
 * when full screen is set, fit otherwise. All three constructors run the same init, so the choice
 * applies however the view is created, until setScaleMode is called again, as
 * CustomVideoView.setLargeScreen does.
 */
package imip.com.csd.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.privinex.chat.CallSurfaceView;
import com.superrtc.sdk.VideoView;

import imip.com.csd.util.PreferencesUtil;

/**
 * 视频渲染类
 */
public class ImipSurfaceView extends CallSurfaceView {

    public ImipSurfaceView(Context context) {
        super(context);
        init(context);
    }

    public ImipSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ImipSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        //判断全面渲染还是其他渲染
        VideoView.EMCallViewScaleMode mode = PreferencesUtil.isFullScreen(context)
                ? VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill
                : VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFit;
        setScaleMode(mode);                                    //匹配屏幕
    }
}
