package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.mapsdkv2.core.AnchorTexture;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.jni.MapVisibleChangeAnimateAttrs;
import com.didi.map.outer.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker of a collision group: the engine shows it with one of its icons (each with its anchor)
 * where it collides with nothing of higher priority, at its position or along a stretch of a
 * route. The renderer can't be had: the marker keeps its option.
 */
public class GLCollisionMarker extends GLMarker {

    public GLCollisionMarker(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
    }

    public static class Option extends GLMarker.Option {
        public int type;
        public int collisionType;
        public int groupId;
        public int priority;
        public boolean infoWindowCollied;
        @Nullable
        public MarkerSection section;
        /** How the marker fades or scales in and out; null shows and hides it at once. */
        @Nullable
        public MapVisibleChangeAnimateAttrs animationSetting;
        @NonNull
        public List<AnchorTexture> anchorTextures = new ArrayList<>();

        public void setType(int type) {
            this.type = type;
        }

        public void setCollisionType(int collisionType) {
            this.collisionType = collisionType;
        }

        public void setGroupId(int groupId) {
            this.groupId = groupId;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public void setInfoWindowCollied(boolean infoWindowCollied) {
            this.infoWindowCollied = infoWindowCollied;
        }

        public void setSection(@Nullable MarkerSection section) {
            this.section = section;
        }

        public void setAnimationSetting(@Nullable MapVisibleChangeAnimateAttrs animationSetting) {
            this.animationSetting = animationSetting;
        }

        public void setAnchorTextures(@NonNull List<AnchorTexture> anchorTextures) {
            this.anchorTextures = anchorTextures;
        }

        /**
         * Where along a route the marker may stand: count stretches of the route's points, the
         * i-th from startNums[i] to endNums[i].
         */
        public static class MarkerSection {
            public List<LatLng> routePoints;
            public int[] startNums;
            public int[] endNums;
            public long routeID;
            public int count;
        }
    }
}
