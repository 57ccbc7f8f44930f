/*
 * Draws the reason bubble bitmap for an overlay: it inflates a layout, gives a holder view a
 * nine-patch background from a map asset, and styles a text view with the opt's text, colour and
 * dp margins before rendering the whole view to a bitmap. Results go into the base loader's cache,
 * keyed by image path plus text, so repeat requests skip inflation.
 */
package com.didi.hawiinav.outer.navigation.bubble;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.NinePatchDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;
import com.didi.map.base.bubble.BaseBubbleBitmapLoader;
import com.didi.map.base.bubble.Bubble;
import com.didi.map.common.MapAssets;
import com.didi.map.hawiinavsdk.R;

public class ReasonForUnreasonableRouteBitmapLoader extends BaseBubbleBitmapLoader {
    public static final String TAG = "ReasonForUnreasonableRouteBitmapLoader";

    public ReasonForUnreasonableRouteBitmapLoader(Context context) {
        super(context);
    }

    public final Bitmap createBubbleBitmap(int color, String text, String ninePathBitmap, int[] lrtb) {

        // Colour and margins are not in the key, so a later call differing only in them gets the
        // first bitmap back.
        String hashText = ninePathBitmap + text;
        Bitmap cacheBitmap = getCacheBitmap(hashText);
        if (cacheBitmap != null) {
            return cacheBitmap;
        }
        View rootView = LayoutInflater.from(context).inflate(R.layout.reason_bubble_layout, null);
        Bitmap drawable = MapAssets.bitmap(context, ninePathBitmap);
        // lrtb needs at least five entries, four text margins plus the holder's top margin at
        // index 4; a shorter array or a missing asset yields null and nothing is cached.
        if (drawable == null || lrtb.length <= 4) {
            return null;
        }
        NinePatchDrawable patchDrawable = BitmapUtil.getNinePathDrawableFromBitmap(context, drawable);
        View holder = rootView.findViewById(R.id.reasonLinear2);
        holder.setBackground(patchDrawable);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.getLayoutParams();
        // Index 4 becomes the holder's top margin, converted from dp to pixels.
        params.setMargins(0,DisplayUtils.dpToPx(context,lrtb[4]),0,0);
        holder.setLayoutParams(params);

        TextView textView = rootView.findViewById(R.id.reasonTextView);
        textView.setText(text);
        textView.setTextColor(color);
        // Size 18 in dip scales with screen density but not with the user's font size setting.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,18);
        ViewGroup.MarginLayoutParams params2= (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // Entries 0 to 3 become the text view's left, top, right and bottom margins in pixels.
        params2.setMargins(DisplayUtils.dpToPx(context,lrtb[0]),DisplayUtils.dpToPx(context,lrtb[1]),DisplayUtils.dpToPx(context,lrtb[2]),DisplayUtils.dpToPx(context,lrtb[3]));
        textView.setLayoutParams(params2);
        Bitmap bitmap = BitmapUtil.convertViewToBitmap(rootView);

        putCacheBitmap(hashText, bitmap);
        return bitmap;
    }

    @Override
    public Bitmap loadBitmap(Bubble bubble, int position) {
        Bubble.OverlayRect overlayRect = bubble.getOverlayRect(position);
        if (overlayRect == null) {
            return null;
        }
        // The overlay's resourcePaths must be a ReasonForUnreasonableRouteBitmapOpt; any other opt
        // type fails this cast.
        ReasonForUnreasonableRouteBitmapOpt baseBubbleBitmapOpt = (ReasonForUnreasonableRouteBitmapOpt) overlayRect.resourcePaths;
        String text = baseBubbleBitmapOpt.getText();
        return createBubbleBitmap(baseBubbleBitmapOpt.getTextColor(),
                text, baseBubbleBitmapOpt.getImagePath(), baseBubbleBitmapOpt.getMargins());
    }
}
