/*
 * Builds an Android LinearLayout label that shows a distance and a duration parsed from an
 * underscore-separated text, drawn over a nine-patch background loaded by file name. Depending on
 * the bubble type, it adds either a description line above the distance and time row or a rounded
 * thumbnail loaded from a URL to the left of them. All views are cached in fields and rebuilt in
 * place on each call. Because of this, the public entry point is synchronized, and it returns the
 * same root instance every time, replacing whatever a previous call produced.
 */
package com.didi.map.alpha.maps.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.BitmapUtil;
import com.didichuxing.dfbasesdk.utils.DisplayUtils;

class BlockBubbleDrawer {

    /**
     * Each build calls removeAllViews on these containers before adding children again, because
     * Android throws if a view that still has a parent is added elsewhere.
     */
    private LinearLayout rootLayout;
    private TextView distanceTextView;
    private TextView timeTextView;
    private LinearLayout extraLayout;
    private TextView extraTextView;
    private LinearLayout blockLayout;

    private ImageView thumbImageView;

    public BlockBubbleDrawer() {}

    /**
     * Values under 1000 metres are returned as-is; otherwise kilometres get one truncated decimal,
     * e.g. 2350 gives kilometres 2 and (23 % 10) = 3, so "2.3". For 2050 the decimal is 0 and is
     * dropped, giving "2".
     */
    private String getDistance(int value) {
        if (value < 1000) {
            return String.valueOf(value);
        }
        int kilometres = value / 1000;
        int meters = (value / 100) % 10;
        StringBuilder builder = new StringBuilder();
        if (meters > 0) {
            builder.append(kilometres).append(".").append(meters);
        } else {
            builder.append(kilometres);
        }
        return builder.toString();
    }

    private static final String DISTANCE_UNIT_KILOMETERS = "公里";

    private static final String DISTANCE_UNIT_METER = "米";

    @NonNull
    private TextView getDistanceTextView(Context context, String text, float textSize, int textColor) {
        // Integer.parseInt throws NumberFormatException if this part is not a plain integer. The
        // unit is picked from the raw metre value, so 999 shows as "999米" and 1000 as "1公里".
        int intText = Integer.parseInt(text);
        String distanceText = getDistance(intText);
        if (intText < 1000) {
            distanceText = distanceText + DISTANCE_UNIT_METER;
        } else {
            distanceText = distanceText + DISTANCE_UNIT_KILOMETERS;
        }
        return getTextView(context, distanceTextView, distanceText, textSize, textColor, true);
    }

    private static final String UNIT_HOUR = "小时";

    private static final String UNIT_MINUTE = "分钟";

    /**
     * Returns four strings: hours, hour unit, minutes and minute unit. The hour pair is empty
     * below 3600 seconds.
     */
    private String[] getTime(int value) {

        String[] times = new String[4];
        int hours = value / 3600;
        if (hours > 0) {
            times[0] = hours + "";
            times[1] = UNIT_HOUR;
        } else {
            times[0] = "";
            times[1] = "";
        }
        int results = value - hours * 3600;
        // Any remainder under a minute, including zero, is shown as 1 minute.
        if (results < 60) {
            times[2] = "1";
            times[3] = UNIT_MINUTE;
        } else if (results > 60 && results <= 120) {
            times[2] = "2";
            times[3] = UNIT_MINUTE;
        } else {
            // Counts half-minute steps, rounding a half minute up. For example, 200 s gives cc =
            // 6, which is even, so 3 minutes; 230 s gives cc = 7, which is odd, so 3 + 1 = 4
            // minutes. A remainder of exactly 60 s gives cc = 2, so 1 minute.
            int cc = results / 30;
            if (cc % 2 == 0) {
                times[2] = cc / 2 + "";
                times[3] = UNIT_MINUTE;
            } else {
                times[2] = (cc / 2 + 1) + "";
                times[3] = UNIT_MINUTE;
            }
        }
        return times;
    }

    @NonNull
    private TextView getTimeTextView(Context context, String time, float textSize, int textColor) {
        String[] times = getTime(Integer.parseInt(time));
        // hasMinute is true on every path, because every branch of getTime fills times[3]. For
        // example, 3700 s becomes "1小时" followed by the 100 s remainder as "2分钟".
        boolean hasHour = times[1].length() > 0;
        boolean hasMinute = times[3].length() > 0;
        String showTime = "";
        if (hasHour) {
            showTime = times[0] + UNIT_HOUR;
        }
        if (hasMinute) {
            showTime = showTime + times[2] + UNIT_MINUTE;
        }
        return getTextView(context, timeTextView, showTime, textSize, textColor, true);
    }

    /**
     * Reuses the given view when non-null, otherwise creates one. In both cases it applies
     * dp-based size, bold flag, colour, top-start gravity and single-line display, then returns
     * the view for the caller to store back into its cache field.
     */
    @NonNull
    private TextView getTextView(Context context, @Nullable TextView textView, String txt, float textSize, int textColor,
                                 boolean isBold) {
        if (textView == null) {
            textView = new TextView(context);
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
        TextPaint paint = textView.getPaint();
        paint.setFakeBoldText(isBold);
        textView.setText(txt);
        textView.setGravity(Gravity.TOP | Gravity.START);
        textView.setTextColor(textColor);
        textView.setSingleLine();
        textView.setHorizontallyScrolling(false);
        return textView;
    }

    /**
     * Type 5 is delegated entirely to the horizontal layout. Other types get a vertical stack: an
     * optional description row, then the distance and time row. It returns null when the text is
     * empty or has fewer than two underscore-separated parts.
     */
    @Nullable
    public synchronized LinearLayout getRootLayoutView(Context context, LableMarkerManager.BlockBubbleParams params) {
        if (params.blockBubbleType == 5) {
            return getHorizontalRootLayoutView(context, params);
        }
        String txt = params.text;
        float textSize = params.textSize;
        int[] textColor = params.textColors;
        int[] padding = params.padding;
        String largeBg = params.fileName;
        if (TextUtils.isEmpty(txt)) {
            return null;
        }
        // Part 0 is the distance in metres, part 1 the duration in seconds, and part 2, when
        // present, extra description data used by types 1, 3 and 4.
        String[] infoArray = txt.split("_");
        if (infoArray.length < 2) {
            HWLog.j("BlockLableBubble", "getRootLayoutView infoArray.length < 2");
            return null;
        }
        if (rootLayout == null) {
            rootLayout = new LinearLayout(context);
        }
        // Reset on every call because rootLayout may still hold the children and horizontal
        // orientation left by a previous type-5 build.
        rootLayout.removeAllViews();
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        rootLayout.setLayoutParams(rootParams);
        // For type 1, part 2 must hold at least two comma-separated pieces. The first two are
        // joined without a separator (e.g. "a,b" shows "ab"); with fewer pieces only a log line is
        // written and the description row is skipped.
        if (params.blockBubbleType == 1 && infoArray.length >= 3) {

            String sub = infoArray[2];
            String[] accidentInfo = sub.split(",");
            if (accidentInfo.length >= 2) {
                String desc = accidentInfo[0] + accidentInfo[1];
                // The description uses textColors[1], while the distance and time row uses
                // textColors[0], so both indices must exist whenever a description is shown.
                int tColor = textColor[1];
                if (extraLayout == null) {
                    extraLayout = new LinearLayout(context);
                }
                extraLayout.removeAllViews();
                extraLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

                // The padding array is read as left, top, right, bottom margins (setMargins
                // order), so it needs at least four entries.
                extraParams.setMargins(padding[0], padding[1], padding[2], padding[3]);
                rootLayout.addView(extraLayout, extraParams);

                extraTextView = getTextView(context, extraTextView, desc, textSize, tColor, true);
                extraLayout.addView(extraTextView);
            } else {

                HWLog.j("BlockLableBubble", "getTextLabels accidentInfo.length < 2");
            }
        } else if ((params.blockBubbleType == 3 || params.blockBubbleType == 4)
            && infoArray.length >= 3) {
            // Types 3 and 4 show part 2 verbatim, centred in its view, with no comma splitting.
            String desc = infoArray[2];
            int tColor = textColor[1];
            if (extraLayout == null) {
                extraLayout = new LinearLayout(context);
            }
            extraLayout.removeAllViews();
            extraLayout.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams extraParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

            extraParams.setMargins(padding[0], padding[1], padding[2], padding[3]);
            rootLayout.addView(extraLayout, extraParams);
            extraTextView = getTextView(context, extraTextView, desc, textSize, tColor, true);
            extraTextView.setGravity(Gravity.CENTER);
            extraLayout.addView(extraTextView);
        }
        int dColor = textColor[0];
        if (blockLayout == null) {
            blockLayout = new LinearLayout(context);
        }
        blockLayout.removeAllViews();
        blockLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        blockParams.setMargins(padding[0], padding[1], padding[2], padding[3]);
        rootLayout.addView(blockLayout, blockParams);
        // The distance view is stored back into its field, so the next build reuses this instance.
        distanceTextView = getDistanceTextView(context, infoArray[0], textSize, dColor);
        blockLayout.addView(distanceTextView);
        timeTextView = getTimeTextView(context, infoArray[1], textSize, dColor);
        LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT);
        // Puts an 11 dp horizontal gap between the distance and the time in this side-by-side row.
        timeLayoutParams.leftMargin = DisplayUtils.dpToPx(context, 11);
        blockLayout.addView(timeTextView, timeLayoutParams);
        // The background is a nine-patch resolved from params.fileName, so it stretches around
        // whatever rows were added above.
        NinePatchDrawable largeDrawable = BitmapUtil.getNinePatchDrawable(context, largeBg);
        rootLayout.setBackgroundDrawable(largeDrawable);
        return rootLayout;
    }

    /**
     * Lays out a thumbnail on the left and the distance above the time on the right. Both text and
     * thumbUrl must be non-empty, the text needs at least two parts, and the URL must yield a
     * bitmap; otherwise it returns null before touching any cached view.
     */
    @Nullable
    private LinearLayout getHorizontalRootLayoutView(Context context, LableMarkerManager.BlockBubbleParams params) {
        String txt = params.text;
        float textSize = params.textSize;
        int[] textColor = params.textColors;
        int[] padding = params.padding;
        final String largeBg = params.fileName;
        String url = params.thumbUrl;
        if (TextUtils.isEmpty(txt) || TextUtils.isEmpty(url)) {
            HWLog.j("BlockLableBubble", "getHorizontalRootLayoutView " + "text =" + txt + ", thumbUrl = " + url);
            return null;
        }

        String[] infoArray = txt.split("_");
        if (infoArray.length < 2) {
            HWLog.j("BlockLableBubble", "getHorizontalRootLayoutView infoArray.length < 2");
            return null;
        } else {
            // Loaded before any view is reset, so a failed load leaves the previously built layout
            // untouched.
            Bitmap bitmap = BitmapUtil.loadBitmapFromUrl(url, null);
            if (bitmap == null) {
                HWLog.j("BlockLableBubble", "bitmap can't be null");
                return null;
            }

            if (rootLayout == null) {
                rootLayout = new LinearLayout(context);
            }
            rootLayout.removeAllViews();
            rootLayout.setOrientation(LinearLayout.HORIZONTAL);
            rootLayout.setGravity(Gravity.CENTER_VERTICAL);
            LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(rootParams);

            // Created once and then kept. The subclass clips to a rounded rectangle of 4 dp radius
            // in two places: draw clips the whole view bounds, including the background colour,
            // and onDraw clips only the image area inside the padding.
            if (thumbImageView == null) {
                // Thumbnail clipped to rounded corners
                thumbImageView = new AppCompatImageView(context) {
                    final float radius = DisplayUtils.dpToPx(getContext(), 4);
                    @NonNull
                    final Path path = new Path();
                    @Override
                    public void onDraw(Canvas canvas) {
                        canvas.save();
                        path.reset();
                        path.addRoundRect(getPaddingLeft(), getPaddingTop(),
                                getMeasuredWidth() - getPaddingRight(),
                                getMeasuredHeight() - getPaddingBottom(), radius,
                                radius, Path.Direction.CW);
                        canvas.clipPath(path);
                        super.onDraw(canvas);
                        canvas.restore();
                    }

                    @Override
                    public void draw(Canvas canvas) {
                        canvas.save();
                        path.reset();
                        path.addRoundRect(0, 0,
                                getMeasuredWidth(),
                                getMeasuredHeight(), radius,
                                radius, Path.Direction.CW);
                        canvas.clipPath(path);
                        super.draw(canvas);
                        canvas.restore();
                    }
                };
            }
            // The translucent white background shows through the 1 px padding, framing the image
            // in a thin border that is rounded by the draw override.
            thumbImageView.setBackgroundColor(Color.parseColor("#B3FFFFFF"));
            thumbImageView.setPadding(1,1,1,1);
            thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbImageView.setImageBitmap(bitmap);
            // A fixed 46 dp square; CENTER_CROP fills it regardless of the bitmap's aspect ratio.
            LinearLayout.LayoutParams thumbParams = new LinearLayout.LayoutParams(
                    DisplayUtils.dpToPx(context, 46), DisplayUtils.dpToPx(context, 46));
            final int margin = DisplayUtils.dpToPx(context, 4.5f);
            // Margins of 4.5 dp on left, top and bottom, with none on the right, because the text
            // column's own 7 dp left margin supplies that spacing.
            thumbParams.setMargins(margin, margin, 0, margin);
            rootLayout.addView(thumbImageView, thumbParams);

            int dColor = textColor[0];
            if (blockLayout == null) {
                blockLayout = new LinearLayout(context);
            }
            blockLayout.removeAllViews();
            // Switched to vertical here, since a non-type-5 build leaves blockLayout horizontal;
            // distance and time are stacked left-aligned.
            blockLayout.setOrientation(LinearLayout.VERTICAL);
            blockLayout.setGravity(Gravity.LEFT);
            LinearLayout.LayoutParams blockParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal margins are fixed at 7 dp and 7.5 dp, while the top and bottom margins
            // still come from padding[1] and padding[3].
            blockParams.setMargins(DisplayUtils.dpToPx(context, 7), padding[1],
                    DisplayUtils.dpToPx(context, 7.5f), padding[3]);
            rootLayout.addView(blockLayout, blockParams);
            distanceTextView = getDistanceTextView(context, infoArray[0], textSize, dColor);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            blockLayout.addView(distanceTextView, layoutParams);
            timeTextView = getTimeTextView(context, infoArray[1], textSize, dColor);
            LinearLayout.LayoutParams timeLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            // A 1 dp gap separates the time from the distance above it.
            timeLayoutParams.topMargin = DisplayUtils.dpToPx(context, 1);
            blockLayout.addView(timeTextView, timeLayoutParams);
            NinePatchDrawable largeDrawable = BitmapUtil.getNinePatchDrawable(context, largeBg);
            rootLayout.setBackgroundDrawable(largeDrawable);
        }

        return rootLayout;
    }
}
