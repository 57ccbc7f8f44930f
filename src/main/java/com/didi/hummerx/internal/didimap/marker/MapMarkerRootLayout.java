/*
 * A layout that coalesces requestLayout calls. The first request posts a runnable, and later
 * requests made before it runs are skipped. The runnable notifies the listener, performs a layout
 * at zero bounds, and then clears the flag so the next request can post again.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;

import com.didi.hummer.render.style.HummerLayout;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

public class MapMarkerRootLayout extends HummerLayout {

    private static final String TAG = "MapMarkerRootLayout";

    /**
     * True from posting the runnable until the runnable finishes.
     */
    private boolean isLayoutRequested;
    private OnLayoutRequestListener onLayoutRequestListener;

    public interface OnLayoutRequestListener {
        void onLayoutRequest();
    }

    public MapMarkerRootLayout(Context context) {
        this(context, null);
    }

    public MapMarkerRootLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapMarkerRootLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A Handler built without a Looper binds to the thread that constructs this view.
     */
    private Handler handler = new Handler();
    private Runnable doLayoutRequestRunnable = () -> {
        if (!isLayoutRequested) {
            return;
        }

        // 通过回调通知，先触发一波布局绘制
        if (onLayoutRequestListener != null) {
            LogUtil.v(TAG, "onLayoutRequest");
            onLayoutRequestListener.onLayoutRequest();
        }

        // 随后再进行一次布局
        super.layout(0, 0, 0, 0);
        // Cleared only after the pass. requestLayout calls made by the listener or the layout
        // still reach super.requestLayout, but they are not posted again.
        isLayoutRequested = false;
    };

    @Override
    public void requestLayout() {
        super.requestLayout();

        // 处于布局排队中，暂时避免重复排队
        if (isLayoutRequested) {
            return;
        }

        // 使用 Handler 进行延迟
        if (handler != null) {
            // Removing before posting keeps at most one pending copy of the runnable.
            handler.removeCallbacks(doLayoutRequestRunnable);
            handler.post(doLayoutRequestRunnable);
            isLayoutRequested = true;
        }
    }

    public void setOnLayoutRequestListener(OnLayoutRequestListener onLayoutRequestListener) {
        this.onLayoutRequestListener = onLayoutRequestListener;
    }
}
