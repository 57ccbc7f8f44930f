/*
 * Declares what a destination point controller offers: a start and stop lifecycle with an
 * isStarted query, adding and removing address change listeners, moving the destination to a
 * coordinate or an RpcPoi with padding, best-view and zoom options, a drag state query, removing
 * the bubble and marker, and creating a bubble of a requested BaseBubble subtype.
 */
package com.didi.sdk.map.common.poi;

import com.didi.common.map.internal.IMapElement;
import com.didi.common.map.model.LatLng;
import com.didi.common.map.model.Padding;
import com.didi.sdk.map.common.base.OnCommonAddressChangeListener;
import com.didi.sdk.map.common.base.bubble.BaseBubble;
import com.sdk.poibase.model.RpcPoi;

import java.util.List;

public interface IPoiController {
    public void start();

    public void stop();

    public boolean isStarted();

    public void addDestinationAddressChangedListener(OnCommonAddressChangeListener l);

    public void removeDestinationAddressChangedListener(OnCommonAddressChangeListener l);

    /**
     * zoom and latlngZoom are boxed Float, so callers may pass null.
     */
    public void changeDestinationLocation(LatLng latLng, String operation, Padding padding, boolean needGuideBestView, boolean needNotify, Float zoom);

    public void changeDestinationLocationNoReverse(LatLng latLng, Padding padding,boolean needGuideBestView, Float latlngZoom);

    public void changeDestinationLocationNoReverse(RpcPoi rpcPoi, String operation, Padding padding,boolean needGuideBestView, boolean animate, Float latlngZoom);

    public boolean isDragState();

    public void removeDestinationBubble(boolean animation);

    public void setSugRecPoi(RpcPoi sugRecPoi);

    public void setGuideAbsorbAddress(RpcPoi absorbAddress, String operation);

    public void removeDestinationMarker();

    public void setOperation(String operation);

    public void doGuideBestView(Padding padding, LatLng searchLatLng, List<IMapElement> mustInclude);

     <T extends BaseBubble> T createDestinationBubble(Class<T> clazz, String operation);
}
