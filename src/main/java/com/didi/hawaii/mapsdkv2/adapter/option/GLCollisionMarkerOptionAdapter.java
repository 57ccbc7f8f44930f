/*
 * Converts a CollisionMarkerOption into a GLCollisionMarker.Option for the GL layer. Display and
 * collision settings are copied across, and each anchor bitmap is loaded through the map context
 * and wrapped as an anchored texture. An optional route section is copied into a MarkerSection,
 * and an optional AnimationSetting is translated into native animation attributes through two
 * switches. The texture list is attached last.
 */
package com.didi.hawaii.mapsdkv2.adapter.option;

import android.graphics.Bitmap;
import android.graphics.PointF;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.AnchorTexture;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.Texture;
import com.didi.hawaii.mapsdkv2.core.overlay.GLCollisionMarker;
import com.didi.hawaii.mapsdkv2.jni.DiAnimationType;
import com.didi.hawaii.mapsdkv2.jni.DiInterpolatorType;
import com.didi.hawaii.mapsdkv2.jni.MapVisibleChangeAnimateAttrs;
import com.didi.map.base.bubble.AnimationSetting;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;

import java.util.ArrayList;
import java.util.List;

public class GLCollisionMarkerOptionAdapter implements GLViewOptionAdapter<GLCollisionMarker.Option,
        CollisionMarkerOption> {

    /**
     * Shared instance: convert keeps no fields, so one adapter can serve every call.
     */
    public final static GLCollisionMarkerOptionAdapter INSTANCE =
            new GLCollisionMarkerOptionAdapter();

    @NonNull
    @Override
    public GLCollisionMarker.Option convert(CollisionMarkerOption oldOptions, GLViewManager glViewManager) {
        GLCollisionMarker.Option info = new GLCollisionMarker.Option();
        info.setAlpha(oldOptions.getAlpha());
        info.setVisible(oldOptions.isVisible());
        info.setZIndex((int) oldOptions.getZIndex());
        info.setAvoidAnnocation(oldOptions.isAvoidAnnocation());
        info.setClockwise(oldOptions.isClockwise());
        info.setClickable(oldOptions.isClickable());
        // A 3D marker is also sent as flat.
        info.setFlat(oldOptions.isFlat() || oldOptions.is3D());
        // Position is optional here; when it is null, the option's position stays unset. Longitude
        // is passed before latitude.
        if (null != oldOptions.getPosition()) {
            info.setPosition(oldOptions.getPosition().longitude, oldOptions.getPosition().latitude);
        }
        info.setRotateAngle(oldOptions.getRotateAngle());
        PointF scale = oldOptions.getScaleXY();
        if (scale != null) {
            info.setScale(scale.x, scale.y);
        }
        PointF offset = oldOptions.getOffset();
        if (offset != null) {
            info.setOffset(offset.x, offset.y);
        }

        info.setNoDistanceScale(oldOptions.isNoDistanceScale());
        info.setType(oldOptions.getType());
        info.setCollisionType(oldOptions.getCollisionType());
        info.setGroupId(oldOptions.getGroupId());
        info.setPriority(oldOptions.getPriority());
        info.setInfoWindowCollied(oldOptions.isInfoWindowCollied());
        // Builds one texture per anchor bitmap, in list order; an empty list gives an empty
        // texture list.
        List<AnchorTexture> anchorTextures = new ArrayList<>();
        List<AnchorBitmapDescriptor> anchorBitmaps = oldOptions.getAllAnchorBitmap();
        for (AnchorBitmapDescriptor anchorBitmap : anchorBitmaps) {
            Bitmap bitmap = anchorBitmap.getBitmap(glViewManager.getMapContext().getContext());
            // A width or height of -1 means the bitmap's own size; for example, a 64x48 bitmap
            // with width -1 and height 32 gives 64x32.
            anchorTextures.add(Texture.createTexture(
                    glViewManager.getMapContext().getResources(), bitmap,
                    anchorBitmap.getWidth() == -1 ? bitmap.getWidth() : anchorBitmap.getWidth(),
                    anchorBitmap.getHeight() == -1 ? bitmap.getHeight() : anchorBitmap.getHeight(),
                    anchorBitmap.getAnchorX(),
                    anchorBitmap.getAnchorY()));
        }
        CollisionMarkerOption.Section section = oldOptions.getSection();
        // A section is copied only when it and its route points exist, and startNums and endNums
        // must then be non-null. routePoints is shared by reference, both index arrays are copied
        // into new arrays, and count is the length of endNums.
        if (section != null && section.routePoints != null) {
            GLCollisionMarker.Option.MarkerSection markerSection = new GLCollisionMarker.Option.MarkerSection();
            markerSection.routePoints = section.routePoints;
            markerSection.startNums = new int[section.startNums.length];
            System.arraycopy(section.startNums, 0, markerSection.startNums, 0, section.startNums.length);
            markerSection.endNums = new int[section.endNums.length];
            System.arraycopy(section.endNums, 0, markerSection.endNums, 0, section.endNums.length);
            markerSection.routeID = section.routeID;
            markerSection.count = section.endNums.length;
            info.setSection(markerSection);
        }
        AnimationSetting animSet = oldOptions.getAnimationSetting();
        if (animSet != null) {
            MapVisibleChangeAnimateAttrs anim = new MapVisibleChangeAnimateAttrs();
            anim.setNeedAnimate(animSet.needAnimation);
            // The duration is cast to int.
            anim.setDuration((int)animSet.duration);

            // Type 1 selects scale; 0 and any other value select alpha.
            switch (animSet.type) {
                case 0:
                    anim.setAnimationType(DiAnimationType.DiAlpha);
                    break;
                case 1:
                    anim.setAnimationType(DiAnimationType.DiScale);
                    break;
                default:
                    anim.setAnimationType(DiAnimationType.DiAlpha);
            }

            // interpolatorType values 1, 2 and 3 select decelerate, fast-out-slow and
            // linear-out-slow; 0 and unknown values fall back to linear.
            switch (animSet.interpolatorType) {
                case 2:
                    anim.setInterpolatorType(DiInterpolatorType.DiFastOutSlow);
                    break;
                case 1:
                    anim.setInterpolatorType(DiInterpolatorType.DiDecelerate);
                    break;
                case 3:
                    anim.setInterpolatorType(DiInterpolatorType.DiLinearOutSlow);
                    break;
                case 0:
                default:
                    anim.setInterpolatorType(DiInterpolatorType.DiLinear);
                    break;
            }
            info.setAnimationSetting(anim);
        }
        info.setAnchorTextures(anchorTextures);
        return info;
    }


}
