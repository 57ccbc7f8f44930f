/*
 * Keeps the map's dynamic price label markers in step with the latest label list, reusing markers
 * where it can. Each update moves the current markers into a recycle list. For each label, it then
 * takes a recycled marker with the same title and color level and moves it to the label's
 * location, or asks XMaprouterView to create a new one. Recycled markers left over are removed
 * from the map. A null or empty label list clears all markers instead.
 */
package com.didi.nav.driving.sdk.xmaprouter;

import android.text.TextUtils;

import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.Iterator;

public class RenderController
{
    public static final String TAG = "RenderController";
    
    /**
     * Used only as the z-index of reused markers, not as a limit on how many markers are drawn.
     */
    public static final int MAX_MARKERS = 10;
    
    /**
     * Holds the markers placed by the last update; clearMarkers removes and empties them.
     */
    public ArrayList<RecyclerMarker> currentMarkers = new ArrayList<>();
    
    /**
     * Holds the previous round's markers only during an update; it is emptied before the update
     * returns.
     */
    public ArrayList<RecyclerMarker> recycledMarkers = new ArrayList<>();
    
    public RenderController()
    {
    
    }
    
    public void updateDynamicPriceMarkers(XMaprouterView hotMapView
            , ArrayList<HeatInfoResult.DynamicPriceLabel> labels)
    {
        if (hotMapView == null)
        {
            // With no view, the markers already on the map are left as they are.
            MR2Log.error(TAG, "addDynamicPriceMarkers failed for hotMapView is null");
            return;
        }
        
        if (labels == null || labels.size() == 0)
        {
            MR2Log.info(TAG, "addDynamicPriceMarkers failed for labels is null");
            // update a empty list for currentMarkers.
            clearMarkers(hotMapView);
            return;
        }
    
        //1. prepare marker's should be reused
        {
            // From here on, recycledMarkers holds last round's markers and currentMarkers starts
            // empty. Example: old markers A ("1.2x", level 2) and B ("1.5x", level 3) with new
            // labels "1.5x" level 3 and "2.0x" level 1: B is reused and moved, "2.0x" gets a new
            // marker, and A is removed at the end.
            recycledMarkers.clear();
            recycledMarkers.addAll(currentMarkers);
            currentMarkers.clear();
        }
        
        // 2. update markers
        {
            for (int i = 0; i < labels.size(); i++)
            {
                HeatInfoResult.DynamicPriceLabel label = labels.get(i);
                // Labels without a location are skipped, so any old marker with their title and
                // level stays recycled and is removed below.
                if (label == null || label.location == null)
                {
                    continue;
                }
                // update current markers.
                {
                    RecyclerMarker matchedMarker = takeRecycledMarker(label);
                    if (matchedMarker != null
                            && matchedMarker.marker != null
                            && matchedMarker.label != null)
                    {
                        Marker marker = matchedMarker.marker;
                        HeatInfoResult.DynamicPriceLabel.Coord position = label.location;
    
                        // Only position, anchor and z-index are updated. The marker keeps its
                        // earlier label object, whose title and color level equal the new label's.
                        marker.setPosition(new LatLng(position.latitude, position.longitude));
                        // An anchor of 0.5, 0.5 centers the marker image on the label's location.
                        marker.setAnchor(0.5f, 0.5f);
                        marker.setZIndex(MAX_MARKERS);
                        currentMarkers.add(matchedMarker);
                        continue;
                    }
                    
                    // create one for there's no matched recyclerd marker.
                    Marker marker = hotMapView.createPriceLabelMarker(label.bgColorLevel
                            , label.title, label.location);
                    // When creation returns null, no marker is tracked for this label.
                    if (marker != null)
                    {
                        RecyclerMarker tempMarker = new RecyclerMarker();
                        tempMarker.label = label;
                        tempMarker.marker = marker;
                        currentMarkers.add(tempMarker);
                    }
                }
            }
            
            // remove the recycled markers that were not reused
            if (recycledMarkers.size() > 0)
            {
                // Whatever is still recycled had no matching label this round, so it is taken off
                // the map.
                for (RecyclerMarker markerInfo : recycledMarkers)
                {
                    if (markerInfo == null || markerInfo.marker == null)
                    {
                        continue;
                    }
                    markerInfo.marker.remove();
                }
                recycledMarkers.clear();
            }
        }
    }
    
    public void clearMarkers(XMaprouterView hotMapView)
    {
        // With no view or no markers there is nothing to remove; recycledMarkers is not touched
        // here.
        if (hotMapView == null || currentMarkers == null
                || currentMarkers.size() == 0)
        {
            return;
        }
    
        for (RecyclerMarker markerInfo : currentMarkers)
        {
            if (markerInfo == null || markerInfo.marker == null)
            {
                continue;
            }
            markerInfo.marker.remove();
        }
        currentMarkers.clear();
    }
    
    public void reset(XMaprouterView hotMapView)
    {
        clearMarkers(hotMapView);
    }
    
    // takes a recycled marker with the same title and color level out of the recycle list
    public final RecyclerMarker takeRecycledMarker(HeatInfoResult.DynamicPriceLabel label)
    {
        // An empty title never matches, so such a label always gets a newly created marker.
        if (label == null || TextUtils.isEmpty(label.title))
        {
            return null;
        }
        
        if (recycledMarkers == null || recycledMarkers.size() == 0)
        {
            return null;
        }
        
        Iterator<RecyclerMarker> iterator = recycledMarkers.iterator();
        // The first match wins. Recycled markers with equal title and level can each be taken
        // once, by successive labels.
        while (iterator.hasNext())
        {
            RecyclerMarker markerInfo = iterator.next();
            if (markerInfo == null || markerInfo.label == null)
            {
                continue;
            }
            
            if (markerInfo.marker == null || TextUtils.isEmpty(markerInfo.label.title))
            {
                continue;
            }
            
            if (markerInfo.label.title.equals(label.title)
                    && markerInfo.label.bgColorLevel == label.bgColorLevel)
            {
                // Removing the match keeps it from being matched again and from being deleted in
                // the cleanup at the end of the update.
                iterator.remove();
                return markerInfo;
            }
        }
        return null;
    }
    
    

    /**
     * Pairs a price label with the marker drawn for it; the private constructor limits creation to
     * RenderController.
     */
    public static class RecyclerMarker
    {
        public HeatInfoResult.DynamicPriceLabel label;
        public Marker marker;

        private RecyclerMarker()
        {
        }
    }

}
