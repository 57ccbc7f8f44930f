/*
 * Shows a list of place suggestions and binds each row's name, tag, address, district, distance,
 * transit lines and sub-places, choosing an English or a default row layout from languageTag.
 * setData stores the list, tracking parameters and language but does not refresh the list, so the
 * caller must call notifyDataSetChanged afterwards. A row tap or sub-place tap goes to
 * OnItemSelectedListener. The swipe-revealed delete button goes to OnItemDeletedListener, and
 * removePoi then drops the item from the shared list and from PoiSelectorDataManger storage. As a
 * scroll listener, the adapter hides the soft keyboard once the list starts moving.
 */
package com.sdk.address.address.confirm.search.widget;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.sdk.address.R;
import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.widget.EnglishTextView;
import com.sdk.address.widget.TagLinearLayout;
import com.sdk.address.widget.TransitLinearLayout;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as the list's scroll listener, but keyboard hiding only happens if the ListView
 * registers this instance through setOnScrollListener.
 */
public class SearchSelectAddressAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Right-hand space, in dp, kept clear of the title when computing maxTitleWidth. For example,
     * a 1080 px screen at density 3 reserves 234 px, which leaves 846 px for the name.
     */
    public static final int RIGHT_MARGIN_DP = 78;

    public final int defaultPadding = 48;

    public final String sourceId = "1";

    public final Context context;
    /**
     * Held by reference as handed to setData; removePoi edits this same list in place, so the
     * caller's list changes too.
     */
    public ArrayList<RpcPoi> poiList;
    /**
     * Passed unchanged into every selection callback, including sub-place selections.
     */
    public RpcRecSug.TrackParameterForChild trackParam;
    public boolean isFromSearch;

    public OnItemSelectedListener selectedListener;
    public OnItemDeletedListener deletedListener;

    /**
     * The 10dp gap in pixels that getAvailableWidth subtracts between the name and the tag.
     */
    public int horizontalMargin = 0;
    /**
     * Computed once from the screen width at construction, so later screen-size changes are not
     * reflected.
     */
    public int maxTitleWidth = 0;
    /**
     * Shared by all rows; each posted layout pass clones the row's constraints into it first, so
     * nothing carries over from the previous row.
     */
    public ConstraintSet constraintSet = new ConstraintSet();

    /**
     * Row whose delete area is currently swiped open, cleared when that row reports Close.
     */
    public SweepView openedSweepView = null;

    /**
     * Only the exact value "en-US" selects the English layout and EnglishTextView; any other
     * value, including empty, uses the default layout.
     */
    public String languageTag = "";

    public SearchSelectAddressAdapter(Context context) {
        this.context = context;
        horizontalMargin = UiUtils.dp2px(context, 10.0f);
        maxTitleWidth = PoiSelectorCommonUtil.getScreenWidth(context) - UiUtils.dp2px(context, RIGHT_MARGIN_DP);
    }

    @Override
    public int getCount() {
        // Row count is the current size of poiList as measured by CollectionUtil.
        return CollectionUtil.sizeOf(poiList);
    }

    @Override
    public RpcPoi getItem(int position) {
        // An empty list yields null, and getView then returns the row without binding any data.
        if (CollectionUtil.isEmpty(poiList)) {
            return null;
        } else {
            return this.poiList.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Layout inflation uses the parent's context, while dp conversions for the district
        // padding use the adapter's own context.
        final Context context = parent.getContext();

        final RpcPoi item = getItem(position);

        View view;
        final ViewHolder holder;
        boolean isEnglish = TextUtils.equals(languageTag, "en-US");
        // A recycled row is reused only if it was inflated for the same language. The two holders
        // fill different view fields (englishNameText versus nameText and tagText), so reusing a
        // row across languages would leave the needed field null.
        if (convertView == null || ((ViewHolder) convertView.getTag()).isEnglish != isEnglish) {
            view = LayoutInflater.from(context).inflate(isEnglish ? R.layout.search_address_poi_select_address_en_item : R.layout.search_address_poi_select_address_item, parent, false);
            holder = new ViewHolder();
            holder.contentLayout = view.findViewById(R.id.layout_content);
            holder.deleteButton = view.findViewById(R.id.button_delete);
            holder.titleLayout = view.findViewById(R.id.layout_title);
            holder.districtText = view.findViewById(R.id.sug_district);
            holder.addressText = view.findViewById(R.id.sug_addr);
            holder.distanceText = view.findViewById(R.id.sug_distance);
            holder.subPoiView = view.findViewById(R.id.view_subpoi);
            holder.sweepView = view.findViewById(R.id.sweep_view);
            holder.tagLayout = view.findViewById(R.id.tag_linear_layout);
            holder.transitLayout = view.findViewById(R.id.transit_linear_layout);
            if (isEnglish) {
                holder.englishNameText = view.findViewById(R.id.eng_name);
            } else {
                holder.nameText = view.findViewById(R.id.sug_name);
                holder.tagText = view.findViewById(R.id.cf_tag);
                // Saves the layout's original tag colors so a recycled row whose new tag has no
                // contentColor can be reset to them.
                holder.tagDefaultTextColors = holder.tagText.getTextColors();
            }
            holder.isEnglish = isEnglish;
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) convertView.getTag();
        }

        // Returning early leaves a recycled row showing whatever it displayed for its previous
        // item.
        if (item == null || item.base_info == null) {
            return view;
        }

        // The first row gets 2dp of top padding and the others 13dp. Only the last row also gets
        // 13dp of bottom padding on its sweep view.
        if (position == 0) {
            holder.contentLayout.setPadding(0, CommonPoiSelectUtil.dip2px(context, 2.0f), 0, 0);
        } else {
            holder.contentLayout.setPadding(0, CommonPoiSelectUtil.dip2px(context, 13.0f), 0, 0);
        }
        if (position != getCount() - 1) {
            holder.sweepView.setPadding(0, 0, 0, 0);
        } else {
            holder.sweepView.setPadding(0, 0, 0, CommonPoiSelectUtil.dip2px(context, 13.0f));
        }

        // tag
        if (item.extend_info != null && !CollectionUtil.isEmpty(item.extend_info.tagList)) {
            holder.tagLayout.clearTags();
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.addTags(item.extend_info.tagList);
        } else {
            holder.tagLayout.clearTags();
            holder.tagLayout.setVisibility(View.GONE);
        }

        // transit
        if (item.extend_info != null && !CollectionUtil.isEmpty(item.extend_info.transitList)) {
            holder.addressText.setVisibility(View.GONE);
            holder.districtText.setVisibility(View.GONE);
            holder.transitLayout.setVisibility(View.VISIBLE);
            holder.transitLayout.clearTransits();
            holder.transitLayout.addTransits(item.extend_info.transitList);
        } else {
            holder.transitLayout.clearTransits();
            holder.transitLayout.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.VISIBLE);
            holder.districtText.setVisibility(View.VISIBLE);
        }

        // Listeners are reattached on every bind so each closure captures this row's position and
        // item rather than those of a recycled row. Opening a row records it and sends the local
        // broadcast action, which any registered receiver can use to react to a left drag.
        holder.sweepView.setOnSwipeStatusListener(new SweepView.OnSwipeStatusListener() {

            @Override
            public void onSwipeStart() {
            }

            @Override
            public void onStatusChanged(SweepView.Status status) {
                if (status == SweepView.Status.Open) {
                    openedSweepView = holder.sweepView;
                    Intent intent = new Intent();
                    intent.setAction("sdk_address_rec_left_drag_action");
                    LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                } else if (status == SweepView.Status.Close) {
                    openedSweepView = null;
                }
            }

            @Override
            public void onSwipeEnd() {

            }
        });

        // Forwards the bound position. The delete handler only reports the item; removal happens
        // when removePoi is called.
        holder.deleteButton.setOnClickListener(view1 -> onDeleteButtonClick(position, view1));

        // A tap on the row itself is reported with subPosition -1 to tell it apart from sub-place
        // taps.
        holder.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedListener != null) {
                    selectedListener.onItemSelected(isFromSearch, item, trackParam, position, -1);
                }
            }
        });

        // district
        if (item.extend_info != null && !TextUtils.isEmpty(item.extend_info.business_district)) {
            holder.districtText.setText(item.extend_info.business_district);
            holder.districtText.setPadding(0, 0, UiUtils.dp2px(this.context, 6.0f), 0);
        } else {
            holder.districtText.setText("");
            holder.districtText.setPadding(0, 0, 0, 0);
        }

        List<AddressAttribute> attributes = null;
        if (item.extend_info != null) {
            attributes = item.extend_info.address_attribute;
        }
        String address = item.base_info.address;
        // All address color spans share one try block. If any color fails to parse or any range
        // falls outside the string, the whole address is shown plain, dropping even the valid
        // spans. For example, location 3 and length 4 colors characters 3 through 6.
        if (attributes != null && !attributes.isEmpty()) {
            SpannableString spannableString = new SpannableString(address);
            try {
                for (AddressAttribute attribute : attributes) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(attribute.color));
                    spannableString.setSpan(colorSpan, attribute.location, attribute.location + attribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.addressText.setText(spannableString);
            } catch (Exception e) {
                holder.addressText.setText(address);
            }
        } else {
            holder.addressText.setText(address);
        }

        // distance
        if (item.extend_info != null && !TextUtils.isEmpty(item.extend_info.distance) &&
                (!TextUtils.isEmpty(item.extend_info.business_district) || !TextUtils.isEmpty(address))) {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(item.extend_info.distance);
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }

        // Before reporting a sub-place tap, its fullname (when non-empty) is copied into
        // displayname. This changes the sub-place object itself, so later reads of that object see
        // the full name.
        holder.subPoiView.bindPois(item.sub_poi_list);
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(RpcPoi poi, int subPosition) {
                if (selectedListener != null) {
                    if (poi != null && !TextUtils.isEmpty(poi.base_info.fullname)) {
                        poi.base_info.displayname = poi.base_info.fullname;
                    }
                    selectedListener.onItemSelected(isFromSearch, poi, trackParam, position, subPosition);
                }
            }
        });

        // Unlike the address, each display-name span has its own try block, so a bad color or
        // range skips only that span and is logged. Entries that are null or have no color are
        // skipped without logging.
        if (isEnglish) {
            //set content
            if (item.extend_info != null && item.extend_info.displayname_attribute != null && !TextUtils.isEmpty(item.base_info.displayname)) {
                List<AddressAttribute> displayNameAttrs = item.extend_info.displayname_attribute;
                String address1 = item.base_info.displayname;
                SpannableString spannableString = new SpannableString(address1);
                for (AddressAttribute attribute : displayNameAttrs) {
                    if (attribute == null || TextUtils.isEmpty(attribute.color)) {
                        continue;
                    }
                    try {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(attribute.color));
                        spannableString.setSpan(colorSpan, attribute.location, attribute.location + attribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + attribute.color);
                    }
                }
                // EnglishTextView receives both the raw attribute list and the colored text; in
                // the else branch the attribute list is cleared with null so a recycled row drops
                // the previous item's attributes.
                holder.englishNameText.setTextAttribute(item.extend_info.displayname_attribute);
                holder.englishNameText.setContent(spannableString);
            } else {
                holder.englishNameText.setTextAttribute(null);
                holder.englishNameText.setContent(new SpannableString(item.base_info.displayname));
            }

            //set tag
            ArrayList<RpcPoiBaseInfoTag> tag;
            // Only the first poi_tag is displayed, and it is shown only if that entry is non-null.
            // A missing background color falls back to a fixed default, while a missing text color
            // leaves the color set previously.
            if ((tag = item.base_info.poi_tag) != null && tag.size() > 0) {
                RpcPoiBaseInfoTag tagItem;
                if ((tagItem = item.base_info.poi_tag.get(0)) != null) {
                    holder.englishNameText.setTagContent(item.base_info.poi_tag.get(0).name);
                    if (!TextUtils.isEmpty(tagItem.contentColor)) {
                        holder.englishNameText.setTagTextColor(tagItem.contentColor);
                    }

                    if (!TextUtils.isEmpty(tagItem.backgroundColor)) {
                        holder.englishNameText.setTagBgColor(tagItem.backgroundColor);
                    } else {
                        holder.englishNameText.setTagBgColor("#3cbca3");
                    }
                    holder.englishNameText.setShowTag(true);
                } else {
                    holder.englishNameText.setShowTag(false);
                }
            } else {
                holder.englishNameText.setShowTag(false);
            }
            // Runs after all content and tag setters so the view renders the complete set of
            // values at once.
            holder.englishNameText.updateTextViews();

        } else {
            //set content
            if (item.extend_info != null && item.extend_info.displayname_attribute != null && !TextUtils.isEmpty(item.base_info.displayname)) {
                List<AddressAttribute> displayNameAttrs = item.extend_info.displayname_attribute;
                String address1 = item.base_info.displayname;
                SpannableString spannableString = new SpannableString(address1);
                for (AddressAttribute attribute : displayNameAttrs) {
                    if (attribute == null || TextUtils.isEmpty(attribute.color)) {
                        continue;
                    }
                    try {
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor(attribute.color));
                        spannableString.setSpan(colorSpan, attribute.location, attribute.location + attribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    } catch (Exception e) {
                        PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + attribute.color);
                    }
                }
                holder.nameText.setText(spannableString);
            } else {
                holder.nameText.setText(item.base_info.displayname);
            }
            //set tag
            ArrayList<RpcPoiBaseInfoTag> tag;
            if ((tag = item.base_info.poi_tag) != null && tag.size() > 0) {
                RpcPoiBaseInfoTag tagItem;
                // As in the English branch, only the first tag is used.
                if ((tagItem = item.base_info.poi_tag.get(0)) != null) {
                    holder.tagText.setText(item.base_info.poi_tag.get(0).name);
                    if (!TextUtils.isEmpty(tagItem.contentColor)) {
                        // A tag text color that fails to parse is logged and left unapplied.
                        try {
                            holder.tagText.setTextColor(Color.parseColor(tagItem.contentColor));
                        } catch (Exception e) {
                            PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "poi_tag contentColor Error, color: " + tagItem.contentColor);
                        }
                    } else {
                        // Restores the saved layout colors, so a recycled row does not keep a
                        // color applied for a previous item.
                        holder.tagText.setTextColor(holder.tagDefaultTextColors);
                    }
                    // mutate() gives this row its own copy of the background drawable, so
                    // recoloring one tag does not recolor others that share it. The cast requires
                    // the tag background to be a GradientDrawable. An unparseable color falls back
                    // to the default color resource.
                    if (!TextUtils.isEmpty(tagItem.backgroundColor)) {
                        try {
                            ((GradientDrawable) holder.tagText.getBackground().mutate()).setColor(Color.parseColor(tagItem.backgroundColor));
                        } catch (IllegalArgumentException e) {
                            ((GradientDrawable) holder.tagText.getBackground().mutate()).setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
                        }
                    } else {
                        ((GradientDrawable) holder.tagText.getBackground().mutate()).setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
                    }
                    holder.tagText.setVisibility(View.VISIBLE);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }

            // The screen-based cap applies right away; applyMaxWidthConstraint then narrows it
            // once the row has been laid out.
            holder.nameText.setMaxWidth(maxTitleWidth);
            applyMaxWidthConstraint(holder);
        }
        return view;
    }

    /**
     * Posted to the title layout so it runs after layout, when getWidth values are real; before
     * layout they are 0, and getAvailableWidth would come out negative. The constraint only
     * narrows the name so the tag and distance still fit beside it.
     */
    public final void applyMaxWidthConstraint(ViewHolder holder) {
        holder.titleLayout.post(new Runnable() {
            @Override
            public void run() {
                constraintSet.clone((ConstraintLayout) holder.titleLayout);
                constraintSet.constrainMaxWidth(holder.nameText.getId(), holder.getAvailableWidth());
                constraintSet.applyTo((ConstraintLayout) holder.titleLayout);
            }
        });
    }

    /**
     * Ignores taps when no listener is set, the list is null, or the position is past the end,
     * which can happen if the list shrank after this row was bound.
     */
    public final void onDeleteButtonClick(int position, View view) {
        if (deletedListener == null || poiList == null || poiList.size() <= position) {
            return;
        }
        deletedListener.onItemDeleted(poiList.get(position));
    }

    /**
     * Removes the first element equal to poi and refreshes the list. It also deletes the stored
     * entry when the item has a poi_id; items without an id are removed only from the list.
     */
    public void removePoi(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        poiList.remove(poi);
        notifyDataSetChanged();
        if (!TextUtils.isEmpty(poi.base_info.poi_id)) {
            PoiSelectorDataManger.getInstance().deletePoiItem(poi.base_info.poi_id);
        }
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        deletedListener = listener;
    }


    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        selectedListener = listener;
    }

    /**
     * Only stores the values. A language change takes effect as rows are rebound, because getView
     * compares each recycled holder's language.
     */
    public void setData(boolean isFromSearch, ArrayList<RpcPoi> poiList, RpcRecSug.TrackParameterForChild trackParam, String languageTag) {
        this.isFromSearch = isFromSearch;
        this.poiList = poiList;
        this.trackParam = trackParam;
        this.languageTag = languageTag;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any state other than idle, meaning a touch scroll or a fling, hides the soft keyboard
        // for the list's window.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }


    /**
     * Caches one row's views. Depending on isEnglish, only englishNameText or nameText, tagText
     * and tagDefaultTextColors are filled, and the others stay null.
     */
    public class ViewHolder {

        public RelativeLayout contentLayout;
        public TextView deleteButton;
        public ViewGroup titleLayout;
        public TextView nameText;
        public TextView districtText;
        public TextView addressText;
        public TextView tagText;
        public TextView distanceText;
        public SubPoiView subPoiView;
        public SweepView sweepView;
        public TagLinearLayout tagLayout;
        public boolean isEnglish;
        public EnglishTextView englishNameText;
        public TransitLinearLayout transitLayout;
        public ColorStateList tagDefaultTextColors;

        private ViewHolder() {
        }

        public int getAvailableWidth() {
            // Space left for the name: title width minus tag width, the 10dp horizontal margin and
            // the distance width. For example, 300 - 60 - 30 - 50 leaves 160 px. A hidden tag or
            // distance counts as 0.
            int tagWidth = tagText.getVisibility() == View.VISIBLE ? tagText.getWidth() : 0;
            int distanceWidth = distanceText.getVisibility() == View.VISIBLE ? distanceText.getMeasuredWidth() : 0;
            return titleLayout.getWidth() - tagWidth - horizontalMargin - distanceWidth;
        }
    }

    /**
     * subPosition is -1 for a tap on the main row and otherwise the index reported by SubPoiView.
     * itemPosition is always the parent row's position.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(boolean isFromSearch, RpcPoi rpcPoi, RpcRecSug.TrackParameterForChild trackParam, int itemPosition, int subPosition);
    }

    /**
     * Receives the item behind the tapped delete button; the adapter does not remove it until
     * removePoi is called.
     */
    public interface OnItemDeletedListener {
        void onItemDeleted(RpcPoi rpcPoi);
    }


}
