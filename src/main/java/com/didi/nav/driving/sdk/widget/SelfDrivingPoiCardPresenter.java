/*
 * Wraps the POI card view so callers can switch it between card, loading, retry and hidden states
 * without null checks, and reports the card's height to a PoiCardListener. Each state change, and
 * reset, registers a one-shot global layout listener. After the next layout pass, that listener
 * passes the card's current height to the callback and then unregisters itself. release drops the
 * view, the layout listener and the callback, after which the view calls do nothing.
 */
package com.didi.nav.driving.sdk.widget;

import android.view.View;
import android.view.ViewTreeObserver;

import com.didi.nav.driving.sdk.params.DriverAddressHelper;

public class SelfDrivingPoiCardPresenter
{
    public SelfDrivingPoiCardView cardView;
    
    public PoiCardListener        listener;
    
    // reports the card height once after the next layout pass
    public ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener =
            new ViewTreeObserver.OnGlobalLayoutListener()
            {
                @Override
                public void onGlobalLayout()
                {
                    if (cardView != null)
                    {
                        // The listener unregisters itself before reporting, so it fires once for
                        // each registration; the show and reset methods register it again.
                        cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                    if (listener != null)
                    {
                        listener.onHeightChanged(cardView.getHeight());
                    }
                }
            };
    
    /**
     * Any view that is not a SelfDrivingPoiCardView leaves cardView null, and every later view
     * call is then skipped.
     */
    public SelfDrivingPoiCardPresenter(View view, PoiCardListener listener)
    {
        if (view instanceof SelfDrivingPoiCardView)
        {
            this.cardView = (SelfDrivingPoiCardView)view;
        }
        this.listener = listener;
    }
    
    public void reset()
    {
        if (cardView != null)
        {
            cardView.hide();
        }
        // The selected address in the DriverAddressHelper singleton is cleared even when there is
        // no card view.
        DriverAddressHelper.getInstance().setSelectedAddress(null);
        // Registering after hiding lets the callback learn the card's height once the hidden
        // layout has been laid out.
        addLayoutListener();
    }
    
    public final void addLayoutListener()
    {
        if (cardView != null)
        {
            cardView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        }
    }
    
    public void release()
    {
        if (cardView != null)
        {
            // Removal must happen before the field is nulled, because it needs the same listener
            // instance that was added.
            cardView.getViewTreeObserver().removeOnGlobalLayoutListener(globalLayoutListener);
        }
        cardView = null;
        globalLayoutListener = null;
        listener = null;
    }
    
    public void setCheckRoutes(boolean show, View.OnClickListener listener)
    {
        if (cardView != null)
        {
            cardView.setCheckRoutes(show, listener);
        }
    }
    
    public void setPoiInfo(String name, String address, String edaNum, String edaUnit)
    {
        if (cardView != null)
        {
            cardView.setPoiInfo(name, address, edaNum, edaUnit);
        }
    }
    
    public void setPoiRetryListener(View.OnClickListener listener)
    {
        if (cardView != null)
        {
            cardView.setPoiretryListener(listener);
        }
    }
    
    public void setStartNaviListener(View.OnClickListener listener)
    {
        if (cardView != null)
        {
            cardView.setStartnaviListener(listener);
        }
    }
    
    public void showCard()
    {
        if (cardView != null)
        {
            cardView.showCard();
        }
        addLayoutListener();
    }
    
    public void showLoading()
    {
        if (cardView != null)
        {
            cardView.showLoading();
        }
        addLayoutListener();
    }
    
    public void showRetry()
    {
        if (cardView != null)
        {
            cardView.showRetry();
        }
        addLayoutListener();
    }
    
    /**
     * Receives the card's height in pixels, as returned by getHeight, after a state change has
     * been laid out.
     */
    public interface PoiCardListener
    {
        void onHeightChanged(int height);
    }
    
}
