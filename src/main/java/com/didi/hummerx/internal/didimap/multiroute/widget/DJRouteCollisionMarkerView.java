/*
 * Fills a route-collision marker bubble from `addRouteDescription`, which sets the background and
 * then picks one of two layouts. If the detail text is empty, only the label shows. Otherwise the
 * detail text shows, and each `{...}` segment loses its braces and is drawn bold; the label,
 * divider and appointed-detail line each show only when their text is present. Every constructor
 * runs `init` before anything else, so the child view fields are looked up once and shared by all
 * later calls. `isLargeFont` picks 12 sp or 10 sp text.
 */
package com.didi.hummerx.internal.didimap.multiroute.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.util.CollectionUtil;
import com.didi.hummerx.internal.didimap.R;
import com.didi.hummerx.internal.didimap.multiroute.utils.DJUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DJRouteCollisionMarkerView extends FrameLayout {

    private TextView mRouteDescriptionView;
    private TextView mRouteLabel;
    private View mRouteDividerView;
    private TextView mRouteAppointedDetail;
    private ViewGroup mRouteContentLayout;
    /**
     * Matches a brace pair with no closing brace inside it; group 1 is the text between the
     * braces, which may be empty.
     */
    private final Pattern regularPattern = Pattern.compile("\\{([^}]*)\\}");

    public DJRouteCollisionMarkerView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public DJRouteCollisionMarkerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DJRouteCollisionMarkerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view and caches the child views by id, so
     * `addRouteDescription` can reuse them on every call.
     */
    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.dj_route_collision_marker, this);
        mRouteDividerView = findViewById(R.id.route_divider_view);
        mRouteLabel = findViewById(R.id.route_text_label);
        mRouteDescriptionView = findViewById(R.id.route_description_text);
        mRouteContentLayout = findViewById(R.id.route_content_layout);
        mRouteAppointedDetail = findViewById(R.id.route_appointed_detail);

    }

    /**
     * `description` is a drawable resource applied as the whole bubble's background, whichever
     * branch runs.
     */
    public void addRouteDescription(@DrawableRes int description, String label, String detail, String appointDtail, boolean isLargeFont){
        setBackgroundResource(description);
        //  内容是否为空
        if(TextUtils.isEmpty(detail)) {
            // Label-only mode hides the description, divider and appointed detail, then returns
            // early, so none of the later margin or visibility settings run.
            mRouteLabel.setText(label);
            mRouteLabel.setVisibility(VISIBLE);
            mRouteDividerView.setVisibility(GONE);
            mRouteDescriptionView.setVisibility(GONE);
            mRouteContentLayout.setVisibility(VISIBLE);
            mRouteAppointedDetail.setVisibility(GONE);
            if (isLargeFont) {
                mRouteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            } else {
                mRouteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            }
            return;
        }
        //  正则
        Matcher m = regularPattern.matcher(detail);
        List<StyleAttribute> styles = new ArrayList<StyleAttribute>();
        StringBuffer str = new StringBuffer(detail);
        int index = 0;
        while (m.find()) {
            StyleAttribute style = new StyleAttribute();
            style.content = m.group(1);
            style.type = 1;
            style.color = "#FFFFFFFF";
            // Example: "a{bc}d{e}" first matches 1..5, and index is 0. The buffer becomes
            // "abcd{e}", index becomes 2 and the bold range is [1,3). The second match at 6..9
            // becomes 4..7, giving "abcde" and the bold range [4,5).
            style.start = m.start() - index;
            style.end = m.end() - index;
            str.replace(style.start, style.end, style.content);
            // An empty "{}" is still removed from the text but gets no bold range; index still
            // advances past its two braces.
            if (TextUtils.isEmpty(style.content)) {
                index += style.end - style.start;
                continue;
            }
            // A non-empty match removes exactly its two braces, and `end` is moved back so the
            // span covers only the kept text.
            index += (style.end - style.start) - style.content.length();
            style.end = style.start + style.content.length();
            styles.add(style);
        }
        mRouteDescriptionView.setVisibility(VISIBLE);
        // No bold ranges means there were no braces or only empty `{}` pairs, so the plain edited
        // text is set without spans.
        if (CollectionUtil.isCollectionEmpty(styles)) {
            mRouteDescriptionView.setText(str);

        } else {
            SpannableString ss = new SpannableString(str);
            for (StyleAttribute s: styles) {
                StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                // `SPAN_INCLUSIVE_EXCLUSIVE` spans from the first bold character up to, but not
                // including, `end`.
                ss.setSpan(boldSpan, s.start, s.end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            mRouteDescriptionView.setText(ss);
        }
        if (isLargeFont) {
            mRouteDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            mRouteDescriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // Without a label the description has no left margin. With one, it sits 6 dp after the
        // divider. `setLayoutParams` is called in both branches so the margin change takes effect.
        if (TextUtils.isEmpty(label)) {
            mRouteLabel.setVisibility(GONE);
            mRouteDividerView.setVisibility(GONE);
            ViewGroup.LayoutParams params = mRouteDescriptionView.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).leftMargin = DJUtils.dip2px(getContext(), 0);
            }
            mRouteDescriptionView.setLayoutParams(params);
        } else {
            mRouteDividerView.setVisibility(VISIBLE);
            mRouteLabel.setVisibility(VISIBLE);
            ViewGroup.LayoutParams params = mRouteDescriptionView.getLayoutParams();
            if (params instanceof LinearLayout.LayoutParams) {
                ((LinearLayout.LayoutParams) params).leftMargin = DJUtils.dip2px(getContext(), 6);
            }
            mRouteDescriptionView.setLayoutParams(params);
            mRouteLabel.setText(label);
        }
        // The appointed detail is cleared as well as hidden, so a reused view does not keep text
        // from an earlier call.
        if (TextUtils.isEmpty(appointDtail)) {
            mRouteAppointedDetail.setText("");
            mRouteAppointedDetail.setVisibility(GONE);
        } else {
            mRouteAppointedDetail.setText(appointDtail);
            mRouteAppointedDetail.setVisibility(VISIBLE);
        }
        // The label size is set even when the label is hidden, so it is already right if a later
        // call shows it.
        if (isLargeFont) {
            mRouteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        } else {
            mRouteLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
    }

    /**
     * Holds one bold range found in the detail text; the private constructor means only this view
     * creates instances.
     */
    public class StyleAttribute {
        int type;
        int start;  //起始位置
        int end;  //终点位置
        String color;   //颜色
        String content; //内容

        private StyleAttribute() {
        }
    }

}
