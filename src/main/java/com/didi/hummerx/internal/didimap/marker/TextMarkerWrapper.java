/*
 * Renders an address string as a bitmap map-marker label. The constructor reads optional style
 * props once into fields: word-break mode, color and font size. createTextDescriptor then
 * optionally wraps the text, inflates the marker layout and applies the stored style to its text
 * view. It finally snapshots the view into a bitmap descriptor. Style parsing never lets an
 * exception escape: a missing, mistyped or failing prop falls back to a default.
 */
package com.didi.hummerx.internal.didimap.marker;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.didi.common.map.model.BitmapDescriptor;
import com.didi.common.map.model.BitmapDescriptorFactory;
import com.didi.hummer.render.style.HummerStyleUtils;
import com.didi.hummer.render.utility.YogaAttrUtils;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.widget.StrokeTextView;

import java.util.Map;

public class TextMarkerWrapper {

    private Context context;
    private String addressName;
    private boolean isAutoBreakLine;
    private int textColor;
    private float textFontSize;

    private static final String KEY_WORD_BREAK = "wordBreak";
    private static final String KEY_COLOR = "color";
    private static final String KEY_FONT_SIZE = "fontSize";
    private static final String VALUE_KEEP_ALL = "keep-all";

    private static final int DEFAULT_TEXT_COLOR = 0xff333333;
    private static final float DEFAULT_TEXT_FONT_SIZE_DP = 12f;

    /**
     * Opening brackets, ASCII and full-width; splitAddressName breaks the line before one of these
     * so it starts the second line.
     */
    private static final char[] preSymbols = {'(', '[', '\uff08'};
    /**
     * Closing brackets, ASCII and full-width; splitAddressName keeps one of these at the end of
     * the first line.
     */
    private static final char[] lastSymbols = {')', ']', '\uff09'};

    public TextMarkerWrapper(Context context, String addressName) {
        this(context, addressName, null);
    }

    /**
     * A null props map gives auto line breaking, the default color and a text size of 12.
     */
    public TextMarkerWrapper(Context context, String addressName, Map<String, Object> props) {
        this.context = context;
        this.addressName = addressName;
        this.isAutoBreakLine = parseAutoBreakLine(props);
        this.textColor = parseTextColor(props);
        this.textFontSize = parseTextFontSize(props);
    }

    private boolean containsChar(char[] chars, char ch) {
        for (char c : chars) {
            if (ch == c) {
                return true;
            }
        }
        return false;
    }

    /**
     * Measures with UNSPECIFIED specs so the view takes its natural size, lays it out at that size
     * and returns the drawing cache. Any exception yields null, which createTextDescriptor turns
     * into a null descriptor.
     */
    private Bitmap convertViewToBitmap(View view) {
        try {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.buildDrawingCache();
            return view.getDrawingCache();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Inserts a newline before index position, which must lie in 0..length or substring throws.
     * Example: ("abcdef", 2) gives "ab\ncdef".
     */
    private String lineBreak(String content, int position) {
        return content.substring(0, position) + "\n" + content.substring(position, content.length());
    }

    private boolean matchLastSymbol(char ch) {
        return containsChar(lastSymbols, ch);
    }

    private boolean matchPreSymbol(char ch) {
        return containsChar(preSymbols, ch);
    }

    /**
     * Line breaking stays on unless wordBreak is the string keep-all, in any letter case; other
     * types or values are ignored.
     */
    private boolean parseAutoBreakLine(Map<String, Object> props) {
        if (props == null) {
            return true;
        }

        Object wordBreak = props.get(KEY_WORD_BREAK);
        if (wordBreak instanceof String && ((String) wordBreak).equalsIgnoreCase(VALUE_KEEP_ALL)) {
            return false;
        }
        return true;
    }

    /**
     * Only a String color is considered. The default stays when YogaAttrUtils.a returns false or
     * either helper throws.
     */
    private int parseTextColor(Map<String, Object> props) {
        int color = DEFAULT_TEXT_COLOR;
        if (props != null) {
            Object c = props.get(KEY_COLOR);
            if (c instanceof String) {
                String colorStr = (String) c;
                try {
                    if (com.didi.hummer.render.utility.YogaAttrUtils.a(colorStr))
                        color = com.didi.hummer.render.utility.YogaAttrUtils.h(colorStr);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return color;
    }

    /**
     * Any non-null fontSize is passed to HummerStyleUtils.h; an exception from it falls back to
     * 12.
     */
    private float parseTextFontSize(Map<String, Object> props) {
        if (props != null) {
            Object s = props.get(KEY_FONT_SIZE);
            if (s != null) {
                try {
                    return com.didi.hummer.render.style.HummerStyleUtils.h(s, false);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        return DEFAULT_TEXT_FONT_SIZE_DP;
    }

    private void processTextStyle(TextView view) {
        if (view == null) {
            return;
        }

        view.setTextColor(textColor);
        view.setTextSize(textFontSize);//default 12sp

        view.getPaint().setFakeBoldText(true);
    }

    /**
     * Wraps a name into at most two lines without splitting a bracket from its text. Names over 14
     * chars keep the first 6 and last 6 around an ellipsis on each line. Names of 11 to 14 break
     * at index 7, moved to 6 if index 6 is an opening bracket or to 8 if index 7 is a closing one.
     * Names of 8 to 10 use similar checks on indexes 5 to 7, and shorter names are returned
     * unchanged. Example: "ABCDEFGHIJKLMNOP" (16) gives "ABCDEF...\n...KLMNOP".
     */
    private String splitAddressName(String addressName) {
        int length = addressName.length();
        if (length > 14) {
            return addressName.substring(0, 6) + "...\n..." + addressName.substring(length - 6, length);
        } else if (length >= 8) {
            if (length > 10) {
                if (matchPreSymbol(addressName.charAt(6))) {
                    return lineBreak(addressName, 6);
                } else if (matchLastSymbol(addressName.charAt(7))) {
                    return lineBreak(addressName, 8);
                } else {
                    return lineBreak(addressName, 7);
                }
            } else if (matchPreSymbol(addressName.charAt(5))) {
                if (matchLastSymbol(addressName.charAt(7))) {
                    if (length != 8) {
                        return lineBreak(addressName, 8);
                    }
                } else {
                    return lineBreak(addressName, 7);
                }
            } else if (matchLastSymbol(addressName.charAt(6))) {
                return lineBreak(addressName, 7);
            } else {
                return lineBreak(addressName, 6);
            }
        }
        return addressName;
    }

    /**
     * Names of 11 to 20 chars break after the 10th. Longer names are cut to 19 chars plus "..."
     * and then broken, so a 25-char name becomes 10 chars, a newline, the next 9 chars and "...".
     * Names of 10 or fewer are returned as is.
     */
    private String splitAddressNameWithEllipsisEnd(String addressName) {
        int length = addressName.length();
        if (length > 10) {
            if (length > 20) {
                addressName = addressName.substring(0, 19) + "...";
                return lineBreak(addressName, 10);
            } else {
                return lineBreak(addressName, 10);
            }
        }
        return addressName;
    }

    /**
     * Returns null for a null or empty name, or when the view snapshot fails.
     */
    public BitmapDescriptor createTextDescriptor() {
        if (TextUtils.isEmpty(addressName)) {
            return null;
        }

        // The local variable shadows the field, so this.addressName keeps the original text and
        // each call wraps it afresh.
        String addressName = isAutoBreakLine ? splitAddressNameWithEllipsisEnd(this.addressName) : this.addressName;

        View textMarker = LayoutInflater.from(context).inflate(R.layout.djmap_text_marker, null);
        StrokeTextView textView = textMarker.findViewById(R.id.tv_address_name);
        textView.setText(addressName);
        processTextStyle(textView);

        Bitmap bitmap = convertViewToBitmap(textMarker);
        return bitmap != null ? BitmapDescriptorFactory.fromBitmap(bitmap) : null;
    }

}
