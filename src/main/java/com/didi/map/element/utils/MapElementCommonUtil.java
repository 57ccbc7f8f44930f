/*
 * Static Android UI helpers for map elements: dp and px conversion, launching a web page Activity
 * from a View, a display size check, bitmap scaling, and price text markup. The text path starts
 * at applySpan, which looks for brace tags. Plain {..} tags have their braces stripped and their
 * content coloured through highlight, which records regex matches as Range objects. When the text
 * contains type=, setTypeLabelSpan instead parses {type=NN text} tags into
 * MapElementOCEstimateSpanConfig segments and styles each by its code. The methods share only the
 * tag characters, type codes and regex constant.
 */
package com.didi.map.element.utils;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.didi.sdk.util.TextUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapElementCommonUtil {

    /**
     * Type codes read from the two digits after type=. Only TYPE_MIDDLELINE and TYPE_GREEN get a
     * span in setTypeLabelSpan; any other code is shown unstyled.
     */
    private static final int TYPE_LARGE = 1;
    private static final int TYPE_MIDDLELINE = 2;
    private static final int TYPE_GREEN = 4;

    /**
     * Matches one brace tag containing no '}', so each tag ends at the first closing brace.
     */
    private static final String regularExpression = "\\{[^}]*\\}";
    public static final char TAG_BRACKS_START = '{';
    public static final char TAG_BRACKS_END = '}';

    /**
     * Adding 0.5 before the int cast rounds positive values to nearest: 10dp at density 2.75 gives
     * 27.5 + 0.5 = 28px.
     */
    public static int dip2px(Context context, float dipValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5F);
    }

    /**
     * The cast truncates instead of rounding, so 28px at density 2.75 gives 10.18, returned as 10.
     */
    public static int px2dip(Context context, float pxValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale);
    }

    public static void startWebActivity(@Nullable View view, @Nullable String url) {
        // Nothing happens for a null view, an empty url, or a view whose context chain holds no
        // Activity.
        if (view != null && !TextUtil.isEmpty(url)) {
            Activity activity = getActivityFromView(view);
            if (activity != null) {
                // Exceptions from parsing the url or starting the Activity are caught and dropped,
                // so the caller gets no signal when no page opens.
                try {
                    final Uri uri = Uri.parse(url);
                    Intent intent = getWebActivityIntent(uri, activity);
                    activity.startActivity(intent);
                } catch (Exception e) {
                }
            }
        }
    }

    public static Intent getWebActivityIntent(Uri uriFromCfg, Context context) {
        Intent intention = new Intent("didi.passenger.intent.action.WebActivity");
        intention.putExtra("url", uriFromCfg.toString());
        if (null != context) {
            // setPackage limits the Intent to the package WsgSecInfo reports for this app. With a
            // null context, the Intent stays implicit and resolves by action alone.
            intention.setPackage(WsgSecInfo.getPackageName(context.getApplicationContext()));
        }
        return intention;
    }

    public static Activity getActivityFromView(View view) {
        if (null != view) {
            // A view may hold a wrapped context, so this unwraps getBaseContext step by step. It
            // stops at the first Activity, or returns null once the chain leaves ContextWrapper.
            for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper)context).getBaseContext()) {
                if (context instanceof Activity) {
                    return (Activity)context;
                }
            }
        }
        return null;
    }

    /**
     * estimatePriceString must be non-null, because hasBracks calls contains on it. Text lacking
     * either brace is set unchanged.
     */
    public static void applySpan(TextView textView, String estimatePriceString, int color) {
        if (hasBracks(estimatePriceString)) {
            if (hasTypeLable(estimatePriceString)) {
                setTypeLabelSpan(textView,estimatePriceString);
            } else if (color == -1) {
                textView.setText(highlight(estimatePriceString));
            } else {
                textView.setText(highlight(estimatePriceString, color));
            }
        } else {
            textView.setText(estimatePriceString);
        }
    }

    public static boolean hasBracks(String estimatePriceString) {
        // Only checks that both characters occur somewhere, not that they pair up or appear in
        // order.
        return estimatePriceString.contains(TAG_BRACKS_START+"")
                && estimatePriceString.contains(TAG_BRACKS_END+"");
    }

    private static boolean hasTypeLable(String estimatePriceString) {
        // Any occurrence of type= sends the whole string to setTypeLabelSpan instead of highlight.
        return estimatePriceString.contains("type=");
    }
    /**
     * 高亮字体
     */
    public static CharSequence highlight(CharSequence txt) {
        return highlight(txt, "#FC9153");
    }

    /**
     * 高亮字体
     */
    public static CharSequence highlight(CharSequence txt, String hexColor) {
        // Color.parseColor throws IllegalArgumentException for an unrecognised colour string.
        return highlight(txt, Color.parseColor(hexColor));
    }

    /**
     * 高亮字体
     */
    public static CharSequence highlight(CharSequence txt, int color) {
        // Null or empty input returns an empty string, not null.
        if (txt == null || TextUtil.isEmpty(txt.toString())) return "";
        // 通过 regularExpression 找出 {} 标签的位置，去除标签并设置高亮颜色
        Stack<Range> ranges = new Stack<>();
        Pattern pattern = Pattern.compile(regularExpression);
        Matcher matcher = pattern.matcher(txt);
        // Matches are pushed in order and popped last first, so deleting the braces of a later tag
        // never shifts the offsets of an earlier one.
        while (matcher.find()) {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder highlightText = new SpannableStringBuilder(txt);
        while (ranges.size() > 0) {
            Range range = ranges.pop();
            // For example, in "Fare {12} now" the match spans 5 to 9. Deleting '{' moves '}' from
            // 8 to 7, which is end - 2. After that deletion, "12" sits at 5 to 7 and gets the
            // colour.
            highlightText.delete(range.start, range.start + 1);
            highlightText.delete(range.end - 2, range.end - 1);
            // INCLUSIVE_INCLUSIVE makes text later inserted at either edge of the span take the
            // colour too.
            highlightText.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return highlightText;
    }

    /**
     * 解析 {type=NN 文本} 形式的标签，去除标签后按类型设置删除线或绿色字体
     */
            private static void setTypeLabelSpan(TextView textView, String txt) {
                // The first pass splits txt into segments. Text before each '{' and after the last
                // '}' becomes a plain segment of type -1, and each tag becomes a typed segment. A
                // tag must be '{', type=, two digits and one separator before its text, because
                // the text starts 9 characters after '{' and the digits sit at offsets 6 and 7.
                List<MapElementOCEstimateSpanConfig> mapElementOCEstimateSpanConfigs = new ArrayList<>();
                // tmpIndex holds the index of the last '}' seen. Zero means none yet, so the next
                // plain segment starts at 0 rather than one past a brace.
                int tmpIndex = 0 ;
                int beginIndex = 0;
                for (int i = 0 ,size = txt.length(); i < size; i++) {
                    char lastTag = txt.charAt(i);
                    if (lastTag == TAG_BRACKS_START ) {
                        MapElementOCEstimateSpanConfig mapElementOCEstimateSpanConfig = new MapElementOCEstimateSpanConfig();
                        // A '{' at index 0 yields an empty plain segment, which adds no characters
                        // and no span.
                        beginIndex = tmpIndex == 0 ? 0 : tmpIndex + 1;
                        mapElementOCEstimateSpanConfig.text = txt.substring(beginIndex, i);
                        mapElementOCEstimateSpanConfig.type = -1;
                        mapElementOCEstimateSpanConfigs.add(mapElementOCEstimateSpanConfig);
                        beginIndex = i;
                    } else if (lastTag == TAG_BRACKS_END) {
                        MapElementOCEstimateSpanConfig mapElementOCEstimateSpanConfig = new MapElementOCEstimateSpanConfig();
                        // For example, in "30 {type=02 45} off", '{' is at 3 and '}' at 14. The
                        // text is substring(12, 14) = "45", and the digits "02" parse to 2.
                        mapElementOCEstimateSpanConfig.text = txt.substring(beginIndex + 9, i);
                        CharSequence bracketsTag = txt.subSequence(beginIndex, i).subSequence(6, 8);
                        mapElementOCEstimateSpanConfig.type = Integer.parseInt(bracketsTag.toString());
                        mapElementOCEstimateSpanConfigs.add(mapElementOCEstimateSpanConfig);
                        tmpIndex = i;
                    }

                    // Text after the final '}' is collected only at the last character, and only
                    // when the string does not end with '}'. In the example, " off" becomes a
                    // plain segment.
                    if (i == (txt.length() -1) && lastTag != TAG_BRACKS_END) {
                        MapElementOCEstimateSpanConfig mapElementOCEstimateSpanConfig = new MapElementOCEstimateSpanConfig();
                        beginIndex = tmpIndex == 0 ? 0 : tmpIndex + 1;
                        mapElementOCEstimateSpanConfig.text = txt.substring(beginIndex, txt.length());
                        mapElementOCEstimateSpanConfig.type = -1;
                        mapElementOCEstimateSpanConfigs.add(mapElementOCEstimateSpanConfig);
                    }
                }

                // The second pass joins the segment texts. Each segment's start is the sum of
                // earlier segment lengths, added to the 0 of a fresh segment. The example gives
                // "30 45 off" with "45" at 3 to 5.
                StringBuffer str = new StringBuffer();
                for (int i = 0, size = mapElementOCEstimateSpanConfigs.size(); i < size; i++) {
                    MapElementOCEstimateSpanConfig mapElementOCEstimateSpanConfig = mapElementOCEstimateSpanConfigs.get(i);
                    str.append(mapElementOCEstimateSpanConfig.text);
                    for (int j = 0; j < i; j++) {
                        mapElementOCEstimateSpanConfig.start = mapElementOCEstimateSpanConfig.start + mapElementOCEstimateSpanConfigs.get(j).text.length();
                    }
                    mapElementOCEstimateSpanConfig.end = mapElementOCEstimateSpanConfig.start + mapElementOCEstimateSpanConfig.text.length();
                }

                SpannableString spannable = new SpannableString(str);

                for (int i = 0, size = mapElementOCEstimateSpanConfigs.size(); i < size; i++) {
                    MapElementOCEstimateSpanConfig mapElementOCEstimateSpanConfig = mapElementOCEstimateSpanConfigs.get(i);
                    // Code 4 gets green text and code 2 a strikethrough; -1 and any other code add
                    // no span.
                    switch (mapElementOCEstimateSpanConfig.type) {
                        case TYPE_GREEN:
                            // INCLUSIVE_EXCLUSIVE extends the style to text inserted at a
                            // segment's start but not at its end.
                            spannable.setSpan(new ForegroundColorSpan(Color.rgb(41, 179, 149)), mapElementOCEstimateSpanConfig.start, mapElementOCEstimateSpanConfig.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            break;
                        case TYPE_MIDDLELINE:
                            spannable.setSpan(new StrikethroughSpan(), mapElementOCEstimateSpanConfig.start, mapElementOCEstimateSpanConfig.end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                            break;
                    }
                }

                textView.setText(spannable);
            }


            /**
             * One regex match from highlight, with start inclusive and end exclusive. Both index
             * the text before any brace is removed.
             */
            public static class Range {
                public Range(int start, int end) {
                    this.start = start;
                    this.end = end;
                }

                public final int start;
                public final int end;
            }

            /**
             * 判断是使否支持3倍图
             */
            public static boolean isUseResolution3xUrl(Context context) {
                // A null context gives false instead of looking up the window service.
                if (context == null) {
                    return false;
                }
                WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                manager.getDefaultDisplay().getMetrics(dm);
                boolean isUse3xUrl = false;
                // Both current display sizes must strictly exceed the limits. For example, 1080 by
                // 1920 passes, while 720 by 1280 fails on width.
                if (dm.heightPixels > 1000 && dm.widthPixels > 750) {
                    isUse3xUrl = true;
                }
                return isUse3xUrl;
            }

            /**
             * 图片按比例大小压缩方法
             *
             * @param image 原图片
             * @return 新图片
             */
            public static Bitmap zoomImage(Bitmap image, double newWidth, double newHeight) {

                // 获取原图宽高
                float width = image.getWidth();
                float height = image.getHeight();

                // 缩放比例
                Matrix matrix = new Matrix();
                // The scale factors are target over source for each axis, so the aspect ratio is
                // kept only when the targets share it. For example, 200 by 100 scaled to 100 by
                // 100 gives 0.5 horizontally and 1.0 vertically.
                matrix.postScale((float) newWidth / width, (float) newHeight / height);

                // 缩放后的图片
                return Bitmap.createBitmap(image, 0, 0, (int) width, (int) height, matrix, true);
            }
        }
