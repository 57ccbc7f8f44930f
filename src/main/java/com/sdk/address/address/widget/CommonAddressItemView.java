/*
 * Shows one saved-address row whose front layer can be swiped left to reveal a delete button
 * behind it, using a ViewDragHelper that acts only while expandable is true. Touches pass through
 * onInterceptTouchEvent and onTouchEvent to the helper. Its callback keeps the layer's left edge
 * between minus the delete button's width and zero. On release it slides the layer to one end with
 * open or close, and computeScroll moves it frame by frame. onLayout refreshes both end points on
 * every layout pass. setCommonAddress fills the title, second line and icon, and SavedState keeps
 * the address and the expandable flag across recreation.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.MotionEventCompat;
import androidx.customview.widget.ViewDragHelper;

import com.sdk.address.R;
import com.sdk.poibase.model.common.RpcCommonPoi;

public class CommonAddressItemView extends RelativeLayout {
    public ViewGroup dragLayout = null;
    public View deleteButton = null;
    public ImageView deleteImage = null;
    public ImageView titleImage = null;
    public TextView titleText = null;
    public TextView contentText = null;

    public ViewDragHelper dragHelper = null;
    /**
     * Both points are filled by onLayout; until the first layout they hold (0, 0).
     */
    public Point closedPosition = new Point();
    public Point openPosition = new Point();

    public RpcCommonPoi commonAddress = null;

    /**
     * 常用地址是否可以左滑展开删除按钮，默认为false
     */
    public boolean expandable = false;
    /**
     * Written only when the drag helper goes idle: true if the layer came to rest anywhere other
     * than left 0.
     */
    public boolean opened = false;

    public CommonAddressItemView(Context context) {
        this(context, null);
    }

    public CommonAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(R.layout.poi_one_address_view_common_address_item, this);
        dragLayout = (ViewGroup) findViewById(R.id.layout_item);

        deleteImage = (ImageView) findViewById(R.id.image_delete);
        // Tapping the delete icon does not delete anything; it slides the layer open to show the
        // delete button, and that does nothing unless expandable is true.
        deleteImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                open();
            }
        });
        titleImage = (ImageView) findViewById(R.id.image_title);
        titleText = (TextView) findViewById(R.id.text_title);
        contentText = (TextView) findViewById(R.id.text_content);
        deleteButton = findViewById(R.id.button_delete);

        // Sensitivity 1.0 keeps the default touch slop; tryCaptureView limits the helper to
        // dragLayout.
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);
    }

    /**
     * 设置常用地址是否可以拖动
     */
    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // With swiping off, the helper is bypassed and children get the normal touch handling.
        if (!expandable || dragHelper == null) {
            return super.onInterceptTouchEvent(e);
        }

        final int action = MotionEventCompat.getActionMasked(e);
        // On UP or CANCEL the gesture is over, so any half-started drag in the helper is dropped
        // and the event still reaches the children, for example as a click on the layer.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            dragHelper.cancel();
            return false;
        }

        // Becomes true once the helper sees a horizontal drag past the touch slop, which takes the
        // rest of the gesture away from the children.
        return dragHelper.shouldInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (expandable && dragHelper != null) {
            dragHelper.processTouchEvent(e);
        }
        // Consuming every event keeps the later MOVE and UP events of the gesture coming to this
        // view, which processTouchEvent needs to follow a drag; this holds even when swiping is
        // off.
        return true;
    }

    @Override
    public void computeScroll() {
        // continueSettling advances a slide started by open, close or a release by one step and
        // returns true while the layer is still moving; another frame is requested only while
        // expandable.
        if (dragHelper != null && dragHelper.continueSettling(true)) {
            if (expandable) {
                invalidate();
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        closedPosition.x = dragLayout.getLeft();
        closedPosition.y = dragLayout.getTop();

        // Example: a layer at left 0 and a delete button 180 px wide give closed x 0 and open x
        // -180.
        openPosition.x = dragLayout.getLeft() - deleteButton.getWidth();
        openPosition.y = dragLayout.getTop();
    }

    /**
     * 收缩常用地址
     */
    public void close() {
        if (dragHelper != null) {
            // Not gated on expandable, so a row can always be slid back to its closed position.
            dragHelper.smoothSlideViewTo(dragLayout, closedPosition.x, closedPosition.y);
            invalidate();
        }
    }

    /**
     * 展开常用地址
     */
    public void open() {
        if (dragHelper != null && expandable) {
            dragHelper.smoothSlideViewTo(dragLayout, openPosition.x, openPosition.y);
            invalidate();
        }
    }

    /**
     * 常用地址是否处于删除状态
     */
    public boolean getDeleteState() {
        // Depends only on the delete icon's visibility, which only setDeleteState changes; whether
        // the row is slid open plays no part.
        return (expandable && deleteImage.getVisibility() == VISIBLE);
    }

    /**
     * 获取常用地址是否移动到删除按钮位置
     */
    public boolean isOpened() {
        // A layer resting at left 0 counts as closed, whatever value opened holds.
        if (dragLayout.getLeft() == 0) {
            return false;
        }
        return opened;
    }

    public ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            // Only the front layer can be dragged; the delete button behind it stays where it is.
            return dragLayout == child;
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Only the idle state is handled: once a drag or a slide ends, opened is read from
            // where the layer stopped.
            switch (state) {
                case ViewDragHelper.STATE_IDLE: {
                    if (dragLayout.getLeft() == 0) {
                        opened = false;
                    } else {
                        opened = true;
                    }
                    break;
                }
            }
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            // Keeps left within [-deleteWidth, 0]. Example with a 180 px button: a proposed left
            // of -250 returns -180, 40 returns 0, and -90 passes through unchanged.
            if (child == dragLayout) {
                //左右边界控制
                if (left + deleteButton.getWidth() < 0) {
                    //左侧边界控制
                    return -deleteButton.getWidth();
                } else if (left > 0) {
                    //右边边界控制
                    return 0;
                } else {
                    //正常情况直接返回
                    return left;
                }
            }

            return 0;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            // A positive range is what lets the helper treat horizontal movement past the touch
            // slop as a drag over the layer.
            return deleteButton.getWidth();
        }

        @Override
        public void onViewReleased(View child, float xvel, float yvel) {
            // With no horizontal velocity, the resting point decides. Example with closed x 0 and
            // open x -180: the midpoint is -90, so a release at left -60 closes and one at left
            // -120 opens.
            if (child == dragLayout) {
                //根据左滑或者右滑的速度来确认打开或关闭的位置
                if (xvel > 0) {
                    close();
                } else if (xvel < 0) {
                    open();
                } else {
                    //xvel == 0 根据当前的位置来判别处理，如果超过显示删除按钮的1/2区域就处理为显示，否则就恢复
                    if (dragLayout.getLeft() > (openPosition.x - closedPosition.x) / 2) {
                        //恢复原位
                        close();
                    } else {
                        //显示删除按钮
                        open();
                    }
                }
            }
        }
    };

    /**
     * 设置常用地址信息
     */
    public void setCommonAddress(RpcCommonPoi commonAddress) {
        // A null address only clears the stored field; the texts and icon keep their earlier
        // values.
        this.commonAddress = commonAddress;
        if (this.commonAddress != null) {
            titleText.setText(this.commonAddress.name);
            // The secondary line is the address's display name, while the title uses name.
            contentText.setText(this.commonAddress.displayName);

            // The icon is picked by comparing the name with localized strings for home, company
            // and two commute entries. Because the resource string is the receiver, or
            // TextUtils.equals is used, a null name just matches nothing. If nothing matches, the
            // image keeps whatever it showed before.
            if (getContext().getString(R.string.poi_one_address_home).equals(this.commonAddress.name)) {
                titleImage.setImageResource(R.drawable.poi_one_address_home);
            } else if (getContext().getString(R.string.poi_one_address_company).equals(this.commonAddress.name)) {
                titleImage.setImageResource(R.drawable.poi_one_address_company);
            } else if (TextUtils.equals(getContext().getString(R.string.poi_one_address_commute_title), this.commonAddress.name)) {
                titleImage.setImageResource(R.drawable.poi_one_address_commute);
            } else if (TextUtils.equals(getContext().getString(R.string.commute_text_commute_msg_remind), this.commonAddress.name)) {
                titleImage.setImageResource(R.drawable.poi_one_address_commute_msg);
            }
        }
    }

    /**
     * 设置常用地址拖动区域的点击监听
     */
    public void setDragClickListener(OnClickListener listener) {
        if (null != dragLayout) {
            dragLayout.setOnClickListener(listener);
        }
    }

    /**
     * 设置常用地址删除按钮的点击监听
     */
    public void setDeleteClickListener(OnClickListener listener) {
        if (null != deleteButton) {
            deleteButton.setOnClickListener(listener);
        }
    }

    public void setDeleteState(boolean state) {
        // The icon shows only when swiping is allowed and state is true; every other call hides it
        // with GONE, which also frees its space.
        if (expandable && state) {
            deleteImage.setVisibility(VISIBLE);
        } else {
            deleteImage.setVisibility(GONE);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // The slide position is not saved, so a recreated row is laid out closed.
        Parcelable superState = super.onSaveInstanceState();

        SavedState state = new SavedState(superState);
        state.savedCommonAddress = commonAddress;
        // Stored as 1 or 0 because the parcel holds the flag as an int.
        state.savedExpandable = expandable ? 1 : 0;

        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        // Restoring goes through the setters so the texts and icon are refilled from the saved
        // address.
        setCommonAddress(ss.savedCommonAddress);
        setExpandable(ss.savedExpandable != 0);
    }

    public static class SavedState extends BaseSavedState {
        int savedExpandable = 0;
        RpcCommonPoi savedCommonAddress = null;

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads must follow the write order in writeToParcel: superclass state, then address,
            // then flag; RpcCommonPoi must be Serializable for this.
            savedCommonAddress = (RpcCommonPoi) in.readSerializable();
            savedExpandable = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);

            out.writeSerializable(savedCommonAddress);
            out.writeInt(savedExpandable);
        }

        /**
         * The framework rebuilds SavedState through this field; Parcelable requires it to be
         * public static and named CREATOR.
         */
        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
