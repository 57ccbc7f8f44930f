/*
 * A FrameLayout that inflates the POI card layout and switches between two child layouts. One is
 * the card, with name, address, eda figures and navigation buttons. The other is a request layout
 * showing either a loading text with a spinning image or a retry text. showCard, showLoading,
 * showRetry and hide each set both layouts' visibility and then start or cancel the rotate
 * animation. Click listeners are handed straight to the child views, and both layouts swallow
 * touches so they do not pass through the card.
 */
package com.didi.nav.driving.sdk.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.nav.driving.sdk.util.DriverAnimations;
import com.didi.nav.driving.sdkdriver.R;

public class SelfDrivingPoiCardView extends FrameLayout
{
    
    public View      cardLayout;
    public View      reqPoiLayout;
    public View      poiRetryText;
    public View      poiLoadingText;
    // card layout
    public View      startNaviView;
    public View      checkRoutesView;
    public View      startNaviText;
    public TextView  nameText;
    public TextView  addressText;
    public TextView  edaNumText;
    public TextView  edaUnitText;
    //reqPoi layout
    public ImageView loadingImage;
    public Animation loadingAnimation;
    
    public SelfDrivingPoiCardView(@NonNull Context context)
    {
        this(context, null);
    }
    
    public SelfDrivingPoiCardView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    public SelfDrivingPoiCardView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Both shorter constructors chain to this one, so every construction path inflates and
        // binds the child views.
        initViews();
    }
    
    public final void initViews()
    {
        // Passing this as root attaches the inflated views to this FrameLayout, which the
        // findViewById calls below depend on.
        inflate(getContext(), R.layout.driver_selfdriving_poicard_view, this);
        
        // 主layout
        cardLayout = findViewById(R.id.selfdriving_poicard_layout);
        reqPoiLayout = findViewById(R.id.selfdriving_reqpoi_layout);
        poiRetryText = findViewById(R.id.selfdriving_poiretry_text);
        poiLoadingText = findViewById(R.id.selfdriving_poiloading_text);
        // card layout
        nameText = (TextView)findViewById(R.id.selfdriving_poicard_name);
        addressText = (TextView)findViewById(R.id.selfdriving_poicard_address);
        edaNumText = (TextView)findViewById(R.id.selfdriving_poicard_eda_num);
        edaUnitText = (TextView)findViewById(R.id.selfdriving_poicard_eda_unit);
        startNaviView = findViewById(R.id.selfdriving_poicard_startnavi);
        checkRoutesView = findViewById(R.id.selfdriving_poicard_check_routes);
        startNaviText = findViewById(R.id.selfdriving_poicard_startnavi_text);
        
        // reqpoi layout
        loadingImage = (ImageView)findViewById(R.id.selfdriving_poiloading_image);
        // The rotate animation is attached here and re-attached and started or cancelled by the
        // show methods.
        loadingAnimation = DriverAnimations.createRotateAnimation();
        loadingImage.setAnimation(loadingAnimation);
        
        // consume touches so they do not reach the views below the card
        View.OnTouchListener empty = new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                // The layout's touch listener only sees events that no child consumed, so child
                // click targets such as the navigation buttons still get their touches first.
                return true;
            }
        };
        cardLayout.setOnTouchListener(empty);
        reqPoiLayout.setOnTouchListener(empty);
    }
    
    public void setCheckRoutes(boolean show, OnClickListener listener)
    {
        // When show is true, the check-routes view becomes visible and gets the click listener.
        // The start-navigation background set in the other branch is left as it is.
        if (show)
        {
            checkRoutesView.setVisibility(VISIBLE);
            checkRoutesView.setOnClickListener(listener);
        }
        else
        {
            // With check routes gone, the start-navigation text gets its own background drawable.
            checkRoutesView.setVisibility(GONE);
            startNaviText.setBackgroundResource(
                    R.drawable.driver_selfdriving_poicard_navi_bg);
        }
    }
    
    public void setPoiInfo(String name, String address, String edaNum, String edaUnit)
    {
        nameText.setText(name);
        addressText.setText(address);
        edaNumText.setText(edaNum);
        edaUnitText.setText(edaUnit);
    }
    
    public void showCard()
    {
        cardLayout.setVisibility(VISIBLE);
        reqPoiLayout.setVisibility(GONE);
        // The animation is cancelled only after it has started, so a card shown before any loading
        // state leaves the animation untouched.
        if (loadingAnimation != null && loadingAnimation.hasStarted())
        {
            loadingAnimation.cancel();
        }
    }
    
    public void showLoading()
    {
        cardLayout.setVisibility(GONE);
        reqPoiLayout.setVisibility(VISIBLE);
        // Loading and retry share the request layout; only one of the two texts is visible at a
        // time.
        poiRetryText.setVisibility(GONE);
        poiLoadingText.setVisibility(VISIBLE);
        if (loadingAnimation != null)
        {
            // startAnimation restarts the rotation from its beginning each time the loading state
            // is entered.
            loadingImage.startAnimation(loadingAnimation);
        }
    }
    
    public void showRetry()
    {
        cardLayout.setVisibility(GONE);
        reqPoiLayout.setVisibility(VISIBLE);
        poiRetryText.setVisibility(VISIBLE);
        poiLoadingText.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.hasStarted())
        {
            loadingAnimation.cancel();
        }
    }
    
    public void hide()
    {
        // Hiding both layouts leaves nothing of the card visible; the next show call picks which
        // one returns.
        cardLayout.setVisibility(GONE);
        reqPoiLayout.setVisibility(GONE);
        if (loadingAnimation != null && loadingAnimation.hasStarted())
        {
            loadingAnimation.cancel();
        }
    }
    
    public void setPoiretryListener(OnClickListener listener)
    {
        // The listener goes straight to the retry text; passing null removes the current one.
        poiRetryText.setOnClickListener(listener);
    }
    
    public void setStartnaviListener(OnClickListener listener)
    {
        startNaviView.setOnClickListener(listener);
    }
    
}
