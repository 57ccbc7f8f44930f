/*
 * Shows up to six sub-places of an address as a grid of three rows with two cells each, filling
 * cells in order from a list of RpcPoi. The constructor reads the showSubPoiView attribute and
 * then calls initView, which inflates the layout and caches the six cells and two lower rows.
 * bindPois writes name, selected-tag and tag views into each used cell, hides the unused ones and
 * collapses rows that have no items. A tap on a cell goes to the listener set through
 * setOnItemClickLister. The bound list is kept in a SavedState so that restoring the view binds it
 * again.
 */
package com.sdk.address.address.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;

import java.util.ArrayList;

public class SubPoiView extends LinearLayout {

    public final int count = 2;

    /**
     * Read from the showSubPoiView XML attribute, defaulting to true; when false, bindTagViews
     * hides both tag views in every cell.
     */
    public boolean showSubPoiView;
    /**
     * Middle and bottom row containers; bindPois hides them as a whole when no item reaches them.
     */
    public ViewGroup middleRow;
    public ViewGroup bottomRow;

    public RelativeLayout topLeftLayout;
    public RelativeLayout topRightLayout;

    public RelativeLayout middleLeftLayout;
    public RelativeLayout middleRightLayout;

    public RelativeLayout bottomLeftLayout;
    public RelativeLayout bottomRightLayout;

    /**
     * Last list given to bindPois, kept even when it is null or empty, so onSaveInstanceState
     * saves whatever was bound last.
     */
    public ArrayList<RpcPoi> pois;

    public SubPoiView(Context context) {
        this(context, null);
    }

    public SubPoiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The TypedArray is recycled right after the one flag is read, before initView runs, since
        // nothing else needs it.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SubPoiView);
        showSubPoiView = a.getBoolean(R.styleable.SubPoiView_showSubPoiView, true);
        a.recycle();
        initView(context);
    }

    public void bindPois(ArrayList<RpcPoi> pois) {
        this.pois = pois;
        // A null or empty list hides the whole widget and returns before any cell is touched, so
        // cells keep their earlier contents.
        if(pois == null || pois.size() == 0){
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        // Six cells laid out in three rows of two
        final ArrayList<RelativeLayout> layouts = new ArrayList<>();
        layouts.add(topLeftLayout);
        layouts.add(topRightLayout);

        layouts.add(middleLeftLayout);
        layouts.add(middleRightLayout);

        layouts.add(bottomLeftLayout);
        layouts.add(bottomRightLayout);
        // Only the first limit (six) items are shown; any further items in the list are ignored.
        int limit = layouts.size();
        int max = pois.size();
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        for (int i = 0; i < limit; i++) {
            final RelativeLayout rl = layouts.get(i);
            // A cell is filled only when its index is within the list. For example, with three
            // items the two top cells and the middle-left cell are filled, and the middle-right
            // cell falls to the else branch.
            if (i <= max - 1) {
                RpcPoi poi = pois.get(i);
                bindTagViews(rl, poi);

                TextView content = (TextView) rl.findViewById(R.id.sub_item_content);
                TextView tagContent = (TextView) rl.findViewById(R.id.sub_item_tag_content);
                // The one builder is reused for every cell, so both text and spans are cleared
                // before each cell's tag is built.
                ssb.clear();
                ssb.clearSpans();
                if (poi != null) {
                    // showName takes precedence over base_info.displayname; if neither is set, the
                    // content text from an earlier binding stays as it was.
                    if(poi.extend_info != null && !TextUtils.isEmpty(poi.extend_info.showName)){
                        content.setText(poi.extend_info.showName);
                    }else if (poi.hasBaseInfo() && !TextUtils.isEmpty(poi.base_info.displayname)) {
                        content.setText(poi.base_info.displayname);
                    }
                    int color;
                    // Only the first selected tag is shown, as 10dip text in contentColor, or in
                    // the resource color when contentColor is empty or fails to parse.
                    if (poi.hasBaseInfo() && !CollectionUtil.isEmpty(poi.base_info.poi_tag_select)
                            && poi.base_info.poi_tag_select.get(0) != null) {
                        ssb.append(poi.base_info.poi_tag_select.get(0).name);
                        // The size and color spans cover the whole builder, from 0 to its current
                        // length.
                        ssb.setSpan(new AbsoluteSizeSpan(UiUtils.dip2px(tagContent.getContext(), 10f)), 0, ssb.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        color = getResources().getColor(R.color.poi_select_sub_poi_text_color);
                        if (!TextUtils.isEmpty(poi.base_info.poi_tag_select.get(0).contentColor)) {
                            try {
                                color = Color.parseColor(poi.base_info.poi_tag_select.get(0).contentColor);
                            } catch (Exception e) {
                                color = getResources().getColor(R.color.poi_select_sub_poi_text_color);
                                PoiBaseBamaiLog.info("subpoiView", "new IllegalArgumentException(Unknown colo)");
                            }
                        }
                        ssb.setSpan(new ForegroundColorSpan(color), 0, ssb.length(),
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                        tagContent.setText(ssb);
                        // An empty tag name leaves the builder empty, so the tag view is hidden
                        // instead of taking up space.
                        if (ssb.length() > 0) {
                            tagContent.setVisibility(VISIBLE);
                        } else {
                            tagContent.setVisibility(GONE);
                        }
                    } else {
                        tagContent.setText("");
                        tagContent.setVisibility(GONE);
                    }

                    tagContent.requestLayout();
                    content.requestLayout();
                    rl.requestLayout();
                }
                // The cell is shown and clickable even when its item is null; in that case its
                // text views are left untouched and the listener receives null.
                rl.setVisibility(VISIBLE);
                final int position = i;
                rl.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is looked up at click time, so a listener set after
                        // bindPois still receives clicks.
                        if (SubPoiView.getItemClickListener(SubPoiView.this) != null) {
                            // position is the cell index, which matches the item's index in the
                            // bound list.
                            SubPoiView.getItemClickListener(SubPoiView.this).onItemClick(poi, position);
                        }
                    }
                });
            } else {
                // INVISIBLE rather than GONE keeps the empty cell's space, so a lone left cell
                // stays in its own column.
                rl.setVisibility(INVISIBLE);
                rl.setOnClickListener(null);
            }
        }
        // Row visibility follows the item count. For example, with five items, 5 > 2 shows the
        // middle row and 5 > 4 shows the bottom row, whose right cell stays invisible.
        middleRow.setVisibility(max > 2 ? VISIBLE : GONE);
        bottomRow.setVisibility(max > 4 ? VISIBLE : GONE);
    }

    public final void bindTagViews(RelativeLayout suitRl, RpcPoi poi) {
        TextView tagTV = (TextView) suitRl.findViewById(R.id.sub_item_tag);
        TextView suggestTV = (TextView) suitRl.findViewById(R.id.sub_item_suggest_text);
        // Both tag views are hidden when the flag is off or the item has no base_info tags;
        // otherwise only the first poi_tag is used.
        if(!showSubPoiView || poi == null || !poi.hasBaseInfo() || poi.base_info.poi_tag == null || poi.base_info.poi_tag.isEmpty()){
            tagTV.setVisibility(GONE);
            suggestTV.setVisibility(GONE);
        }else{
            RpcPoiBaseInfoTag tag = poi.base_info.poi_tag.get(0);
            // Type "2" shows the plain tag view and type "3" shows the suggestion view; the two
            // checks are separate, and any other type hides both.
            if("2".equals(tag.type)){
                tagTV.setText(tag.name);
                tagTV.setVisibility(VISIBLE);
            }else{
                tagTV.setVisibility(GONE);
            }
            if("3".equals(tag.type)){
                suggestTV.setText(tag.name);
                // A color string that fails to parse leaves the current color in place.
                if(!TextUtils.isEmpty(tag.contentColor)){
                    // A color string that fails to parse is skipped, leaving the current color.
                    try {
                        suggestTV.setTextColor(Color.parseColor(tag.contentColor));
                    } catch (IllegalArgumentException e) {
                    }
                }

                // The background color is applied to the view's existing background drawable, so
                // the suggestion view's drawable must be a GradientDrawable.
                if(!TextUtils.isEmpty(tag.backgroundColor)){
                    try {
                        ((GradientDrawable)suggestTV.getBackground()).setColor(Color.parseColor(tag.backgroundColor));
                    } catch (IllegalArgumentException e) {
                    }
                }
                suggestTV.setVisibility(VISIBLE);
            }else{
                suggestTV.setVisibility(GONE);
            }
        }
    }

    public final void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.poi_one_address_sub_poi, this);
        middleRow = ((ViewGroup) findViewById(R.id.tv_middle_row));
        bottomRow = ((ViewGroup) findViewById(R.id.tv_bottom_row));

        // Each row holds two cells with the ids tv_left and tv_right, so each lookup starts from
        // its row; a lookup by cell id alone would find the first match in the layout.
        topLeftLayout = ((RelativeLayout) findViewById(R.id.tv_top_row).findViewById(R.id.tv_left));
        topRightLayout = ((RelativeLayout) findViewById(R.id.tv_top_row).findViewById(R.id.tv_right));

        bottomLeftLayout = ((RelativeLayout) findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_left));
        bottomRightLayout = ((RelativeLayout) findViewById(R.id.tv_bottom_row).findViewById(R.id.tv_right));

        middleLeftLayout = ((RelativeLayout) findViewById(R.id.tv_middle_row).findViewById(R.id.tv_left));
        middleRightLayout = ((RelativeLayout) findViewById(R.id.tv_middle_row).findViewById(R.id.tv_right));
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Only a SavedState made by onSaveInstanceState carries a list; it unwraps the parent
        // state first and then binds the list again.
        if (state instanceof SavedState) {
            SavedState ss = (SavedState) state;
            super.onRestoreInstanceState(ss.getSuperState());
            this.bindPois(ss.addresses);
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState ss = new SavedState(superState);
        // The bound list is stored as is and is written out only when the state is parceled.
        ss.addresses = this.pois;
        return ss;
    }

    public static OnItemClickListener getItemClickListener(SubPoiView view) {
        return view.itemClickListener;
    }

    public void setOnItemClickLister(OnItemClickListener l) {
        this.itemClickListener = l;
    }

    /**
     * Read only through getItemClickListener; while it is null, cell taps do nothing.
     */
    public OnItemClickListener itemClickListener;

    public interface OnItemClickListener {
        void onItemClick(RpcPoi poi, int pos);
    }

    public static class SavedState extends BaseSavedState {
        ArrayList<RpcPoi> addresses;

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            // The list is written after the parent state, and the Parcel constructor reads back in
            // that same order.
            out.writeSerializable(addresses);
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            this.addresses = (ArrayList<RpcPoi>) in.readSerializable();
        }

        /**
         * The Parcelable.Creator that Android uses to rebuild this state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }
}
