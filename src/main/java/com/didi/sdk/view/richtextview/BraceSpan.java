package com.didi.sdk.view.richtextview;

import java.util.ArrayList;

/**
 * Reads text whose highlighted parts stand in braces, as "pay {10} yuan".
 */
public class BraceSpan {

    /**
     * Adds to spans (a new list when null) first the whole text without its braces, then one span
     * for each braced part, in that text. A text without a closed pair of braces adds nothing; a
     * brace that opens no pair, or closes none, stays in the text.
     */
    public ArrayList<Span> getSpans(String text, ArrayList<Span> spans) {
        ArrayList<Span> result = spans == null ? new ArrayList<Span>() : spans;
        StringBuilder source = new StringBuilder();
        ArrayList<int[]> ranges = new ArrayList<int[]>();
        int open = -1;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '{' && open < 0 && text.indexOf('}', i + 1) > 0) {
                open = source.length();
            } else if (c == '}' && open >= 0) {
                ranges.add(new int[]{open, source.length()});
                open = -1;
            } else {
                source.append(c);
            }
        }
        if (ranges.isEmpty()) {
            return result;
        }
        String stripped = source.toString();
        result.add(new Span(stripped, 0, stripped.length()));
        for (int[] range : ranges) {
            result.add(new Span(stripped, range[0], range[1]));
        }
        return result;
    }
}
