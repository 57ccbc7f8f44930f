/*
 * A map marker whose icon is a bitmap loaded from an image source at a requested size. showMarker
 * checks the context, location, source and an in-progress flag, then loads the bitmap
 * asynchronously and builds the marker only when the load succeeds. setSize and updateSrc reload
 * the bitmap and swap the icon on a marker that already exists. Add failures go through
 * onAddMarkerFailed with a numeric code, and updateSrc outcomes go through script callbacks that
 * receive the marker name. The bitmap manager is created lazily and released together with the
 * marker.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.common.map.Map;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.common.map.model.Marker;
import com.didi.common.map.model.collision.CollisionGroup;
import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsMethod;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSCallback;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummerx.internal.didimap.core.Location;
import com.didi.hummerx.internal.didimap.core.Size;
import com.didi.hummerx.internal.didimap.utils.LogUtil;

@Component("HMXIMapMarker")
public class HMXIMapMarker extends HMXIBaseMapMarker {
    /**
     * True from the start of showMarker's bitmap load until either load callback runs. A second
     * showMarker during that time fails with code 5 instead of loading twice.
     */
    private boolean adding = false;
    private String src;
    @JsProperty("size")
    private Size size = new Size();

    /**
     * Stays null until the first bitmap load, so releaseMarker has nothing to release if no load
     * ever happened.
     */
    private MarkerBitmapManager markerBitmapManager;

    public HMXIMapMarker(HummerContext context, JSValue jsValue, String name, String src) {
        super(context, jsValue, name);

        this.src = src;

        LogUtil.d("HMXIMarker", "HMXIMapMarker() name=" + name + ", src=" + src);
    }

    /**
     * Both success and failure callbacks get only the marker name as their argument. A null
     * callback is skipped.
     */
    private void callSuccessFailedCallback(final JSCallback callback) {
        if (callback != null) {
            callback.call(name);
        }
    }

    private MarkerBitmapManager getMarkerBitmapManager() {
        if (markerBitmapManager == null) {
            markerBitmapManager = new MarkerBitmapManager();
        }

        return markerBitmapManager;
    }

    public Size getSize() {
        return size;
    }

    @Override
    public void releaseMarker() {
        super.releaseMarker();

        // This null check covers markers that were released before any bitmap was loaded.
        if (markerBitmapManager != null) {
            markerBitmapManager.release();
        }
    }

    public void setSize(Size size) {
        LogUtil.d("HMXIMarker", "setSize() name=" + name + ", size" + size);
        // A null size is replaced by a default Size, so the equality check always has an object to
        // compare. When the size has not changed, the method returns without reloading.
        if (size == null) {
            size = new Size();
        }

        if (size.equals(this.size)) {
            return;
        }

        this.size = size;
        this.size.convertNumber();

        // Without a built marker, the size is only stored, and the next showMarker loads the
        // bitmap at that size.
        if (marker != null) {
            getMarkerBitmapManager().loadBitmap(getContext(), src, size, new MarkerBitmapManager.BitmapLoadCallback() {
                @Override
                public void onResourceReady(Bitmap bitmap) {
                    // The marker is checked again because it may have been released while the
                    // bitmap was loading.
                    if (bitmap != null && marker != null) {
                        marker.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
                        updateInfoView();

                        if (markerDelegate != null) {
                            markerDelegate.onResourceReady(bitmap);
                        }
                    }
                }

                @Override
                public void onLoadFailed() {

                }
            });
        }
    }

    @Override
    public void showMarker(final Map map, @Nullable final CollisionGroup group) {
        LogUtil.d("HMXIMarker", "showMarker() name=" + name + ", map=" + map);
        // Runs before any validation, so it also happens when the show then fails.
        getJSValue().protect();

        if (getContext() == null
                || getHummerContext().getContext() == null
                || (getContext() instanceof Activity && ((Activity) getContext()).isDestroyed())) {
            onAddMarkerFailed(1, "页面已销毁");
            return;
        }

        // A latitude or longitude of zero or below is rejected. For example, a lat of 0 fails with
        // code 1 and no load starts.
        if (this.location == null
                || this.location.lat <= 0
                || this.location.lng <= 0) {
            onAddMarkerFailed(1, "location 参数错误");
            return;
        }

        if (TextUtils.isEmpty(this.src)) {
            onAddMarkerFailed(1, "src is empty");
            return;
        }

        if (adding) {
            onAddMarkerFailed(5, "marker 正在添加中");
            return;
        }

        this.adding = true;

        // The delegate is told about the show before the bitmap load, so it sees the request even
        // if the load later fails.
        if (markerDelegate != null) {
            markerDelegate.showMarker(map, group);
        }

        getMarkerBitmapManager().loadBitmap(getContext(), this.src, size, new MarkerBitmapManager.BitmapLoadCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                // The flag is cleared in both callbacks so that a later showMarker can try again
                // after a failure.
                adding = false;

                if (bitmap == null) {
                    // A null bitmap counts as a failure: the marker is not built and
                    // markerAlreadyAdd stays false.
                    markerAlreadyAdd = false;
                    onAddMarkerFailed(2, "图片加载失败 bitmap is null");
                    return;
                }

                buildMarker(map, BitmapDescriptorFactory.fromBitmap(bitmap));
                markerAlreadyAdd = true;

                if (markerDelegate != null) {
                    markerDelegate.onResourceReady(bitmap);
                }
            }

            @Override
            public void onLoadFailed() {
                adding = false;
                onAddMarkerFailed(2, "图片加载失败");
            }
        });
    }

    @JsMethod("updateSrc")
    public void updateSrc(final String src, Size size, final JSCallback success, final JSCallback failed) {
        LogUtil.d("HMXIMarker", "updateSrc() name=" + name + ", src=" + src);
        if (TextUtils.isEmpty(src)) {
            callSuccessFailedCallback(failed);
            return;
        }

        // Only an existing marker can have its source changed. Otherwise the failure callback
        // fires at once, and no load starts.
        if (marker == null) {
            callSuccessFailedCallback(failed);
            return;
        }

        if (size != null) {
            size.convertNumber();
        }

        getMarkerBitmapManager().loadBitmap(getContext(), src, size, new MarkerBitmapManager.BitmapLoadCallback() {
            @Override
            public void onResourceReady(Bitmap bitmap) {
                // Either a null bitmap or a marker released during the load reports failure
                // through the failed callback.
                if (bitmap == null || marker == null) {
                    callSuccessFailedCallback(failed);
                    return;
                }

                marker.setIcon(getContext(), BitmapDescriptorFactory.fromBitmap(bitmap));
                updateInfoView();

                // The new src and size are stored only after the icon has been applied, so a
                // failed load keeps the previous values for later setSize and showMarker calls.
                updateSrc(src, size);

                callSuccessFailedCallback(success);

                if (markerDelegate != null) {
                    markerDelegate.onResourceReady(bitmap);
                }
            }

            @Override
            public void onLoadFailed() {
                callSuccessFailedCallback(failed);
            }
        });
    }

    /**
     * Overwrites both fields as given, including a null size passed on by the public updateSrc.
     */
    private void updateSrc(String src, Size size) {
        this.src = src;
        this.size = size;
    }

}
