/*
 * Turns strings marked with brace tags into styled text for a TextView. setSpannedText picks the
 * path. Tagged text containing type= goes to applyStyleSpans, which reads a two-digit style code
 * from each tag and applies strikethrough or a fixed RGB colour. Other tagged text goes to
 * applyColorSpans, which strips the braces and colours each enclosed run. Untagged text is set as
 * it is. lastCloseTagIndex and firstOpenTagIndex find the last '}' and the first '{' in a string.
 */
package com.sdk.address.util;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;
import com.sdk.address.address.confirm.departure.PoiSelectOCEstimateSpanConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PoiSelectTypeSpanUtils {

    //用 '{' 表示标签开始，之后以 '}' 结束
    public static final char TAG_OPEN = '{';
    public static final char TAG_CLOSE = '}';

    public static final int TYPE_DEFAULT = 1; //无样式
    public static final int TYPE_STRIKETHROUGH = 2;//删除线
    public static final int TYPE_COLOR = 4;//字体颜色

    /**
     * Matches '{', any run of characters other than '}', then '}'. Tags therefore cannot nest, and
     * a '{' without a later '}' stays as plain text.
     */
    public static final String TAG_REGEX = "\\{[^}]*\\}";

    /**
     * Half-open span [start, end) of one tag match in the original string, braces included.
     */
    public static class Range {
        public final int start;
        public final int end;

        public Range(int start, int end) {
            this.start = start;
            this.end = end;
        }
    }

    public static CharSequence toHighlightedText(CharSequence string) {
        // Same as applyColorSpans, with the colour parsed from this fixed hex value.
        return applyColorHex(string, "#FC9153");
    }

    /**
     * 内容标红染色
     */
    public static CharSequence applyColorSpans(CharSequence string, int color) {
        // Null or empty input returns an empty String rather than a Spannable.
        if (string == null || TextUtil.isEmpty(string.toString())) {
            return "";
        }
        // 解析出的字段是成对的，且没有嵌套的情况，所以放到Stack中也可以；而且在后面的逻辑中只会先pop后面的Range
        Stack<Range> ranges = new Stack<>();
        Pattern pattern = Pattern.compile(TAG_REGEX);
        Matcher matcher = pattern.matcher(string);
        //去查找是否存在 { 类似的标签
        while (matcher.find()) {
            ranges.push(new Range(matcher.start(), matcher.end()));
        }
        SpannableStringBuilder spanString = new SpannableStringBuilder(string);
        // Ranges are popped last match first, so each deletion only shifts text after the tags
        // still waiting and their stored offsets stay valid. For "a{bc}d" the match is [1,5).
        // Deleting index 1 gives "abc}d"; the '}' now sits at 3 (end - 2) and is deleted, and the
        // colour covers [1,3), which is "bc".
        while (ranges.size() > 0) {
            Range range = ranges.pop();
            //删除字符 {
            spanString.delete(range.start, range.start + 1);
            //删除字符 }
            spanString.delete(range.end - 2, range.end - 1);
            spanString.setSpan(new ForegroundColorSpan(color), range.start, range.end - 2, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return spanString;
    }


    public static CharSequence applyColorHex(CharSequence string, String hex) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        return applyColorSpans(string, Color.parseColor(hex));
    }

    /**
     * 设置删除线/字体颜色
     *
     * @param target
     * @param text
     */
    public static void applyStyleSpans(TextView target, String text) {
        // Splits text into segments stored as PoiSelectOCEstimateSpanConfig, with startIndex
        // holding the style code (-1 for untagged text). It then joins the segments and records
        // each one's start offset in endIndex and its end offset in color.
        List<PoiSelectOCEstimateSpanConfig> textSpanConfigList = new ArrayList<PoiSelectOCEstimateSpanConfig>(); // 存放每段文字

        //1：无样式；2：删除线；4：绿色字体
        int firstStartTagPos = 0;
        int firstCloseTagPos = 0;
        int length = text.length();

        for (int i = 0; i < length; i++) {
            char c = text.charAt(i);
            if (c == TAG_OPEN) {
                PoiSelectOCEstimateSpanConfig textConfig = new PoiSelectOCEstimateSpanConfig();
                // Untagged text runs from just after the previous '}' (or from 0 when none has
                // been seen) up to this '{', and may be empty.
                textConfig.text = text.substring(firstCloseTagPos == 0 ? 0 : firstCloseTagPos + 1, i);
                textConfig.startIndex = -1;// 没带标签的文字startIndex设为-1
                textSpanConfigList.add(textConfig);
                firstStartTagPos = i;
            } else if (c == TAG_CLOSE) {
                PoiSelectOCEstimateSpanConfig textConfig = new PoiSelectOCEstimateSpanConfig();
                // Offsets inside a tag are counted from '{'. The characters at 6 and 7 are the
                // style code, and the text starts at 9. For "{type=02,xyz}" the code "02" parses
                // to 2 (strikethrough) and the text is "xyz". Non-digit code characters make
                // parseInt throw NumberFormatException.
                int typePos = 9; //标签内的文字从 '{' 后第9位开始，第6、7位是类型
                textConfig.text = text.substring(firstStartTagPos + typePos, i);
                CharSequence spanningType = text.subSequence(firstStartTagPos, i).subSequence(6, 8);
                textConfig.startIndex = Integer.parseInt(spanningType.toString());
                textSpanConfigList.add(textConfig);
                firstCloseTagPos = i;
            }


            // 末尾不是"}"时，把最后一段不带标签的文字也加进去
            if (i == text.length() - 1 && c != TAG_CLOSE) {
                PoiSelectOCEstimateSpanConfig textConfig = new PoiSelectOCEstimateSpanConfig();
                textConfig.text = text.substring(firstCloseTagPos == 0 ? 0 : firstCloseTagPos + 1, text.length());
                textConfig.startIndex = -1;
                textSpanConfigList.add(textConfig);
            }
        }

        StringBuffer resultText = new StringBuffer();
        int size = textSpanConfigList.size();
        for (int i = 0; i < size; i++) {
            PoiSelectOCEstimateSpanConfig textConfig = textSpanConfigList.get(i);
            resultText.append(textConfig.text);
            // A segment's start offset is its initial endIndex plus the lengths of all earlier
            // segments. Its end offset, kept in color, is that start plus its own length. For
            // "ab{type=04,xyz}" the segments are "ab" and "xyz", so "xyz" spans 2 to 5 in "abxyz".
            for (int index = 0; index < i; index++) {
                textConfig.endIndex = textConfig.endIndex + textSpanConfigList.get(index).text.length();
            }
            textConfig.color = textConfig.endIndex + textConfig.text.length();
        }
        SpannableString spanText = new SpannableString(resultText);

        int realsize = textSpanConfigList.size();
        for (int j = 0; j < realsize; j++) {
            PoiSelectOCEstimateSpanConfig textConfig = textSpanConfigList.get(j);
            // Codes other than 2 and 4, including -1 and 1, leave the segment unstyled.
            switch (textConfig.startIndex) {
                case TYPE_STRIKETHROUGH:
                    spanText.setSpan(new StrikethroughSpan(), textConfig.endIndex, textConfig.color, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                case TYPE_COLOR:
                    spanText.setSpan(new ForegroundColorSpan(Color.rgb(118, 184, 164)), textConfig.endIndex, textConfig.color, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    break;
                default:
                    break;
            }
        }
        target.setText(spanText);
    }

    /**
     * 如果含有{、}，则为带标签的文本
     * @param text
     * @return
     */
    public static boolean hasTypeTags(String text) {
        // Only checks that both characters occur somewhere, not their order or pairing.
        return text.contains("{") && text.contains("}");
    }

    /**
     * 如果含有type=，则为带样式类型的标签
     * @param text
     * @return
     */
    public static boolean hasTypeAttribute(String text) {
        return text.contains("type=");
    }

    /**
     * 按标签设置文本样式
     * @param target
     * @param text
     * @param color
     */
    public static void setSpannedText(TextView target, String text, int color) {
        //含有 { 和 } 时按标签处理
        if (hasTypeTags(text)) {
            //1 带有type= 的样式标签
            if (hasTypeAttribute(text)) {
                applyStyleSpans(target, text);
            } else {
                //2 做染色处理，color为-1时使用默认颜色
                if (color == -1) {
                    target.setText(toHighlightedText(text));
                } else {
                    target.setText(applyColorSpans(text, color));
                }
            }
        } else {
            //3 不含有标签，则直接设置文本
            target.setText(text);
        }
    }

    /**
     * Scans from the end down to index 1 and returns the last '}' position. If none is found it
     * returns length - 1, the same value as a '}' in the last place. An empty string gives -1, and
     * index 0 is never tested.
     */
    public static int lastCloseTagIndex(String result) {
        int length = result.length();
        int lastCloseTagPos = length - 1;
        for (int i = length - 1; i > 0; i--) {
            char c = result.charAt(i);
            if (c == PoiSelectTypeSpanUtils.TAG_CLOSE) {
                return i;
            }
        }
        return lastCloseTagPos;
    }

    /**
     * Returns the first '{' position, or 0 when there is none, which is the same value as a '{' at
     * the start.
     */
    public static int firstOpenTagIndex(String result) {
        int length = result.length();
        int firstOpenTagPos = 0;
        for (int i = 0; i < length; i++) {
            char c = result.charAt(i);
            if (c == TAG_OPEN) {
                firstOpenTagPos = i;
                return i;
            }
        }
        return firstOpenTagPos;
    }
}
