/*
 * Keeps a set of clickable "around" markers on the map in step with lists of points from
 * HeatInfoResult. One marker at a time can be selected, which swaps it for a bottom-anchored copy
 * with the selected icon one z-level higher. showMarkers starts Glide loads of both icons, then
 * rebuilds markers on the given Handler 300 ms later. It reuses markers whose positions did not
 * change. If the normal icon has not arrived by then, markersPending makes normalIconTarget
 * rebuild all markers once it does. Clicks reach the AroundClickListener, and release ends the
 * object's use by nulling builders.
 */
package com.didi.nav.driving.sdk.xmaprouter.around;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatInfoResult;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class XAroundMarker extends XBaseMarker {
    public static final String TAG = "XAroundMarker";

    //周边车标记
    public List<XAroundMarkerBuilder> builders;
    /**
     * The single selected marker; it is also kept inside builders.
     */
    public XAroundMarkerBuilder selectedBuilder = null;
    public Drawable normalIcon;
    public Drawable selectedIcon;

    /**
     * True when a marker was built while normalIcon was still null; cleared once normalIconTarget
     * has rebuilt the markers.
     */
    public boolean markersPending;
    /**
     * The last non-empty point list given to showMarkers, used for the icon-arrival rebuild.
     */
    public List<HeatInfoResult.MarkerPoints> markerPoints;

    public AroundClickListener clickListener;
    public static class XAroundMarkerBuilder {
        public String labelType;
        public String aroundId;
        public Marker marker;

        public void setAroundId(String aroundId) {
            this.aroundId = aroundId;
        }

        public void setLabelType(String labelType) {
            this.labelType = labelType;
        }

        public void setMarker(Marker marker) {
            this.marker = marker;
        }
    }

    /**
     * Creates the map marker through XAroundMarkerView and wraps it with its label type and id.
     * The marker can be null when the view cannot create one.
     */
    public final XAroundMarkerBuilder buildMarker(LatLng position, String labelType, String aroundId, Drawable icon, float anchorx, float anchory,
                                             final int zindex) {
        final XAroundMarkerBuilder builder = new XAroundMarkerBuilder();
        builder.setLabelType(labelType);
        builder.setAroundId(aroundId);
        Marker selectedMarker = new XAroundMarkerView.Builder().setContext(context)
                .setMap(markerBuilderMap.getMap())
                .setPosition(position)
                .setZIndex(zindex)
                .setAnchor(anchorx, anchory)
                .setIcon(icon)
                .setClickListener(new XAroundMarkerView.AroundViewClickListener() {
                    @Override
                    public void onClick(Marker marker) {
                        // Compares by position because selecting rebuilds the marker as a new
                        // object at the same spot; a click on the selected marker is therefore
                        // ignored.
                        if (marker != null && selectedBuilder != null
                                && selectedBuilder.marker != null
                                && marker.getPosition().equals(selectedBuilder.marker.getPosition())) {
                            return;
                        }
                        if (clickListener != null) {
                            clickListener.onAroundClick(builder);
                        }
                    }
                })
                .build()
                .createMarker();
        builder.setMarker(selectedMarker);
        return builder;
    }

    public XAroundMarker(Context context, XMarkerBuilderMap markerBuilderMap) {
        super(context, markerBuilderMap);
        builders = new ArrayList<>();
    }

    public final XAroundMarkerBuilder buildMarkerFromPoints(HeatInfoResult.MarkerPoints mp) {
        // Normal markers are centred on their point (anchor 0.5, 0.5) at z-index 73, while
        // selected ones use anchor 0.5, 1.0 and z-index 74 so they draw above.
        return buildMarker(new LatLng(mp.markerLat, mp.markerLng), mp.labelType, mp.aroundId, normalIcon, 0.5f, 0.5f, 73);
    }

    /**
     * Deselecting first keeps at most one selected marker. The normal marker is then taken off the
     * map and out of builders, and replaced by a selected-style marker at the same position.
     */
    public void selectMarker(XAroundMarkerBuilder selected) {
        if (selectedBuilder != null) {
            //已经被选中
            deselectMarker();
        }
        if (builders != null) {
            builders.remove(selected);
        }
        selected.marker.remove();
        selectedBuilder = buildMarker(selected.marker.getPosition(), selected.labelType, selected.aroundId, selectedIcon, 0.5f, 1.0f, 74);
        builders.add(selectedBuilder);
    }

    /**
     * Reverse of selectMarker: the selected marker is replaced in builders by a normal-style
     * marker with the same label type and id, and the selection is cleared.
     */
    public void deselectMarker() {
        if (selectedBuilder != null) {
            XAroundMarkerBuilder oldMark = selectedBuilder;
            oldMark.marker.remove();
            if (builders != null) {
                builders.remove(selectedBuilder);
            }
            LatLng position = selectedBuilder.marker.getPosition();
            XAroundMarkerBuilder builder = buildMarker(position, oldMark.labelType, oldMark.aroundId, normalIcon, 0.5f, 0.5f, 73);
            builders.add(builder);
            selectedBuilder = null;
        }
    }


    /**
     * Removes from the map every listed marker except those at the selected marker's position,
     * then empties the list. The selected marker therefore stays visible but is no longer in
     * builders, so callers must add it back.
     */
    public void clearMarkers() {
        MR2Log.d(TAG, "clearAroundMarker ");
        if (null != builders && builders.size() > 0) {
            for (XAroundMarkerBuilder carTitleMarker : this.builders) {
                if (carTitleMarker == null || carTitleMarker.marker == null) {
                    continue;
                }
                //除了选中的周边车图标，其他的都需要清除
                if (selectedBuilder != null && selectedBuilder.marker != null) {
                    if (!carTitleMarker.marker.getPosition().equals(selectedBuilder.marker.getPosition())) {
                        carTitleMarker.marker.remove();
                    }
                } else {
                    carTitleMarker.marker.remove();
                }
            }
            this.builders.clear();
        }
    }


    /**
     * Drops icons from an earlier request, so a marker is never built with a previous batch's
     * image.
     */
    public final void resetIcons() {
        normalIcon = null;
        selectedIcon = null;
    }

    /**
     * When markers were built while this icon was still loading, they are rebuilt from the last
     * points now that it is here; the selected marker is kept as it is.
     */
    public SimpleTarget<Drawable> normalIconTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(@NotNull Drawable resource, Transition<? super Drawable> transition) {
            normalIcon = resource;
            // Only rebuilds when some marker was built while this icon was missing; an icon that
            // arrives in time changes nothing.
            if (markersPending) {
                clearMarkers();
                // Put back because clearMarkers dropped it from the list while leaving it on the
                // map.
                if (selectedBuilder != null) {
                    builders.add(selectedBuilder);
                }
                // The point at the selected position is skipped, so no second marker is stacked on
                // the selected one.
                for (HeatInfoResult.MarkerPoints mp : markerPoints) {
                    if (selectedBuilder != null && selectedBuilder.marker != null
                            && new LatLng(mp.markerLat, mp.markerLng).equals(selectedBuilder.marker.getPosition())) {
                        continue;
                    }
                    builders.add(buildMarkerFromPoints(mp));
                }
                markersPending = false;
            }
        }
    };
    /**
     * Only stores the icon; it takes effect the next time a marker is selected or reselected.
     */
    public SimpleTarget<Drawable> selectedIconTarget = new SimpleTarget<Drawable>() {
        @Override
        public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
            selectedIcon = resource;
        }
    };

    public interface AroundClickListener {
        void onAroundClick(XAroundMarkerBuilder builder);
    }

    /**
     * Returns the first listed marker at exactly the target position, or null for a null target,
     * an empty list or no match.
     */
    public final XAroundMarkerBuilder findBuilder(LatLng target) {
        if (null != builders && builders.size() > 0) {
            if (target != null) {
                for (XAroundMarkerBuilder carTitleMarker : builders) {
                    if (carTitleMarker.marker != null && carTitleMarker.marker.getPosition().equals(target)) {
                        return carTitleMarker;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing once builders is null, so a second call is harmless. It also makes a pending
     * showMarkers task return early.
     */
    public void release() {
        if (null != builders) {
            clearMarkers();
            if (selectedBuilder != null && selectedBuilder.marker != null) {
                selectedBuilder.marker.remove();
            }
            selectedBuilder = null;
            this.builders = null;
            clickListener = null;
        }
    }

    /**
     * Builds a fresh selected-style marker at the current selection's position and adds it to
     * builders.
     */
    public void reselectMarker() {
        XAroundMarkerBuilder selected = selectedBuilder;
        if (selectedBuilder != null) {
            LatLng position = selectedBuilder.marker.getPosition();
            selectedBuilder = buildMarker(position, selected.labelType, selected.aroundId, selectedIcon, 0.5f, 1.0f, 74);
            builders.add(selectedBuilder);
        }
    }

    /**
     * A null or empty list only stores the listener and leaves existing markers untouched. Both
     * icons come from the first point's URLs. For example, with markers at A and B and new points
     * B and C: B is reused, C is built, and A is removed by clearMarkers, leaving B and C.
     */
    public void showMarkers(final List<HeatInfoResult.MarkerPoints> markerPoints, AroundClickListener clickListener, Handler handler) {
        this.clickListener = clickListener;

        final List<XAroundMarkerBuilder> newBuilders = new ArrayList<>();
        if (markerPoints != null && markerPoints.size() > 0) {
            if (markerBuilderMap == null || markerBuilderMap.getMap() == null) {
                return;
            }

            resetIcons();
            this.markerPoints = markerPoints;
            HeatInfoResult.MarkerPoints mp = markerPoints.get(0);

            resetIcons();
            Glide.with(context).load(mp.iconNormalUrl).into(normalIconTarget);
            Glide.with(context).load(mp.iconSelectedUrl).into(selectedIconTarget);
            //add 的异步处理
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Guards against release having run during the 300 ms delay.
                    if (builders == null) {
                        return;
                    }
                    for (HeatInfoResult.MarkerPoints mp : markerPoints) {
                        LatLng newTarget = new LatLng(mp.markerLat, mp.markerLng);
                        if (selectedBuilder != null) {
                            if (newTarget.equals(selectedBuilder.marker.getPosition())) {
                                //复用新的selectedMarker
                                newBuilders.add(selectedBuilder);
                                // Taken out of builders so the clearMarkers call below leaves it
                                // on the map.
                                builders.remove(selectedBuilder);
                                continue;
                            }
                        }

                        XAroundMarkerBuilder builder = findBuilder(newTarget);
                        if (builder != null) {
                            newBuilders.add(builder);
                            builders.remove(builder);
                            continue;
                        } else {
                            //保守策略，防止图标还没下载完成
                            markersPending = normalIcon == null;
                            newBuilders.add(buildMarkerFromPoints(mp));
                        }
                    }
                    // Removes only markers that were not reused, then the reused and new ones
                    // become the full list.
                    clearMarkers();//释放老的marker
                    MR2Log.d(TAG, "add all mNewAroundMarkers :" + newBuilders.size());
                    builders.addAll(newBuilders);

                }
            }, 300);
        }
    }
}
