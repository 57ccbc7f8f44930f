/*
 * Builds a circle overlay as a group of one or two GLCircle children that share one center and
 * radius: a fill circle and, unless the option is single, a separate border circle with its own
 * color and width. The constructor reads every value from the Option, and the public setters pass
 * each change on to the children that exist, which keeps both circles aligned. In single mode the
 * border setters do nothing and the border getters return zero, and the fill circle draws with
 * stroke enabled instead. onUpdateOption reapplies all five option values through the same
 * setters.
 */
package com.didi.hawaii.mapsdkv2.core.overlay;

import androidx.annotation.NonNull;

import com.didi.hawaii.mapsdkv2.core.GLOverlayGroup;
import com.didi.hawaii.mapsdkv2.core.GLOverlayView;
import com.didi.hawaii.mapsdkv2.core.GLViewDebug;
import com.didi.hawaii.mapsdkv2.core.GLViewManager;
import com.didi.map.outer.model.LatLng;

@GLViewDebug.ExportClass(name = "Circle&Border")
public class GLBorderCircle extends GLOverlayGroup {
    @GLViewDebug.ExportField(name = "border")
    public final GLCircle borderCircle;
    @GLViewDebug.ExportField(name = "fill")
    public final GLCircle fillCircle;

    public GLBorderCircle(@NonNull GLViewManager viewManager, @NonNull Option option) {
        super(viewManager, option);
        // The fill child gets stroke enabled exactly when there is no border child: single=true
        // gives one circle with stroke, and single=false gives a fill without stroke plus a
        // TYPE_BORDER circle.
        GLCircle.Option fillOption = new GLCircle.Option();
        fillOption.setColor(Option.getFillColor(option));
        fillOption.setType(GLCircle.TYPE_FILL);
        option.applyTo(fillOption);
        // Radius is passed in the caller's units; GLCircle converts it to pixels itself, so
        // getRadius here reads back the original value.
        fillOption.setRadius(Option.getRadius(option));
        fillOption.setCenter(Option.getCenter(option));
        fillOption.setStrokeEnabled(Option.isSingle(option));
        this.fillCircle = new GLCircle(viewManager, fillOption);

        if (Option.isSingle(option)) {
            this.borderCircle = null;
            this.addChildren(this.fillCircle);
        } else {
            GLCircle.Option borderOption = new GLCircle.Option();
            borderOption.setType(GLCircle.TYPE_BORDER);
            borderOption.setColor(Option.getBorderColor(option));
            option.applyTo(borderOption);
            borderOption.setRadius(Option.getRadius(option));
            borderOption.setCenter(Option.getCenter(option));
            borderOption.setWidth(Option.getBorderWidth(option));
            fillOption.setStrokeEnabled(Option.isSingle(option));
            this.borderCircle = new GLCircle(viewManager, borderOption);
            // Fill is added to the group's children before the border.
            this.addChildren(this.fillCircle, this.borderCircle);
        }
    }

    public void setBorderColor(int borderColor) {
        if (this.borderCircle != null) {
            this.borderCircle.setColor(borderColor);
        }
    }

    public void setBorderWidth(final float borderWidth) {
        if (this.borderCircle != null) {
            this.borderCircle.setWidth(borderWidth);
        }
    }

    public void setCenter(final LatLng latLng) {
        this.fillCircle.setCenter(latLng);
        if (this.borderCircle != null) {
            this.borderCircle.setCenter(latLng);
        }
    }

    public void setFillColor(int fillColor) {
        this.fillCircle.setColor(fillColor);
    }

    public void setRadius(float radius) {
        this.fillCircle.setRadius(radius);
        if (this.borderCircle != null) {
            this.borderCircle.setRadius(radius);
        }
    }

    @Override
    public void onUpdateOption(GLOverlayView.Option option) {
        super.onUpdateOption(option);
        if (option instanceof Option) {
            final Option circleOption = (Option) option;
            // Values go through the public setters, which skip a missing border child; the
            // GLCircle setters in turn skip values that have not changed.
            this.setCenter(Option.getCenter(circleOption));
            this.setRadius(Option.getRadius(circleOption));
            this.setFillColor(Option.getFillColor(circleOption));
            this.setBorderColor(Option.getBorderColor(circleOption));
            this.setBorderWidth(Option.getBorderWidth(circleOption));
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // GETTERS
    ///////////////////////////////////////////////////////////////////////////

    public int getBorderColor() {
        // When the circle is single, zero stands for "no border" and is not a real color.
        return this.borderCircle != null ? this.borderCircle.getColor() : 0;
    }

    public float getBorderWidth() {
        return this.borderCircle != null ? this.borderCircle.getWidth() : 0F;
    }

    public LatLng getCenter() {
        return this.fillCircle.getCenter();
    }

    public int getFillColor() {
        return this.fillCircle.getColor();
    }

    public float getRadius() {
        return this.fillCircle.getRadius();
    }

    ///////////////////////////////////////////////////////////////////////////
    // HELPER METHODS of OPTION
    ///////////////////////////////////////////////////////////////////////////

    public static class Option extends GLOverlayGroup.Option {
        public int borderColor;
        public float borderWidth;
        /**
         * Starts at (0, 0) and is never replaced; setCenter copies latitude and longitude into
         * this same object, so the caller's LatLng is not kept.
         */
        @NonNull
        public LatLng center = new LatLng(0.0D, 0.0D);
        public int fillColor;
        public float radius;
        /**
         * When true, only a fill circle with stroke enabled is built, and border color and width
         * are ignored.
         */
        public boolean single;

        /**
         * Static readers used by the enclosing class's constructor and onUpdateOption; each
         * returns the field as it is at the time of the call.
         */
        public static int getBorderColor(final Option option) {
            return option.borderColor;
        }

        public static float getBorderWidth(final Option option) {
            return option.borderWidth;
        }

        public static LatLng getCenter(final Option option) {
            return option.center;
        }

        public static int getFillColor(final Option option) {
            return option.fillColor;
        }

        public static float getRadius(final Option option) {
            return option.radius;
        }

        public static boolean isSingle(final Option option) {
            return option.single;
        }

        public void setBorderColor(int borderColor) {
            this.borderColor = borderColor;
        }

        public void setBorderWidth(float borderWidth) {
            this.borderWidth = borderWidth;
        }

        public void setCenter(@NonNull LatLng center) {
            this.center.longitude = center.longitude;
            this.center.latitude = center.latitude;
        }

        public void setFillColor(int fillColor) {
            this.fillColor = fillColor;
        }

        public void setSingle(boolean single) {
            this.single = single;
        }

        public void setRadius(float radius) {
            this.radius = radius;
        }
    }
}
