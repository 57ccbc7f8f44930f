/*
 * Binds a list of RpcPoi search or recommendation results to ListView rows. Each row uses one of
 * two layouts, chosen by whether the language is "en-US". getView sends each item down one of two
 * paths. A non-English "channel" POI whose last tag type is not "6" gets a compact channel row and
 * returns early; every other POI fills the regular row with tags, transit, district, coloured
 * address, distance, sub-POIs, and a name with an optional tag. Taps and deletes go out through
 * the two listener interfaces, and removePoi drops an item from both the list and the local store.
 * Width limits are posted so they run after layout, and scrolling hides the soft keyboard.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.sdk.address.R;
import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.address.util.UrlUtil;
import com.sdk.address.widget.EnglishTextView;
import com.sdk.address.widget.TagLinearLayout;
import com.sdk.address.widget.TransitLinearLayout;
import com.sdk.poibase.PoiBaseBamaiLog;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.poi.BusinessDistrictAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

/**
 * 选点搜索页Adapter
 */
public class PoiSelectAddressAdapter extends BaseAdapter implements AbsListView.OnScrollListener {
    /**
     * Captured at construction and used for dp conversion, screen width and the input method
     * service; getView uses the parent's context instead for inflation and image loading.
     */
    public final Context context;
    /**
     * Not read while binding; it is handed back unchanged in every onItemSelected call.
     */
    public boolean recommend;//搜索or推荐
    public ArrayList<RpcPoi> poiList;//数据集合
    /**
     * Passed through untouched to every onItemSelected call, for main rows, channel rows and
     * sub-POIs alike.
     */
    public RpcRecSug.TrackParameterForChild trackParameter;

    /**
     * Passed as both width and height to UrlUtil.resizeImageUrl when building the left icon URL.
     */
    public final int iconSize = 48;

    public final String sourceType = "1";

    //标签宽度之外预留的间距
    public int spacing = 0;

    /**
     * Screen width minus RIGHT_RESERVED_DP. For example, if dip2px scales by a density of 3, 78 dp
     * is 234 px, so a 1080 px screen gives 846 px. It is computed once in the constructor, so
     * later size changes are not picked up.
     */
    public int maxTextWidth = 0;

    public static final int RIGHT_RESERVED_DP = 78;

    /**
     * A single ConstraintSet is shared by all rows; each posted runnable clones its own title
     * layout into it before changing anything, so earlier rows' constraints are overwritten rather
     * than mixed in.
     */
    public ConstraintSet constraintSet = new ConstraintSet();


    public OnItemSelectedListener selectedListener;
    public OnItemDeletedListener deletedListener;

    /**
     * Set to a row's SweepView when that row's swipe opens and reset to null on close, so it
     * tracks only the most recently opened row.
     */
    public SweepView openedSweepView = null;//当前展开的扫描view

    public String language = "";

    /**
     * Feeds isConfirmDropOff; while false, no POI counts as a confirm drop-off POI and tags are
     * shown normally.
     */
    public boolean confirmDropOffEnabled = false;

    public boolean swipeEnabled = true;

    /**
     * When true, row 0 gets the same background and visible delete button as every other row.
     */
    public boolean suppressFirstItemStyle = false;

    /**
     * Overwritten while binding channel POIs and never reset, so it holds the last tag type of the
     * most recently bound channel POI. A channel POI with an empty tag list leaves it unchanged.
     */
    public String lastTagType = "";

    /**
     * Spacing is 10 dp in pixels and is added to the tag width in ViewHolder.getAvailableWidth.
     */
    public PoiSelectAddressAdapter(Context context) {
        this.context = context;
        spacing = UiUtils.dip2px(context, 10);
        maxTextWidth = PoiSelectorCommonUtil.getScreenWidth(context) - UiUtils.dip2px(context, RIGHT_RESERVED_DP);
    }

    @Override
    public int getCount() {
        return CollectionUtil.sizeOf(poiList);
    }

    @Override
    public RpcPoi getItem(int position) {
        // Returns null for an empty list; otherwise it indexes directly, so the position must lie
        // inside the list.
        return CollectionUtil.isEmpty(poiList) ? null : poiList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public String getLastTagType() {
        return lastTagType;
    }

    /**
     * 设置 Item 的样式
     */
    public void setSuppressFirstItemStyle(boolean suppressFirstItemStyle) {
        this.suppressFirstItemStyle = suppressFirstItemStyle;
    }

    /**
     * 是否需要进入落客确认页
     *
     * @return 是否进入落客确认页
     */
    public boolean isConfirmDropOff(RpcPoi poi) {
        // True only when the adapter flag is on, the POI and its extend_info exist, and
        // enableEnterConfirmDropOffPage equals 1. When true, the name tag is hidden in both
        // layouts.
        return !(!confirmDropOffEnabled || poi == null || poi.extend_info == null) && poi.extend_info.enableEnterConfirmDropOffPage == 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Shadows the context field; inflation and the channel icon use the parent's context.
        final Context context = parent.getContext();
        final RpcPoi poi = getItem(position);
        final boolean isEnglish = TextUtils.equals(this.language, "en-US");
        final ViewHolder holder;
        View view = convertView;
        // A recycled view is reused only when its holder was built for the same language, because
        // the English and regular layouts have different child views. The cast requires every
        // convertView to carry a ViewHolder tag set below.
        if (convertView == null || ((ViewHolder) convertView.getTag()).isEnglish != isEnglish) {
            LayoutInflater inflater = LayoutInflater.from(context);
            int layoutId = isEnglish ? R.layout.poi_one_address_poi_select_address_en_item :
                    R.layout.poi_one_address_poi_select_address_item;
            view = inflater.inflate(layoutId, parent, false);
            holder = new ViewHolder();
            holder.contentLayout = view.findViewById(R.id.layout_content);
            holder.deleteButton = view.findViewById(R.id.button_delete);
            holder.suggestIcon = view.findViewById(R.id.sug_icon);
            holder.channelIcon = view.findViewById(R.id.channel_icon);
            holder.titleLayout = view.findViewById(R.id.layout_title);
            holder.districtText = view.findViewById(R.id.sug_district);
            holder.addressText = view.findViewById(R.id.sug_addr);
            holder.distanceText = view.findViewById(R.id.sug_distance);
            holder.subPoiView = view.findViewById(R.id.view_subpoi);
            holder.sweepView = view.findViewById(R.id.sweep_view);
            holder.tagLayout = view.findViewById(R.id.tag_linear_layout);
            holder.transitLayout = view.findViewById(R.id.transit_linear_layout);
            holder.itemLayout = view.findViewById(R.id.layout_item);
            // English holders never get channelLayout, nameText or tagText, so those stay null;
            // the null check before the regular row path relies on this.
            if (isEnglish) {
                holder.englishName = view.findViewById(R.id.eng_name);
            } else {
                holder.channelLayout = view.findViewById(R.id.layout_channel);
                holder.nameText = view.findViewById(R.id.sug_name);
                holder.tagText = view.findViewById(R.id.cf_tag);
                // Saved at inflation so a tag without contentColor can restore the layout's own
                // colours after a recycled row was recoloured.
                holder.tagDefaultTextColors = holder.tagText.getTextColors();
            }
            holder.isEnglish = isEnglish;
            view.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 首位使用新的背景样式，并隐藏删除按钮
        if (position == 0 && !suppressFirstItemStyle) {
            holder.itemLayout.setBackgroundResource(R.drawable.poi_one_address_item_selector_new);
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.poi_one_address_item_selector);
            holder.deleteButton.setVisibility(View.VISIBLE);
        }

        // Without base_info there is nothing to bind; the row keeps whatever content the recycled
        // view last showed.
        if (poi == null || poi.base_info == null) {
            return view;
        }

        // The channel path applies only in the regular layout, to type "channel", with a non-empty
        // tag list.
        if (!isEnglish && TextUtils.equals(poi.base_info.type, "channel")) {
            if (poi.extend_info != null
                    && !CollectionUtil.isEmpty(poi.extend_info.tagList)) {

                // 记录最后一个标签的类型
                for (RpcPoiBaseInfoTag currentTag : poi.extend_info.tagList) {
                    // Leaves lastTagType holding the type of the final tag in the list; for types
                    // ["2","6"] it ends as "6".
                    lastTagType = currentTag.type;
                }

                // A last tag of type "6" falls through and the channel POI is drawn as a regular
                // row.
                if (!TextUtils.equals(lastTagType, "6")) {
                    // 渠道，展示渠道View
                    holder.tagLayout.setVisibility(View.GONE);
                    // Passing null clears any sub-POIs left on a recycled row before the content
                    // layout is hidden.
                    holder.subPoiView.bindPois(null);
                    holder.channelLayout.setVisibility(View.VISIBLE);
                    holder.contentLayout.setVisibility(View.GONE);
                    // Loads the raw icon URL, unlike the regular row, which resizes it through
                    // UrlUtil.
                    Glide.with(context)
                            .load(poi.extend_info.poi_left_icon)
                            .into(holder.channelIcon);

                    holder.channelIcon.setVisibility(View.VISIBLE);
                    holder.suggestIcon.setVisibility(View.GONE);

                    // Looked up on each bind because these channel text views are not cached in
                    // the holder.
                    TextView tvChannelName = view.findViewById(R.id.tv_channel_name);
                    if (poi.extend_info != null && poi.extend_info.displayname_attribute != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                        List<AddressAttribute> addressAttributeList = poi.extend_info.displayname_attribute;
                        String text = poi.base_info.displayname;
                        int color;
                        // Each attribute colours the characters from location up to location +
                        // length, exclusive. For "ABCDE" with location 1 and length 2, "BC" is
                        // coloured. A bad colour or an out-of-range span throws inside the try; it
                        // is logged and only that attribute is skipped.
                        SpannableString span = new SpannableString(text);
                        for (AddressAttribute addressAttribute : addressAttributeList) {
                            if (addressAttribute != null && !TextUtils.isEmpty(addressAttribute.color)) {
                                try {
                                    color = KtPoiUtilsKt.parseColor(addressAttribute.color);
                                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                                    span.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                                } catch (Exception e) {
                                    PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + addressAttribute.color);
                                }
                            }
                        }
                        tvChannelName.setText(span);
                    } else {
                        tvChannelName.setText(poi.base_info.displayname);
                    }

                    TextView tvChannelBottom = view.findViewById(R.id.tv_channel_bottom);
                    TextView tvChannelRight = view.findViewById(R.id.tv_channel_right);
                    // Reads tag 0 for the bottom text and tag 1, when present, for the right text.
                    tvChannelBottom.setText(poi.extend_info.tagList.get(0).name);
                    tvChannelRight.setText(poi.extend_info.tagList.size() > 1 ? poi.extend_info.tagList.get(1).name : "");

                    // Posted, so widths are applied only after the channel layout has a measured
                    // width.
                    limitTextWidths(holder.channelLayout, tvChannelName, tvChannelBottom, tvChannelRight);

                    holder.channelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (selectedListener != null) {
                                // Channel rows report -1 as the sub-POI index, the same as a tap
                                // on a regular main row.
                                selectedListener.onItemSelected(recommend, poi, trackParameter, position, -1);
                            }
                        }
                    });
                    // Returning here skips the swipe, delete, district, address and name bindings
                    // used by regular rows.
                    return view;
                }
            }
        }
        // Only regular-layout holders have these views; this restores a row that was last used as
        // a channel row.
        if (holder.channelLayout != null && holder.channelIcon != null) {
            holder.channelLayout.setVisibility(View.GONE);
            holder.channelIcon.setVisibility(View.GONE);
            holder.suggestIcon.setVisibility(View.VISIBLE);
        }

        holder.contentLayout.setVisibility(View.VISIBLE);
        // Tags are cleared before they are added, so a recycled row never shows the previous
        // item's tags.
        if (poi.extend_info != null && !CollectionUtil.isEmpty(poi.extend_info.tagList)) {
            holder.tagLayout.clearTags();
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.tagLayout.addTags(poi.extend_info.tagList);
        } else {
            holder.tagLayout.clearTags();
            holder.tagLayout.setVisibility(View.GONE);
        }
        // A transit list takes the place of the address and district texts; otherwise those texts
        // come back and the transit views are emptied.
        if (poi.extend_info != null && !CollectionUtil.isEmpty(poi.extend_info.transitList)) {
            holder.addressText.setVisibility(View.GONE);
            holder.districtText.setVisibility(View.GONE);
            holder.transitLayout.setVisibility(View.VISIBLE);
            holder.transitLayout.clearTransits();
            holder.transitLayout.addTransits(poi.extend_info.transitList);
        } else {
            holder.transitLayout.clearTransits();
            holder.transitLayout.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.VISIBLE);
            holder.districtText.setVisibility(View.VISIBLE);
        }
        // With no extend_info the model is null, so Glide shows the error drawable, which here is
        // the same thumbtack as the placeholder.
        Glide.with(context.getApplicationContext())
                .load(poi.extend_info != null ? UrlUtil.resizeImageUrl(poi.extend_info.poi_left_icon, iconSize, iconSize) : null)
                .placeholder(R.drawable.poi_one_address_thumbtack_v6)
                .error(R.drawable.poi_one_address_thumbtack_v6)
                .into(holder.suggestIcon);

        // Swiping opens only when the adapter allows it and the POI's pointOpType is "1"; the flag
        // is reset for every bind.
        if (swipeEnabled && poi.extend_info != null && "1".equals(poi.extend_info.pointOpType)) {
            // 可拖动
            holder.sweepView.setExpandable(true);
        } else {
            holder.sweepView.setExpandable(false);
        }

        // Replaced on each bind so the callback refers to this holder. Opening sends a local
        // broadcast with the drag action, and closing clears openedSweepView.
        holder.sweepView.setOnSwipeStatusListener(new SweepView.OnSwipeStatusListener() {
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
            public void onSwipeStart() {

            }

            @Override
            public void onSwipeEnd() {

            }
        });

        // Captures this bind's position; onDeleteClicked checks it against the current list size
        // before use.
        holder.deleteButton.setOnClickListener(v -> {
            onDeleteClicked(position, v);
        });
        // A plain tap on the swipe container selects the item, with -1 as the sub-POI index.
        holder.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedListener != null) {
                    selectedListener.onItemSelected(recommend, poi, trackParameter, position, -1);
                }
            }
        });

        BusinessDistrictAttribute businessDistrictAttribute;
        // Three cases are checked in order. A named business_district_attribute gets a coloured
        // badge, a plain business_district string gets dark small text, and with neither the
        // district text is emptied. Each case resets background, padding and margin so that
        // recycled rows do not keep the previous style.
        if (poi.extend_info != null && poi.extend_info.business_district_attribute != null
                && !TextUtils.isEmpty(poi.extend_info.business_district_attribute.name)) {
            businessDistrictAttribute = poi.extend_info.business_district_attribute;
            //Business_district可用，使用这个属性
            //设置文字
            holder.districtText.setText(businessDistrictAttribute.name);
            //设置背景
            GradientDrawable shape = new GradientDrawable();
            // Badge with 2 dp corners; its fill and text colours come from formatColor and then
            // parseColor on the attribute values.
            shape.setCornerRadius(UiUtils.dip2px(this.context, 2));
            shape.setColor(KtPoiUtilsKt.parseColor(UiUtils.formatColor(businessDistrictAttribute.backgroundColor)));
            holder.districtText.setBackground(shape);
            //设置字号
            holder.districtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.poi_one_address_district_high_light_text));
            //设置文字颜色
            holder.districtText.setTextColor(KtPoiUtilsKt.parseColor(UiUtils.formatColor(businessDistrictAttribute.contentColor)));
            //设置Padding
            holder.districtText.setPadding(UiUtils.dip2px(this.context, 4), UiUtils.dip2px(this.context, 1), UiUtils.dip2px(this.context, 4), UiUtils.dip2px(this.context, 1));
            //设置右侧Margin
            if (holder.districtText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) holder.districtText.getLayoutParams()).rightMargin = UiUtils.dip2px(this.context, 4);
            }
        } else if (poi.extend_info != null && !TextUtils.isEmpty(poi.extend_info.business_district)) {
            //Business_district可用
            //设置文字
            holder.districtText.setText(poi.extend_info.business_district);
            //设置背景
            holder.districtText.setBackground(null);
            //设置文字颜色
            holder.districtText.setTextColor(context.getResources().getColor(R.color.poi_one_address_text_dark));
            //设置字号
            holder.districtText.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.poi_one_address_text_small));
            //设置padding
            holder.districtText.setPadding(0, 0, UiUtils.dip2px(this.context, 4), 0);
            //设置右侧Margin
            if (holder.districtText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) holder.districtText.getLayoutParams()).rightMargin = UiUtils.dip2px(this.context, 2);
            }
        } else {
            //均不可用,清空字段
            holder.districtText.setBackground(null);
            //设置文字
            holder.districtText.setText("");
            //设置padding
            holder.districtText.setPadding(0, 0, 0, 0);
            //设置右侧Margin
            if (holder.districtText.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) holder.districtText.getLayoutParams()).rightMargin = 0;
            }
        }


        // Unlike the name colouring, one failing address attribute stops the whole loop and the
        // address falls back to plain uncoloured text.
        List<AddressAttribute> addressAttributes = poi.extend_info != null
                ? poi.extend_info.address_attribute
                : null;
        String address = poi.base_info.address;

        if (addressAttributes == null || addressAttributes.isEmpty()) {
            holder.addressText.setText(address);
        } else {
            SpannableString span = new SpannableString(address);
            try {
                for (AddressAttribute addressAttribute : addressAttributes) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(KtPoiUtilsKt.parseColor(addressAttribute.color));
                    span.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                holder.addressText.setText(span);
            } catch (Exception e) {
                holder.addressText.setText(address);
            }
        }

        // Distance is shown only when it is non-empty and either the business district or the
        // address is non-empty.
        if (poi.extend_info != null
                && !TextUtils.isEmpty(poi.extend_info.distance)
                && (!TextUtils.isEmpty(poi.extend_info.business_district)
                || !TextUtils.isEmpty(address))) {
            holder.distanceText.setVisibility(View.VISIBLE);
            holder.distanceText.setText(poi.extend_info.distance);
        } else {
            holder.distanceText.setVisibility(View.GONE);
        }

        // Sub-POIs are rebound on every call, including with a null list, so recycled rows lose
        // stale children.
        holder.subPoiView.bindPois(poi.sub_poi_list);
        holder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(RpcPoi subPoi, int subPosition) {
                if (selectedListener != null) {
                    // Copies fullname over displayname on the sub-POI object itself before
                    // reporting it, so the listener receives the full name. The row's position
                    // comes with it as the index, and the sub-row index as subPoiIndex.
                    if (subPoi != null
                            && !TextUtils.isEmpty(subPoi.base_info.fullname)) {
                        subPoi.base_info.displayname = subPoi.base_info.fullname;
                    }
                    selectedListener.onItemSelected(recommend, subPoi, trackParameter, position, subPosition);
                }
            }
        });

        if (isEnglish) {
            // The name is coloured by the same per-attribute rule as the channel name; the raw
            // attribute list is also handed to EnglishTextView.
            if (poi.extend_info != null && poi.extend_info.displayname_attribute != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                List<AddressAttribute> addressAttributeList = poi.extend_info.displayname_attribute;
                String text = poi.base_info.displayname;
                int color;
                SpannableString span = new SpannableString(text);
                for (AddressAttribute addressAttribute : addressAttributeList) {
                    if (addressAttribute != null && !TextUtils.isEmpty(addressAttribute.color)) {
                        try {
                            color = KtPoiUtilsKt.parseColor(addressAttribute.color);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            span.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + addressAttribute.color);
                        }
                    }
                }
                holder.englishName.setTextAttribute(poi.extend_info.displayname_attribute);
                holder.englishName.setContent(span);
            } else {
                holder.englishName.setTextAttribute(null);
                holder.englishName.setContent(new SpannableString(poi.base_info.displayname));
            }

            // A tag is shown only from poi_tag element 0, and never for confirm drop-off POIs.
            if (!isConfirmDropOff(poi)
                    && poi.base_info.poi_tag != null
                    && poi.base_info.poi_tag.size() > 0) {
                RpcPoiBaseInfoTag tag = poi.base_info.poi_tag.get(0);
                if (tag != null) {
                    holder.englishName.setTagContent(poi.base_info.poi_tag.get(0).name);
                    if (!TextUtils.isEmpty(tag.contentColor)) {
                        holder.englishName.setTagTextColor(tag.contentColor);
                    }
                    if (!TextUtils.isEmpty(tag.backgroundColor)) {
                        holder.englishName.setTagBgColor(tag.backgroundColor);
                    } else {
                        // A tag without a background colour gets this fixed green.
                        holder.englishName.setTagBgColor("#3cbca3");
                    }
                    holder.englishName.setShowTag(true);
                } else {
                    holder.englishName.setShowTag(false);
                }
            } else {
                holder.englishName.setShowTag(false);
            }
            // Called after all setters so the English view draws the name and tag together.
            holder.englishName.updateTextViews();
        } else {
            //设置地点名
            if (poi.extend_info != null && poi.extend_info.displayname_attribute != null && !TextUtils.isEmpty(poi.base_info.displayname)) {
                List<AddressAttribute> addressAttributeList = poi.extend_info.displayname_attribute;
                String text = poi.base_info.displayname;
                int color;
                SpannableString span = new SpannableString(text);
                for (AddressAttribute addressAttribute : addressAttributeList) {
                    if (addressAttribute != null && !TextUtils.isEmpty(addressAttribute.color)) {
                        try {
                            color = KtPoiUtilsKt.parseColor(addressAttribute.color);
                            ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);
                            span.setSpan(colorSpan, addressAttribute.location, addressAttribute.location + addressAttribute.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        } catch (Exception e) {
                            PoiBaseBamaiLog.info("PoiSelectAddressAdapter", "address.extend_info.displayName_attribute color Error, color: " + addressAttribute.color);
                        }
                    }
                }
                // Regular layout: the same span rules as the English name, shown in a plain
                // TextView.
                holder.nameText.setText(span);
            } else {
                holder.nameText.setText(poi.base_info.displayname);
            }


            //设置标签
            if (!isConfirmDropOff(poi)
                    && poi.base_info.poi_tag != null
                    && poi.base_info.poi_tag.size() > 0) {
                RpcPoiBaseInfoTag tag = poi.base_info.poi_tag.get(0);
                if (tag != null) {
                    // The tag background is mutated before it is recoloured, so the colour stays
                    // on this view's drawable instead of the shared one. The cast requires a
                    // GradientDrawable background.
                    holder.tagText.setText(poi.base_info.poi_tag.get(0).name);
                    //设置文字颜色
                    if (!TextUtils.isEmpty(tag.contentColor)) {
                        KtPoiUtilsKt.setTColor(holder.tagText, tag.contentColor);
                    } else {
                        holder.tagText.setTextColor(holder.tagDefaultTextColors);
                    }

                    //设置框颜色
                    if (!TextUtils.isEmpty(tag.backgroundColor)) {
                        ((GradientDrawable) holder.tagText.getBackground().mutate()).setColor(KtPoiUtilsKt.parseColor(tag.backgroundColor));
                    } else {//如果没有背景颜色，使用ui定义的颜色
                        ((GradientDrawable) holder.tagText.getBackground().mutate()).setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
                    }
                    holder.tagText.setVisibility(View.VISIBLE);
                } else {
                    holder.tagText.setVisibility(View.GONE);
                }
            } else {
                holder.tagText.setVisibility(View.GONE);
            }
            // A static cap from the screen width is set first; applyMaxWidthConstraint then
            // tightens it after layout, when the tag and distance widths are known.
            holder.nameText.setMaxWidth(maxTextWidth);
            applyMaxWidthConstraint(holder);
        }
        return view;
    }

    /**
     * 布局完成后，限制渠道名称和底部文字的最大宽度
     */
    public final void limitTextWidths(ConstraintLayout container, TextView tvChannelName, TextView tvChannelBottom, TextView tvChannelRight) {
        // A null container skips the limit; post delays the work until the container has been laid
        // out.
        if (container != null) {
            container.post(() -> updateMaxWidth(tvChannelName, container, tvChannelRight, tvChannelBottom));
        }
    }

    /**
     * Max width is the container width minus four times textView1's text size minus 40 dp. For
     * example, 1000 px minus 4 × 36 px minus 120 px (at density 3) gives 736 px. limitTextWidths
     * passes the right text as textView1 and the bottom text as textView2.
     */
    public final void updateMaxWidth(TextView leftTextView, ConstraintLayout container, TextView textView1, TextView textView2) {
        // 计算最大宽度
        int maxWidth = (int) (container.getWidth() - (textView1.getTextSize() * 4) - UiUtils.dip2px(context, 30 + 10));
        // 设置 TextView 的最大宽度
        leftTextView.setMaxWidth(maxWidth);
        textView2.setMaxWidth(maxWidth);
    }

    /**
     * Posted so the title layout, tag and distance views already have widths when
     * getAvailableWidth runs.
     */
    public final void applyMaxWidthConstraint(final ViewHolder holder) {
        holder.titleLayout.post(new Runnable() {
            @Override
            public void run() {
                // Cloning copies the layout's current constraints, so only the name's max width
                // changes when the set is applied back.
                constraintSet.clone((ConstraintLayout) holder.titleLayout);

                constraintSet.constrainMaxWidth(
                        holder.nameText.getId(),
                        holder.getAvailableWidth()
                );
                
                constraintSet.applyTo((ConstraintLayout) holder.titleLayout);
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll state except idle hides the soft keyboard for the list's window.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public final void onDeleteClicked(int position, View view) {
        // Only reports the tap; the item is removed from the list only if the listener calls
        // removePoi.
        if (deletedListener != null && poiList != null && poiList.size() > position) {
            deletedListener.onItemDeleted(poiList.get(position));
        }
    }

    public void removePoi(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        // Removes by equals and refreshes the list first; then, when the POI has a non-empty
        // poi_id, deletes it from the stored selector data as well.
        poiList.remove(poi);
        notifyDataSetChanged();
        if (!TextUtils.isEmpty(poi.base_info.poi_id)) {
            PoiSelectorDataManger.getInstance().deletePoiItem(poi.base_info.poi_id);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public void setConfirmDropOffEnabled(boolean confirmDropOffEnabled) {
        this.confirmDropOffEnabled = confirmDropOffEnabled;
    }

    /**
     * An inner class, so getAvailableWidth can read the adapter's spacing field.
     */
    public class ViewHolder {
        public ViewGroup titleLayout;
        public TextView nameText;
        public EnglishTextView englishName;
        public TextView tagText;
        public TextView districtText;
        public TextView addressText;
        public TextView distanceText;
        public SubPoiView subPoiView;
        public RelativeLayout contentLayout;
        public ConstraintLayout channelLayout;
        public ImageView suggestIcon;
        public ImageView channelIcon;
        public TagLinearLayout tagLayout;
        public TransitLinearLayout transitLayout;
        public SweepView sweepView;
        public TextView deleteButton;
        public boolean isEnglish;
        public RelativeLayout itemLayout;
        public ColorStateList tagDefaultTextColors;

        /**
         * Private, so holders are created only by getView.
         */
        private ViewHolder() {
        }

        /**
         * Width left for the name: title width minus tag width plus spacing, minus the measured
         * distance width; a hidden tag or distance counts as 0. Example: 900 - (120 + 30) - 150 =
         * 600 px. Only meaningful after layout.
         */
        public int getAvailableWidth() {
            
            int tagWidth = (tagText.getVisibility() == View.VISIBLE ? tagText.getWidth() : 0) + spacing;
            int distanceWidth = distanceText.getVisibility() == View.VISIBLE ? distanceText.getMeasuredWidth() : 0;

            return titleLayout.getWidth() - tagWidth - distanceWidth;
        }
    }

    /**
     * The index is the row position; subPoiIndex is -1 for the main item and the sub-row index for
     * a sub-POI.
     */
    public interface OnItemSelectedListener {
        void onItemSelected(boolean recommend, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameter, int index, int subPoiIndex);
    }

    public interface OnItemDeletedListener {
        void onItemDeleted(RpcPoi poi);
    }

    public void setOnItemDeletedListener(OnItemDeletedListener listener) {
        this.deletedListener = listener;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * The list is kept by reference, so removePoi also changes the caller's list. Nothing is
     * redrawn until notifyDataSetChanged; a language change then inflates rows in the other
     * layout.
     */
    public void setData(boolean recommend, ArrayList<RpcPoi> poiList, RpcRecSug.TrackParameterForChild trackParameter, String language) {
        this.recommend = recommend;
        this.poiList = poiList;
        this.trackParameter = trackParameter;
        this.language = language;
    }
}
