/*
 * Shows a text tip in a popup beside an anchor view, with one arrow pointing at the anchor. showAt
 * drives the order: it reads the anchor's visible window frame, builds a fresh content view,
 * limits text width, measures, then hands off to showVertical or showHorizontal. Those resolve
 * auto directions, size the popup, place one arrow and call showAtLocation. limitMaxWidth must run
 * before measureContent caches contentWidth and contentHeight, since every placement step reads
 * those cached sizes. Detaching the anchor dismisses the tip.
 */
package com.didi.onecar.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didichuxing.uicomponent.R;

/**
 * TipsView 指示性弹窗
 */
public class TipsView extends BaseTipsView implements PopupWindow.OnDismissListener {

    /**
     * showAt replaces any value outside 0 to 5 with DIRECTION_AUTO_VERTICAL.
     */
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    public static final int DIRECTION_UP = 2;
    public static final int DIRECTION_DOWN = 3;
    public static final int DIRECTION_AUTO_VERTICAL = 4;
    public static final int DIRECTION_AUTO_HORIZONTAL = 5;

    public TriangleView arrowUp;

    public TriangleView arrowDown;

    public TriangleView arrowLeft;

    public TriangleView arrowRight;

    public ViewGroup arrowBody;

    public TextView contentTextView;

    public String content;

    public int contentWidth;

    public int contentHeight;

    //外面设置的PopupWindow显隐监听
    public OnDismissListener dismissListener;

    public View anchorView;

    //监听弹窗点击的监听器
    public OnClickListener clickListener;

    public boolean isMeasured;

    /**
     * Filled in showAt from the anchor window's visible frame, not the physical display; auto
     * direction, width limits and offsets use these.
     */
    public int screenHeight;

    public int screenWidth;

    /**
     * Registered on the anchor in showAt and removed in dismiss, so a tip never outlives a
     * detached anchor.
     */
    public View.OnAttachStateChangeListener attachStateListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {

        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (isShowing()) {
                dismiss();
            }
        }
    };

    public TipsView(Context context, String content) {
        super(context);
        this.content = content;
    }

    @Override
    public void dismiss() {
        // The anchor may be null if showAt was never called; removing the listener first keeps it
        // from staying on the anchor after the popup closes.
        if (anchorView != null) {
            anchorView.removeOnAttachStateChangeListener(attachStateListener);
        }
        super.dismiss();
    }

    /**
     * Screen coordinates: an anchor at (100, 700) sized 200 by 100 gives Rect(100, 700, 300, 800).
     */
    public final Rect getAnchorRect(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        Rect r =
                new Rect(location[0], location[1], location[0] + anchor.getWidth(), location[1]
                        + anchor.getHeight());
        return r;
    }

    /**
     * Finds the arrow's margin from the popup edge so its tip lines up with the anchor centre; for
     * UP and DOWN the arrowLen argument is used as the arrow size. With contentWidth 400 and a 20
     * px arrow: centre x 100 gives 100 - 10 = 90; centre x 500 on a 1080 screen gives (400 - 20) /
     * 2 = 190; centre x 1000 leaves 80 px, so 400 - 80 - 10 = 310.
     */
    public final int calcOffset(Rect anchorRect, int arrowLen, int arrowWidth, int direction) {
        int contentLength;
        int anchorCenter;
        if (direction == DIRECTION_UP || direction == DIRECTION_DOWN) {
            contentLength = contentWidth;
            anchorCenter = anchorRect.centerX();
            arrowWidth = arrowLen;
        } else {
            contentLength = contentHeight;
            anchorCenter = anchorRect.centerY();
        }
        int offset;
        if (contentLength / 2 > anchorCenter) {
            offset = anchorCenter - arrowWidth / 2;
        } else {
            int screen = screenWidth;
            if (contentLength / 2 > screen - anchorCenter) {
                offset = contentLength - (screen - anchorCenter) - arrowWidth / 2;
            } else {
                offset = (contentLength - arrowWidth) / 2;
            }
        }
        return offset;
    }

    /**
     * Vertical directions hide the side arrows and return arrowUp only so its size can be
     * measured; showVertical picks the real arrow. LEFT shows arrowRight because the tip sits left
     * of the anchor; any other value, including unresolved AUTO_HORIZONTAL, shows arrowLeft.
     */
    public final View selectArrow(int direction) {
        if (direction == DIRECTION_DOWN || direction == DIRECTION_UP || direction ==
                DIRECTION_AUTO_VERTICAL) {
            arrowLeft.setVisibility(View.GONE);
            arrowRight.setVisibility(View.GONE);
            return arrowUp;
        } else {
            arrowDown.setVisibility(View.GONE);
            arrowUp.setVisibility(View.GONE);
            if (direction == DIRECTION_LEFT) {
                arrowLeft.setVisibility(View.GONE);
                arrowRight.setVisibility(View.VISIBLE);
                return arrowRight;
            } else {
                arrowRight.setVisibility(View.GONE);
                arrowLeft.setVisibility(View.VISIBLE);
                return arrowLeft;
            }
        }
    }

    public final void createContentView() {
        // A new view is inflated on every showAt, which is why isMeasured is reset here.
        contentView = View.inflate(context, R.layout.uicomponent_tips_show_layout, null);
        isMeasured = false;
        arrowBody = contentView.findViewById(R.id.tips_arrow_body);
        arrowUp = contentView.findViewById(R.id.tips_arrow_up);
        arrowDown = contentView.findViewById(R.id.tips_arrow_down);
        arrowLeft = contentView.findViewById(R.id.tips_arrow_left);
        arrowRight = contentView.findViewById(R.id.tips_arrow_right);
        contentTextView = contentView.findViewById(R.id.tips_content);
        contentTextView.setText(content);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(contentView);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //没有点击监听器时，点击即关闭弹窗
                if (TipsView.this.clickListener != null) {
                    TipsView.this.clickListener.onClick2(TipsView.this
                            .content);
                } else {
                    TipsView.this.dismiss();
                }
            }
        });
    }

    public final void measureContent() {
        // Both axes are UNSPECIFIED, so the size reflects the text under any max width
        // limitMaxWidth already set.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        // Measured once for each content view that createContentView builds.
        if (!isMeasured) {
            contentWidth = contentView.getMeasuredWidth();
            contentHeight = contentView.getMeasuredHeight();
            isMeasured = true;
        }
    }

    @Override
    public void onDismiss() {
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    //左右方向时，文字最大宽度限制为锚点旁的空间（最多200dp）减去60dp
    public final void limitMaxWidth(int direction, Rect anchorRect) {
        int maxWidth = 0;
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, context
                .getResources().getDisplayMetrics());
        int maxWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 200, context
                .getResources().getDisplayMetrics());

        if (direction == DIRECTION_LEFT) {
            // The side space is capped at 200dp before 60dp padding comes off: at density 3,
            // anchor left 700 gives min(700, 600) - 180 = 420 px. Other directions, including
            // still unresolved AUTO_HORIZONTAL, leave 0 and set no limit.
            int left = anchorRect.left > maxWidthPx ? maxWidthPx : anchorRect.left;
            maxWidth = left - padding;
        } else if (direction == DIRECTION_RIGHT) {
            int right = screenWidth - anchorRect.right > maxWidthPx ? maxWidthPx : screenWidth
                    - anchorRect.right;
            maxWidth = right - padding;
        }

        if (maxWidth != 0) {
            contentTextView.setMaxWidth(maxWidth);
        }
    }

    public void setClickListener(OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void showAt(View anchor, int direction) {

        anchorView = anchor;

        if (anchorView != null) {
            anchorView.addOnAttachStateChangeListener(attachStateListener);
        }

        if (direction > 5 || direction < 0) {
            direction = 4;
        }

        Rect r = new Rect();
        View v = anchor;
        //获取当前屏幕可见尺寸，用来计算自动方向时方位选择
        v.getWindowVisibleDisplayFrame(r);
        // The visible frame excludes areas such as system bars, so auto placement compares only
        // usable space.
        screenHeight = r.height();
        screenWidth = r.width();

        // showPopup() below sets the wrap-content size and default background; the sized call in
        // showVertical or showHorizontal replaces both.
        createContentView(); //给contentView设置内容部分

        //给contetnView设置背景
        showPopup();

        Rect anchorRect = getAnchorRect(anchor); //计算目标View的位置

        limitMaxWidth(direction, anchorRect); //最大长度限制为（屏幕宽度- anchor位置）像素

        View arrow = selectArrow(direction); //选择准备展示的箭头

        int arrowHeight;
        int arrowWidth;

        measureContent();  //获取到contentView的实际尺寸

        arrowHeight = arrow.getMeasuredHeight();
        // Read only after measureContent, because the measure pass over contentView is what gives
        // the arrow its size.
        arrowWidth = arrow.getMeasuredWidth();

        if (direction == DIRECTION_UP || direction == DIRECTION_DOWN || direction ==
                DIRECTION_AUTO_VERTICAL) {
            showVertical(anchor, anchorRect, direction, arrowHeight, arrowWidth);
        } else {
            showHorizontal(anchor, anchorRect, direction, arrowHeight, arrowWidth);
        }
    }

    /**
     * 自动方向时默认方向
     * @param anchor 依赖View
     */
    public void show(View anchor) {
        showAt(anchor, DIRECTION_AUTO_VERTICAL);
    }

    public final void setArrowPosition(View arrow, View arrowToHide, int offSet, int direction) {
        arrow.setVisibility(View.VISIBLE);
        arrowToHide.setVisibility(View.GONE);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) arrow.getLayoutParams();
        if (direction == DIRECTION_UP || direction == DIRECTION_DOWN) {
            params.leftMargin = offSet;
        } else {
            params.topMargin = offSet;
        }
        arrow.setLayoutParams(params);
    }

    public final void showHorizontal(View anchor, Rect anchorRect, int direction, int
            arrowHeight, int arrowWidth) {
        int x;
        int y;
        int arrowOffset;
        //弹窗宽度包含箭头宽度
        int width;
        TriangleView arrow = null;
        TriangleView arrowToHide = null;

        // Centres the tip on the anchor: centre y 500 and contentHeight 120 give y = 440.
        y = anchorRect.centerY() - contentHeight / 2;

        if (direction == DIRECTION_AUTO_HORIZONTAL) {
            // Auto picks the side with more room: anchor left 300 against 200 px to the right
            // selects LEFT.
            direction = anchorRect.left > (screenWidth - anchorRect.right) ? DIRECTION_LEFT :
                    DIRECTION_RIGHT;
        }

        switch (direction) {
            case DIRECTION_LEFT:
                // For LEFT the content's right edge meets the anchor's left edge; RIGHT starts at
                // the anchor's right edge. Both add the arrow width to contentWidth for the popup
                // width.
                x = anchorRect.left - contentWidth;
                arrow = arrowRight;
                arrowToHide = arrowLeft;
                arrowOffset = (contentHeight - arrowHeight) / 2;
                width = contentWidth + arrowWidth;
                break;
            case DIRECTION_RIGHT:
                x = anchorRect.right;
                arrow = arrowLeft;
                arrowToHide = arrowRight;
                arrowOffset = (contentHeight - arrowHeight) / 2;
                width = contentWidth + arrowWidth;
                break;
            default:
                width = contentWidth + arrowWidth;
                x = 0;
                arrowOffset = (contentHeight - arrowHeight) / 2;
                break;
        }

        showPopup(width, contentHeight);

        //为了保证只展示一种箭头，保证了上下左右只有一个版本
        setArrowPosition(arrow, arrowToHide, arrowOffset, direction);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public final void showVertical(View anchor, Rect anchorRect, int direction, int
            arrowHeight, int arrowWidth) {
        int x;
        int y;
        int arrowOffset;
        //弹窗高度包含上下箭头高度
        int height;
        TriangleView arrow = null;
        TriangleView arrowToHide = null;

        // Centres the popup horizontally on the anchor; calcOffset then moves the arrow so its tip
        // still meets the anchor centre.
        x = anchorRect.centerX() - contentWidth / 2;

        if (direction == DIRECTION_AUTO_VERTICAL) {
            // UP only when there is more room above than below; a tie gives DOWN.
            direction = anchorRect.top > (screenHeight - anchorRect.bottom) ? DIRECTION_UP :
                    DIRECTION_DOWN;
        }

        // Arguments are passed as (width, height), and for UP and DOWN calcOffset uses its
        // arrowLen argument as the size, so the arrow's measured width is used.
        arrowOffset = calcOffset(anchorRect, arrowWidth, arrowHeight, direction);

        switch (direction) {
            case DIRECTION_UP:
                // Anchor top 700, contentHeight 300 and arrow 20 give y = 700 - 300 + 20 = 420.
                y = anchorRect.top - contentHeight + arrowHeight;
                arrow = arrowDown;
                arrowToHide = arrowUp;
                // If the content fills the space above, the height is cut to that space less two
                // arrows: top 250 with arrow 20 gives 210.
                height = contentHeight >= (anchorRect.top) ? anchorRect.top - arrowHeight * 2 :
                        contentHeight;
                break;
            case DIRECTION_DOWN:
                y = anchorRect.bottom;
                arrow = arrowUp;
                arrowToHide = arrowDown;
                height = contentHeight >= (screenHeight - anchorRect.bottom) ? screenHeight -
                        anchorRect.bottom : contentHeight;
                break;
            default:
                height = 0;
                y = 0;
                break;
        }

        // Two arrow heights are taken out for arrowBody and added back for the popup: 300 becomes
        // 260 for the body and stays 300 for the popup.
        height -= 2 * arrowHeight;

        showPopup(contentWidth, height + arrowHeight * 2);

        RelativeLayout.LayoutParams rl = (RelativeLayout.LayoutParams) arrowBody.getLayoutParams();
        rl.height = height;
        rl.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        arrowBody.setLayoutParams(rl);

        setArrowPosition(arrow, arrowToHide, arrowOffset, direction);

        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * Receives the tip's content string; once set, a click no longer dismisses the tip, so the
     * listener must do so if needed.
     */
    public interface OnClickListener {
        void onClick2(String content);
    }
}
