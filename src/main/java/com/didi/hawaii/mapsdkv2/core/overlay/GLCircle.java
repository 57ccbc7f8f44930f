/*
 * A single map circle, drawn either as a filled disc or as a ring of given width, whose state
 * lives in Java fields and is pushed to a MapCanvas entry identified by mDisplayId. onAdded
 * creates that entry from the current fields, onRemove deletes it, and alpha and visibility
 * changes go straight to the canvas. The public setters update the fields and then pass a
 * RenderTask to set, and that task reaches the canvas and display id through the static accessors.
 * Radius is kept in pixel units (input times 10), and later radius changes are sent as a scale
 * against the radius the canvas entry was created or reset with.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.common.MathsUtils;
import com.didi.hawaii.mapsdkv2.core.GLOverlayLayer;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLPrimaryShape;
import com.didi.hawaii.mapsdkv2.core.GLViewDebug;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.hawaii.mapsdkv2.core.MapCanvas;
import com.didi.hawaii.mapsdkv2.view.RenderTask;
import com.didi.map.outer.model.LatLng;

/**
 * Circle
 */
@GLViewDebug.ExportClass(name = "Circle")
public class GLCircle extends GLPrimaryShape {

    /**
     * Values stored in type; only TYPE_BORDER makes the canvas draw a ring and lets setWidth take
     * effect.
     */
    public static final int TYPE_FILL = 1;

    public static final int TYPE_BORDER = 2;

    /**
     * A final object whose latitude and longitude setCenter overwrites in place.
     */
    @GLViewDebug.ExportField(name = "center")
    public final LatLng center;

    /**
     * {@link #TYPE_BORDER} or {@link #TYPE_FILL}
     */
    public final int type;

    /**
     * Only type = {@link #TYPE_BORDER}, this field is valid.
     */
    @GLViewDebug.ExportField(name = "width")
    public float width;

    /**
     * Fixed at construction and passed only to addCircle.
     */
    public final boolean strokeEnabled;

    @GLViewDebug.ExportField(name = "color")
    public int color;

    /**
     * Current radius in pixel units; for example, an option radius of 5 is stored as 50.
     */
    @GLViewDebug.ExportField(name = "radius")
    public float radius;

    /**
     * Pixel radius the canvas entry was built with; setRadius sends radius / pixelRadius as the
     * scale, and a value of zero makes the next setRadius reset the whole circle.
     */
    public float pixelRadius;

    public GLCircle(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
        type = Option.getType(option);
        color = Option.getColor(option);
        // A new LatLng is made so that the in-place writes in setCenter do not reach the option's
        // center.
        center = new LatLng(Option.getCenter(option));
        width = Option.getWidth(option);
        strokeEnabled = Option.isStrokeEnabled(option);
        // Both start equal, so the first setRadius call that changes the radius computes its scale
        // against this starting pixel radius.
        radius = toPixelRadius(Option.getRadius(option));
        pixelRadius = toPixelRadius(Option.getRadius(option));
    }

    ///////////////////////////////////////////////////////////////////////////
    // STATIC ACCESSORS used by the render tasks
    ///////////////////////////////////////////////////////////////////////////

    public static MapCanvas getCanvasForBorderWidth(GLCircle circle) {
        // Each accessor reads its field when called; the render tasks below call them from inside
        // anonymous classes, so they see the values at the moment the task runs, not at the setter
        // call.
        return circle.mMapCanvas;
    }

    public static int getDisplayIdForColor(GLCircle circle) {
        return circle.mDisplayId;
    }

    public static MapCanvas getCanvasForColor(GLCircle circle) {
        return circle.mMapCanvas;
    }

    public static int getDisplayIdForCenter(GLCircle circle) {
        return circle.mDisplayId;
    }

    public static MapCanvas getCanvasForCenter(GLCircle circle) {
        return circle.mMapCanvas;
    }

    public static int getDisplayIdForShape(GLCircle circle) {
        return circle.mDisplayId;
    }

    public static LatLng getCenterOf(GLCircle circle) {
        return circle.center;
    }

    public static float getPixelRadiusOf(GLCircle circle) {
        return circle.pixelRadius;
    }

    public static float getAlphaOf(GLCircle circle) {
        return circle.alpha;
    }

    public static int getColorOf(GLCircle circle) {
        return circle.color;
    }

    public static GLOverlayLayer getLayerOf(GLCircle circle) {
        return circle.mLayer;
    }

    public static int getZIndexOf(GLCircle circle) {
        return circle.zIndex;
    }

    public static int calculateTrueZIndexOf(GLOverlayLayer layer, int zIndex) {
        return GLOverlayView.calculateTrueZIndex(layer, zIndex);
    }

    public static boolean isVisibleOf(GLCircle circle) {
        return circle.visible;
    }

    public static int getTypeOf(GLCircle circle) {
        return circle.type;
    }

    public static float getWidthOf(GLCircle circle) {
        return circle.width;
    }

    public static MapCanvas getCanvasForRadius(GLCircle circle) {
        return circle.mMapCanvas;
    }

    public static int getDisplayIdForRadius(GLCircle circle) {
        return circle.mDisplayId;
    }

    public static MapCanvas getCanvasForAlpha(GLCircle circle) {
        return circle.mMapCanvas;
    }

    public static int getDisplayIdForBorderWidth(GLCircle circle) {
        return circle.mDisplayId;
    }

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 返回圆心位置
     */
    public LatLng getCenter() {
        return this.center;
    }

    /**
     * 返回圆周颜色
     *
     * @return {@link Color}
     */
    public int getColor() {
        return this.color;
    }

    /**
     * 返回圆周半径
     */
    public float getRadius() {
        // Converts back from pixels by dividing by toPixelRadius(1) = 10; for example, a stored 50
        // returns 5.
        return this.radius / toPixelRadius(1.0F);
    }

    /**
     * 返回圆周线宽
     */
    public float getWidth() {
        return width;
    }

    /**
     * 是否渲染虚化边界
     */
    public boolean isStrokeEnabled() {
        return strokeEnabled;
    }

    /**
     * 设置圆心位置
     *
     * @param latLng {@link LatLng} 不能为空
     */
    public void setCenter(LatLng latLng) {
        // latLng must be non-null, since its fields are read after the equality check; an equal
        // center returns before any render task is created.
        if (this.center.equals(latLng)) {
            return;
        }
        this.center.longitude = latLng.longitude;
        this.center.latitude = latLng.latitude;
        set(new RenderTask() {
            @Override
            public void run() {
                // The task hands the caller's latLng object to the canvas, not this.center.
                getCanvasForCenter(GLCircle.this).setCircleCenter(getDisplayIdForCenter(GLCircle.this), latLng);
            }
        });
    }

    /**
     * 设置圆周颜色
     *
     * @param color {@link Color}
     */
    public void setColor(int color) {
        if (this.color == color) {
            return;
        }
        this.color = color;
        // Alpha is copied to a local so the task uses the value current at this call; for example,
        // alpha 0.5 is combined with the new color by MathsUtils.applyAlpha.
        float currentAlpha = alpha;
        set(new RenderTask() {
            @Override
            public void run() {
                getCanvasForColor(GLCircle.this).setCircleColor(getDisplayIdForColor(GLCircle.this),
                        MathsUtils.applyAlpha(currentAlpha, color));
            }
        });
    }

    /**
     * 设置圆周半径
     *
     * @param radius 半径
     */
    public void setRadius(float radius) {
        float newPixelRadius = toPixelRadius(radius);
        // When the baseline pixel radius is zero, the new value becomes the baseline, and a
        // resetCircle task rebuilds the entry from all current fields instead of scaling it.
        if (this.pixelRadius == 0F) {
            this.pixelRadius = newPixelRadius;
            set(new RenderTask() {
                @Override
                public void run() {
                    getCanvasForRadius(GLCircle.this).resetCircle(getDisplayIdForShape(GLCircle.this), getCenterOf(GLCircle.this),
                            getPixelRadiusOf(GLCircle.this), MathsUtils.applyAlpha(getAlphaOf(GLCircle.this), getColorOf(GLCircle.this)),
                            calculateTrueZIndexOf(getLayerOf(GLCircle.this), getZIndexOf(GLCircle.this)),
                            isVisibleOf(GLCircle.this), getTypeOf(GLCircle.this) == TYPE_BORDER, getWidthOf(GLCircle.this));
                }
            });
        }
        // An unchanged pixel radius returns here; after a reset from zero, radius still holds the
        // old value, so execution continues and sends a scale of 1.
        if (this.radius == newPixelRadius) {
            return;
        }
        this.radius = newPixelRadius;
        // Scale is relative to the baseline, not to the previous radius: with baseline 50,
        // setRadius(10) stores 100 and sends 100 / 50 = 2, and a later setRadius(5) sends 50 / 50
        // = 1.
        float scale = newPixelRadius / this.pixelRadius;
        set(new RenderTask() {
            @Override
            public void run() {
                getCanvasForAlpha(GLCircle.this).setCircleScale(getDisplayIdForRadius(GLCircle.this), scale);
            }
        });
    }

    /**
     * 设置线宽
     *
     * @param width 线宽
     */
    public void setWidth(float width) {
        // Fill circles ignore width changes entirely, and an unchanged width creates no task.
        if (this.width == width || type != TYPE_BORDER) {
            return;
        }
        this.width = width;
        set(new RenderTask() {
            @Override
            public void run() {
                getCanvasForBorderWidth(GLCircle.this).setCircleBorderWidth(getDisplayIdForBorderWidth(GLCircle.this), width);
            }
        });
    }

    @Override
    public boolean isClickable() {
        return false;
    }

    @Override
    public boolean isLongClickable() {
        return false;
    }

    @Override
    public void onAdded() {
        super.onAdded();
        // The canvas entry is created with pixelRadius, which is why later scales are computed
        // against that field; every later canvas call uses the id returned here.
        this.mDisplayId = this.mMapCanvas.addCircle(this.center, this.pixelRadius,
                MathsUtils.applyAlpha(this.alpha, this.color), calculateTrueZIndex(this.mLayer, this.zIndex),
                this.visible, this.type == TYPE_BORDER, this.width, this.strokeEnabled);
    }

    @Override
    public void onRemove() {
        super.onRemove();
        // The id is saved before mDisplayId is overwritten with -2, so removeCircle still gets the
        // real entry.
        int displayId = this.mDisplayId;
        this.mDisplayId = -2;
        this.mMapCanvas.removeCircle(displayId);
    }

    @Override
    public void onSetAlpha(float alpha) {
        // Alpha reaches the canvas only as part of the color, through the same applyAlpha used by
        // setColor and onAdded.
        this.mMapCanvas.setCircleColor(this.mDisplayId, MathsUtils.applyAlpha(alpha, this.color));
    }

    @Override
    public void onSetVisible(boolean visible) {
        this.mMapCanvas.setCircleVisible(this.mDisplayId, visible);
    }

    @Override
    public void onUpdateOption(GLOverlayView.Option option) {
        super.onUpdateOption(option);
        if (option instanceof Option) {
            // Only color is reapplied from an updated circle option; center, radius, width and
            // type keep their values.
            this.setColor(Option.getColor(((Option) option)));
        }
    }

    public final float toPixelRadius(float radius) {
        // Fixed factor of 10: a radius of 2.5 becomes 25.
        return radius * 10.0F;
    }

    ///////////////////////////////////////////////////////////////////////////
    // HELPER METHODS of OPTION
    ///////////////////////////////////////////////////////////////////////////

    public static class Option extends GLOverlayView.Option {
        /**
         * Final and initialised to (0, 0); setCenter copies coordinates into it instead of
         * replacing it.
         */
        @NonNull
        public final LatLng center = new LatLng(0.0D, 0.0D);
        public int color;
        public float radius;
        /**
         * Defaults to a filled circle when setType is never called.
         */
        public int type = TYPE_FILL;
        public float width;
        public boolean strokeEnabled;

        public static int getColor(Option option) {
            return option.color;
        }

        public static int getType(Option option) {
            return option.type;
        }

        public static float getWidth(Option option) {
            return option.width;
        }

        public static float getRadius(Option option) {
            return option.radius;
        }

        public static LatLng getCenter(Option option) {
            return option.center;
        }

        public static boolean isStrokeEnabled(Option option) {
            return option.strokeEnabled;
        }

        /**
         * 获取颜色
         *
         * @return {@link Color}
         */
        public int getColor() {
            return color;
        }

        /**
         * 获取线宽
         */
        public float getWidth() {
            return width;
        }

        /**
         * 是否渲染虚化边界
         */
        public boolean isStrokeEnabled() {
            return strokeEnabled;
        }

        /**
         * 设置圆心
         *
         * @param center {@link LatLng}
         */
        public void setCenter(@NonNull final LatLng center) {
            this.center.longitude = center.longitude;
            this.center.latitude = center.latitude;
        }

        /**
         * 设置颜色
         *
         * @param color {@link Color}
         */
        public void setColor(int color) {
            this.color = color;

        }

        /**
         * set enable stroke gradient.
         */
        public void setStrokeEnabled(boolean strokeEnabled) {
            this.strokeEnabled = strokeEnabled;
        }

        /**
         * 半径
         *
         * @param radius float
         */
        public void setRadius(float radius) {
            this.radius = radius;
        }

        /**
         * {@link #TYPE_BORDER} or {@link #TYPE_FILL}
         */
        public void setType(int type) {
            this.type = type;
        }

        /**
         * Only type = {@link #TYPE_BORDER}, this field is valid.
         *
         * @param width float
         */
        public void setWidth(float width) {
            this.width = width;
        }
    }
}
