/*
 * Shows a map marker whose icon is a picture of a TextView. Each property setter first stores the
 * raw string in its field, so the getter returns the last value given whether or not it could be
 * applied. Then, only when a TextView has been attached with setTextView, the setter applies the
 * value to the view, renders the view through BitmapUtil.viewToBitmap and, if the base marker
 * exists, installs that bitmap as the marker icon. Values set before setTextView are only stored,
 * because this class does not reapply them on attach. After remove the view is dropped, and
 * setters again only store.
 */
package com.didi.hummer_map.element.marker;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.didi.hummer.annotation.Component;
import com.didi.hummer.annotation.JsProperty;
import com.didi.hummer.context.HummerContext;
import com.didi.hummer.core.engine.JSValue;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer_map.util.BitmapUtil;
import com.didi.map.outer.model.BitmapDescriptorFactory;

/**
 * 文字类型marker
 *
 */
@Component("HMTextMarker")
public class HMTextMarker extends BaseMarker {

    /**
     * Properties are kept as the raw strings received, not as parsed values.
     */
    @JsProperty("text")
    private String text;
    @JsProperty("textColor")
    private String textColor;
    @JsProperty("backgroundColor")
    private String backgroundColor;
    @JsProperty("fontSize")
    private String fontSize;
    @JsProperty("textAlign")
    private String textAlign;
    @JsProperty("width")
    private String width;
    @JsProperty("height")
    private String height;
    /**
     * Null until setTextView and again after remove; while it is null, setters touch neither the
     * view nor the icon.
     */
    private TextView textView;

    public HMTextMarker(HummerContext hummerContext, JSValue jsValue, String viewId) {
        super(hummerContext, jsValue, viewId);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        if (textView != null) {
            textView.setText(text);
            Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
            // If no bitmap is produced, the current marker icon stays, even though the view
            // already holds the new value.
            if (bitmap == null) {
                return;
            }
            // The view can be attached before the marker exists; in that case only the view
            // changes and the icon is not updated.
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public String getTextColor() {
        return textColor;
    }

    /**
     * Empty or null input is skipped, as in setBackgroundColor; Color.parseColor still throws on
     * an unparsable string.
     */
    public void setTextColor(String textColor) {
        this.textColor = textColor;
        if (textView != null && !TextUtils.isEmpty(textColor)) {
            textView.setTextColor(Color.parseColor(textColor));
            Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
            if (bitmap == null) {
                return;
            }
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        if (textView != null && !TextUtils.isEmpty(backgroundColor)) {
            // Color.parseColor takes forms such as "#FF0000" or "#80FF0000"; an unparsable string
            // throws before any icon update.
            textView.setBackgroundColor(Color.parseColor(backgroundColor));
            Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
            if (bitmap == null) {
                return;
            }
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public String getFontSize() {
        return fontSize;
    }

    public void setFontSize(String fontSize) {
        this.fontSize = fontSize;
        if (textView != null) {
            // The converted size is applied in pixel units via COMPLEX_UNIT_PX, so setTextSize
            // applies no further density scaling.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, HummerStyleUtils.g(fontSize));
            Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
            if (bitmap == null) {
                return;
            }
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public String getTextAlign() {
        return textAlign;
    }

    public void setTextAlign(String textAlign) {
        this.textAlign = textAlign;
        if (textView != null) {
            // Only "left", "center" and "right" change the gravity; other values, empty or null,
            // leave it as it was, but the view is still re-rendered into the icon below.
            if (!TextUtils.isEmpty(textAlign)) {
                switch (textAlign) {
                    case "left":
                        textView.setGravity(Gravity.LEFT);
                        break;
                    case "center":
                        textView.setGravity(Gravity.CENTER);
                        break;
                    case "right":
                        textView.setGravity(Gravity.RIGHT);
                        break;
                }
            }
            Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
            if (bitmap == null) {
                return;
            }
            if (marker != null) {
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
            }
        }
    }

    public String getWidth() {
        return width;
    }

    public void setWidth(String width) {
        this.width = width;
        if (textView != null) {
            // The float is truncated to whole pixels, so 0.9 becomes 0; a result of zero or less
            // skips both the resize and the icon update, leaving the stored string out of step
            // with the view.
            int widthPx = (int) HummerStyleUtils.g(width);
            if (widthPx > 0) {
                textView.setWidth(widthPx);
                Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
                if (bitmap == null) {
                    return;
                }
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        }
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
        if (textView != null) {
            // Same rule as setWidth: only a positive truncated pixel height is applied and
            // re-rendered.
            int heightPx = (int) HummerStyleUtils.g(height);
            if (heightPx > 0) {
                textView.setHeight(heightPx);
                Bitmap bitmap = BitmapUtil.viewToBitmap(textView);
                if (bitmap == null) {
                    return;
                }
                if (marker != null) {
                    marker.setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
        }
    }

    /**
     * Attaching the view neither pushes stored properties onto it nor refreshes the icon;
     * properties must be set afterwards, or the view configured beforehand.
     */
    public void setTextView(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void remove() {
        // The base cleanup runs first, then the view reference is released so later setters only
        // store values.
        super.remove();
        textView = null;
    }
}
