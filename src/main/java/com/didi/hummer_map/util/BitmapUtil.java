/*
 * Turns marker content into BitmapDescriptor objects for the map SDK. loadMarkerIcon picks a
 * source in a fixed order: the marker's content view, rendered through viewToBitmap, wins over its
 * icon; an icon image starting with "http" is fetched by Glide; any other image string is looked
 * up as a drawable resource. Results, including null for a missing image or a failed download,
 * reach the caller only through OnGetBitmapDescriptorListener, synchronously except on the Glide
 * path. decodeBitmap is a separate helper that loads a bitmap from a file or a resource id.
 */
package com.didi.hummer_map.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.YogaResUtils;
import com.didi.hummer.utils.JsSourceUtil;
import com.didi.hummer_map.element.marker.HMMarker;
import com.didi.hummer_map.model.HMICon;
import com.didi.map.outer.model.BitmapDescriptorFactory;

public class BitmapUtil {

    public static Bitmap viewToBitmap(View view) {
        if (view == null) {
            return null;
        }
        // The drawing cache must be enabled before buildDrawingCache and getDrawingCache below can
        // produce the snapshot that is returned.
        view.setDrawingCacheEnabled(true);
        RelativeLayout.LayoutParams mapParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(mapParams);
        // UNSPECIFIED specs let the view take its own content size, and the layout call that
        // follows gives it those bounds; a view that was never laid out has zero size, so the
        // snapshot needs both steps.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 根据JS来源类型解码bitmap，非文件来源时按资源id解码
     */
    public static Bitmap decodeBitmap(HummerContext context, String var, int posOrId) {
        // Only type 2 decodes from a file path; every other type decodes posOrId as a resource id.
        // For type 2, var is resolved against the script location.
        int type = JsSourceUtil.a(context.getJsSourcePath());
        String path = JsSourceUtil.c(var, context.getJsSourcePath());
        if (type == 2) {
            return BitmapFactory.decodeFile(path);
        }
        return BitmapFactory.decodeResource(context.getContext().getResources(), posOrId);
    }

    /**
     * 获取marker图标对应的BitmapDescriptor
     */
    public static void loadMarkerIcon(final HMMarker marker, final HummerContext context, final OnGetBitmapDescriptorListener listener) {

        if (marker.getContentView() != null && marker.getContentView().getView() != null) {
            listener.onBitmapDescriptorReady(BitmapDescriptorFactory.fromBitmap(
                    BitmapUtil.viewToBitmap(marker.getContentView().getView())));
            return;
        }

        // Precondition: getIcon must return an HMICon or null, since any other type fails this
        // cast.
        final HMICon icon = (HMICon) marker.getIcon();
        // No icon or an empty image string reports null at once, so the caller still gets exactly
        // one callback on this path.
        if (icon == null || TextUtils.isEmpty(icon.getImage())) {
            listener.onBitmapDescriptorReady(null);
            return;
        }

        if (icon.getImage().startsWith("http") || icon.getImage().startsWith("https")) {
            // Non-positive sizes fall back to Target.SIZE_ORIGINAL, so an icon with width 0 and
            // height 0 is loaded at the image's own pixel size.
            int w = (int) HummerStyleUtils.g(icon.getWidth());
            int h = (int) HummerStyleUtils.g(icon.getHeight());
            if (w <= 0) w = Target.SIZE_ORIGINAL;
            if (h <= 0) h = Target.SIZE_ORIGINAL;
            Glide.with(context).asBitmap().load(icon.getImage()).into(new CustomTarget<Bitmap>(w, h) {
                @Override
                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        listener.onBitmapDescriptorReady(BitmapDescriptorFactory.fromBitmap(resource));
                    }
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                    // A failed download reports null to the listener, the same result as an icon
                    // with no image.
                    super.onLoadFailed(errorDrawable);
                    listener.onBitmapDescriptorReady(null);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }
            });
        } else {
            // Any image string not starting with "http" is taken as a drawable name and resolved
            // in the app's own package, with the descriptor returned synchronously.
            listener.onBitmapDescriptorReady(BitmapDescriptorFactory.fromResource(
                    YogaResUtils.getResourceId(icon.getImage(), "drawable", context.getPackageName())));
        }

    }

}
