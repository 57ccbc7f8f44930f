/*
 * A video container that holds one rendering surface and one caption label and lays both out
 * itself. init, shared by all three constructors, adds a surface that fills the view and a hidden
 * single-line white label. onMeasure keeps the parent's height and, unless fill mode was chosen at
 * construction, forces a 3:4 width. onLayout stretches the surface over the whole view and puts
 * the label in a strip along the bottom, or shrinks it to 1x1 in large-screen mode. setLargeScreen
 * also switches the surface between fit and fill scaling.
 */
package imip.com.csd.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.superrtc.sdk.VideoView;

/**
 * 可以用于本地相机和远端相机的视频view，
 * 默认视频源是远端视频，可由setLocal(true)标记为本地视频源
 */
public class CustomVideoView extends ViewGroup {
    // 是否是本地的surfaceview -
    // 主要用于区别本地和远端，在本地是本地预览，在远端是远端显示
    private boolean local = false;
    // 本地和远端分别只能持有一路surfaceview
    private ImipSurfaceView surfaceView;
    // view上的文字
    private TextView labelView;
    /**
     * Set only from the constructor; when true, onMeasure keeps the measured width instead of
     * forcing the 3:4 ratio.
     */
    private boolean fillParent;

    /**
     * Read by onLayout to shrink the label to 1x1; setLargeScreen pairs true with fit scaling and
     * false with fill scaling.
     */
    private boolean largeScreen;

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle, boolean pfill) {
        super(context, attrs, defStyle);
        init(pfill);
    }

    public CustomVideoView(Context context, AttributeSet attrs, boolean pfill) {
        super(context, attrs);
        init(pfill);
    }

    public CustomVideoView(Context context, boolean pfill) {
        super(context);
        init(pfill);
    }

    /**
     * 唯一的init初始化入口
     */
    private void init(boolean pfill) {
        // 控件默认的背景色为黑色
        setBackgroundColor(Color.BLACK);
        this.fillParent = pfill;

        // View的大小默认为最大
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // 创建surfaceview
        surfaceView = new ImipSurfaceView(getContext());
        surfaceView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(surfaceView);

        // 创建label，并且默认是隐藏掉的
        labelView = new TextView(getContext());
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        labelView.setLayoutParams(params);
        labelView.setSingleLine(true);
        labelView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        labelView.setTextSize(16);
        labelView.setTextColor(Color.WHITE);
        // Nothing in this class makes the label visible; setLabel changes only its text.
        labelView.setVisibility(View.GONE);
        addView(labelView);
    }

    public void showSurfaceView() {
        if (surfaceView != null) {
            surfaceView.setVisibility(VISIBLE);
        }
    }

    public void hideSurfaceView() {
        if (surfaceView != null) {
            surfaceView.setVisibility(GONE);
        }
    }

    public int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating so the result rounds to nearest: 30 dp at density 2.0 gives
        // 60.5, which becomes 60 px.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 使用该取出来的surfaceview
     *
     * @return
     */
    public ImipSurfaceView getSurfaceView() {
        return surfaceView;
    }

    public boolean isLocal() {
        return local;
    }

    /**
     * 提供layout管理
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);
            // Children are matched by type, so only the label and surface added in init are
            // positioned; any other child is not laid out.
            if (view instanceof TextView) {
                // 大屏时把label缩到1x1，否则放在底部
                int padding = 2;
                if (largeScreen) {
                    view.layout(0, 0, 1, 1);
                } else {
                    // Example: a 300x400 view at density 2.0 puts the label at left 4, top 340,
                    // right 300, bottom 396.
                    view.layout(dip2px(padding), getHeight() - dip2px(30), getWidth(), getHeight() - dip2px(padding));
                }
            } else if (view instanceof ImipSurfaceView) {
                view.layout(0, 0, getWidth(), getHeight());//遍历所有孩子设置大小
            }
        }
    }

    /**
     * 不依赖于parent的测量
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // fillparent表示会直接填充全屏，不需要做宽高比例调整
        if (!fillParent) {
            // 因为系统窄屏叫竖屏，所以我们默认是竖屏，并且按比例出宽度
            int maxHeight = getMeasuredHeight();
            // Integer math truncates: a measured height of 1001 gives a width of 3003 / 4 = 750.
            int width = maxHeight * 3 / 4;
            // 强制设置大小
            setMeasuredDimension(width, maxHeight);
        }
    }

    public void release() {
        if (surfaceView != null) {
            surfaceView.release();
        }
    }

    public void setLabel(CharSequence string) {
        labelView.setText(string);
    }

    public void setLargeScreen(boolean largeScreen) {
        this.largeScreen = largeScreen;
        if (largeScreen)
            surfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFit);
        else
            surfaceView.setScaleMode(VideoView.EMCallViewScaleMode.EMCallViewScaleModeAspectFill);
        // invalidate only redraws; onLayout picks up the new largeScreen value on the next layout
        // pass.
        invalidate();
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setSurfaceViewVisible(boolean visible) {
        // INVISIBLE keeps the surface's space in the layout, unlike the GONE used by
        // hideSurfaceView.
        surfaceView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
