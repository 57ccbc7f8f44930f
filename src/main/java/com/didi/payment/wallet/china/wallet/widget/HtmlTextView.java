/*
 * Renders HTML into the text view and turns the style color and pixel font size of span tags into
 * Android spans. setHtmlText renames span tags to xspan, sets tagName to match, and passes the
 * text to Html.fromHtml in pieces that each begin at such a tag. Html does not know xspan, so it
 * hands the tag to tagHandler. The handler stores the element's attributes when the tag opens and
 * applies its style when it closes, using one attributes map that every call shares and that is
 * never cleared.
 */
package com.didi.payment.wallet.china.wallet.widget;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.didi.sdk.util.TextUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.XMLReader;

public class HtmlTextView extends TextView {

    public static final String SPAN_TAG = "span";
    public static final String XSPAN_TAG = "xspan";
    public String tagName = SPAN_TAG;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Html.TagHandler tagHandler = new Html.TagHandler() {
        private final HashMap<String, String> attributes = new HashMap<String, String>();

        // Reads the attributes of the current element from the parser's internal fields
        public final void readAttributes(XMLReader reader) {
            try {
                Field elementField = reader.getClass().getDeclaredField("theNewElement");
                elementField.setAccessible(true);
                Object element = elementField.get(reader);

                Field attsField = element.getClass().getDeclaredField("theAtts");
                attsField.setAccessible(true);
                Object atts = attsField.get(element);

                Field dataField = atts.getClass().getDeclaredField("data");
                dataField.setAccessible(true);
                String[] data = (String[]) dataField.get(atts);

                Field lengthField = atts.getClass().getDeclaredField("length");
                lengthField.setAccessible(true);
                int len = (Integer) lengthField.get(atts);
                for (int i = 0; i < len; i++) {
                    // The array holds five slots per attribute: slot 1 is used as the key and slot
                    // 4 as the value, so style="color:#21aeff" stores style mapped to
                    // color:#21aeff. Keys from earlier tags are overwritten, not removed.
                    attributes.put(data[i * 5 + 1], data[i * 5 + 4]);
                }
            } catch (Exception e) {}
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {
            try {
                if (tag.equalsIgnoreCase(tagName) && opening) {
                    readAttributes(reader);
                }
                if (tag.equalsIgnoreCase(tagName) && !opening) {
                    String fontSize = "";
                    String color = "";

                    String style = attributes.get("style");
                    if (style != null) {
                        // Whitespace is stripped before splitting, so "color: #21aeff; font-size:
                        // 24px" gives color "#21aeff" and fontSize "24px". A matched property with
                        // no colon throws on ss[1], and the outer catch then skips both spans for
                        // this tag.
                        String str = style.replaceAll("\\s*", "");
                        //color:#21aeff;font-size:24px;
                        String[] strs = str.split(";");
                        for (int i = 0; i < strs.length; i++) {
                            String[] ss = strs[i].split(":");
                            if ("font-size".equalsIgnoreCase(ss[0])) {
                                fontSize = ss[1];
                            }

                            if ("color".equalsIgnoreCase(ss[0])) {
                                color = ss[1];
                            }
                        }

                        if (!TextUtil.isEmpty(color) && color.length() > 2) {
                            // The leading character is replaced by an opaque alpha byte, so
                            // "#21aeff" becomes "ff21aeff". It is parsed as a long because it is
                            // above int range, then cast to the ARGB int 0xff21aeff.
                            color = "ff" + color.substring(1);
                            // The span runs from 0 to the end of output. Because setHtmlText
                            // parses each tag in its own piece, output holds only that piece, so
                            // the color covers the piece from its start up to the closing tag.
                            output.setSpan(new ForegroundColorSpan((int) Long.parseLong(color, 16)), 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                        if (!TextUtils.isEmpty(fontSize) && fontSize.length() > 2) {
                            // The two unit characters are dropped and the number is halved as dip,
                            // so "24px" gives 24 and then a 12 dip size.
                            int fontSizeInt = Integer.parseInt(fontSize.substring(0, fontSize.length() - 2));
                            output.setSpan(new AbsoluteSizeSpan(fontSizeInt / 2, true), 0, output.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    public void setHtmlText(String htmlText) {
        if (TextUtils.isEmpty(htmlText)) {
            setText("");
            return;
        }
        // This renames only opening and closing span tags, leaving text and attribute values alone.
        htmlText = htmlText.replace("<" + SPAN_TAG, "<" + XSPAN_TAG).replace("</" + SPAN_TAG, "</" + XSPAN_TAG);
        tagName = XSPAN_TAG;

        List<Integer> tagIndices = new ArrayList<>();
        int index = -1;
        do {
            // Each search starts one past the last hit, and "</xspan" does not match "<xspan", so
            // only opening tags are recorded. For "a<xspan>b</xspan>c<xspan>d</xspan>" the list is
            // 1, 18, then the text length.
            index = htmlText.indexOf("<" + tagName, index + 1);
            if (index >= 0) {
                tagIndices.add(index);
            } else {
                tagIndices.add(htmlText.length());//add last position
            }
        } while (index >= 0);

        if (tagIndices.size() > 1) {
            setText("");
            append(Html.fromHtml(htmlText.substring(0, tagIndices.get(0)), null, tagHandler));
            for (int i = 0; i < tagIndices.size(); i++) {
                if (i < tagIndices.size() - 1) {
                    // Each chunk runs from one tag start to the next; text before the first tag
                    // is appended separately above.
                    append(Html.fromHtml(htmlText.substring(tagIndices.get(i), tagIndices.get(i + 1)), null, tagHandler));
                }
            }
        } else {
            setText(Html.fromHtml(htmlText, null, tagHandler));
        }
    }
}
