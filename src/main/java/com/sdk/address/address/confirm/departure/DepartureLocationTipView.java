/*
 * Tip bubble that places itself at the right edge of a RelativeLayout parent, forwards taps on its
 * close view to an optional listener and shows the text passed to setText. Its onTouchEvent
 * consumes touches outside a narrow band near the screen's right edge, so they do not reach the
 * views behind it.
 */
package com.sdk.address.address.confirm.departure;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.didi.sdk.util.SystemUtil;
import com.sdk.address.R;
import com.sdk.address.util.PoiSelectUtils;

public class DepartureLocationTipView extends RelativeLayout {

    public interface DepartureLocationTipViewCloseListener {
        void onClose();
    }

    public ImageView                                closeIcon          = null;

    /**
     * Read once when the view is built; field initializers run after the super constructor, so
     * getContext() is already available for the insets below.
     */
    public int                                      screenWidth        = SystemUtil.getScreenWidth();
    public int                                      rightTouchInset    = PoiSelectUtils.dp2px(getContext() , 8);
    public int                                      leftTouchInset     = PoiSelectUtils.dp2px(getContext() , 25);

    /**
     * May stay null; a close tap then does nothing.
     */
    public DepartureLocationTipViewCloseListener    closeListener      = null;

    public DepartureLocationTipView(Context context) {
        super(context);
        initViews();
    }

    public DepartureLocationTipView(Context context , AttributeSet attrs) {
        super(context , attrs);
        initViews();

    }
    public DepartureLocationTipView(Context context , AttributeSet attrs , int defStyle) {
        super(context , attrs , defStyle);
        initViews();

    }

    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.departure_confirm_location_tip , this);
        closeIcon = findViewById(R.id.way_point_address_click_tips_close);

        int height = PoiSelectUtils.dp2px(getContext() , 45);
        int top = PoiSelectUtils.dp2px(getContext() , 12);
        int right = PoiSelectUtils.dp2px(getContext() , 8);

        // Fixed 45 dp height with wrap-content width; these RelativeLayout params align the bubble
        // right, pull it up 12 dp through a negative top margin and inset it 8 dp from the right.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT , height);
        layoutParams.addRule(ALIGN_PARENT_RIGHT);
        layoutParams.topMargin = -top;
        layoutParams.rightMargin = right;
        setLayoutParams(layoutParams);


        // The tap goes through onCloseClick, which checks the listener for null.
        findViewById(R.id.departure_address_click_tips_close).setOnClickListener(view -> onCloseClick(view));
    }

    public final void onCloseClick(View view) {
        if (null != closeListener) {
            closeListener.onClose();
        }
    }

    /*
    * ---------------------------------------------------------------------------
    * Getter & Setter
    * ---------------------------------------------------------------------------
    * */
    public DepartureLocationTipViewCloseListener getDepartureLocationTipViewCloseListener() {
        return closeListener;
    }

    /**
     * Returning true marks the touch as handled, so outside the band it is consumed here and not
     * passed to views behind; inside the band the default handling decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The touch is passed to normal handling only when x lies between screenWidth minus 25 dp
        // and minus 8 dp. For example, at 1080 px wide and density 2.0 that is 1030 to 1064 px.
        // Note that getRawX is relative to the screen, not the view.
        if (event.getRawX() > (screenWidth - leftTouchInset) && event.getRawX() < (screenWidth - rightTouchInset)) {
            return super.onTouchEvent(event);
        }
        return true;
    }

    /*
    * ---------------------------------------------------------------------------
    * Public Listener
    * ---------------------------------------------------------------------------
    * */
    public void setDepartureLocationTipViewCloseListener(DepartureLocationTipViewCloseListener listen) {
        closeListener = listen;
    }
    /**
     * The view is looked up on each call, and the layout must contain
     * departure_address_click_tips_text or setText throws.
     */
    public void setText(String text) {
        ((TextView) findViewById(R.id.departure_address_click_tips_text)).setText(text);
    }
}
