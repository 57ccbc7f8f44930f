/*
 * Forwards title-bar calls to a SelfDrivingTitleBarView: back and search click listeners, search
 * text, hint and padding, and the voice icon's inflation, image, visibility and click listener. If
 * the constructor receives any other kind of view, the held view stays null and every method does
 * nothing. The icon setters take effect only after inflateDdvoiceIcon has run.
 */
package com.didi.nav.driving.sdk.widget;

import android.view.View;

public class SelfDrivingTitleBarPresenter
{
    public SelfDrivingTitleBarView titleBarView;
    
    public SelfDrivingTitleBarPresenter(View view)
    {
        if (view instanceof SelfDrivingTitleBarView)
        {
            this.titleBarView = (SelfDrivingTitleBarView)view;
        }
    }
    
    
    /**
     * The icon must be inflated before the icon listener, image and visibility calls below take
     * effect.
     */
    public void inflateDdvoiceIcon()
    {
        if (titleBarView != null)
        {
            titleBarView.inflateDdvoiceIcon();
        }
    }
    
    public void setClickBackListener(View.OnClickListener listener)
    {
        if (titleBarView != null)
        {
            titleBarView.setClickBackListener(listener);
        }
    }
    
    public void setClickDdvoiceIconListener(View.OnClickListener listener)
    {
        if (titleBarView != null)
        {
            titleBarView.setClickDdvoiceIconListener(listener);
        }
    }
    
    public void setClickSearchListener(View.OnClickListener listener)
    {
        if (titleBarView != null)
        {
            titleBarView.setClickSearchListener(listener);
        }
    }
    
    public void setDdvoiceIconImageResource(int resId)
    {
        if (titleBarView != null)
        {
            titleBarView.setDdvoiceIconImageResource(resId);
        }
    }
    
    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setDdvoiceIconVisibility(int visibility)
    {
        if (titleBarView != null)
        {
            titleBarView.setDdvoiceIconVisibility(visibility);
        }
    }
    
    public void setSearchHintText(String text)
    {
        if (titleBarView != null)
        {
            titleBarView.setSearchHintText(text);
        }
    }
    
    public void setSearchText(String text)
    {
        if (titleBarView != null)
        {
            titleBarView.setSearchText(text);
        }
    }
    
    public void setSearchPadding(int left, int top, int right, int bottom)
    {
        if (titleBarView != null)
        {
            titleBarView.setSearchPadding(left, top, right, bottom);
        }
    }
}
