/*
 * Fits a label into at most two lines, each seven font-size widths wide at 13 dp text. The break
 * falls before the character that overflows the first line, and the text is cut with an ellipsis
 * when the second line would overflow.
 */
package com.didi.hawiinav.guide;

import android.content.Context;
import android.graphics.Paint;

final class TwoLineStrategy {
    public final int maxLineWidth;
    public final Paint paint = new Paint();
    public final int ellipsisWidth;

    public TwoLineStrategy(Context context) {
        paint.setStyle(Paint.Style.FILL);
        final float density = context.getResources().getDisplayMetrics().density;
        int fontSizePx = (int) (13 * density);
        paint.setTextSize(13 * density);
        maxLineWidth = fontSizePx * 7;
        ellipsisWidth = (int) paint.measureText("...");
    }

    public String wrapText(String text) {
        char[] chars = text.toCharArray();
        StringBuilder result = new StringBuilder();
        final String enter = "\n";
        boolean isWrapped = false;
        int width = 0;
        for (char c : chars) {
            int cWidth = (int) paint.measureText(String.valueOf(c));
            width += cWidth;
            // With density 2 the font size is 26 px and a line is 182 px, so once the running
            // width passes 364 minus the ellipsis width the text is cut; the overflowing character
            // is not appended.
            if (width > maxLineWidth * 2 - ellipsisWidth) {
                result.append("...");
                break;
            } else if (width > maxLineWidth && !isWrapped) {
                result.append(enter);
                isWrapped = true;
            }
            result.append(c);
        }
        return result.toString();
    }
}
