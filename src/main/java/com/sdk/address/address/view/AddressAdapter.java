/*
 * Binds a list of RpcPoi suggestions to rows of an AbsListView and passes taps and delete clicks
 * back through two listener interfaces. The caller hands over data with setData, and the list then
 * pulls rows through getCount and getView. For each row, getView creates or reuses a ViewHolder
 * and fills in the name, tag, icon, district, coloured address, distance, sub-POIs and an optional
 * drop-off entrance. It then posts a task that refits the name width to the real row layout. The
 * adapter also serves as a scroll listener that hides the soft keyboard, and rows leave the list
 * only when the caller calls removeItem.
 */
package com.sdk.address.address.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.sdk.address.R;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.KtPoiUtilsKt;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.util.UiUtils;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.poi.AddressAttribute;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.List;

public class AddressAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

    /**
     * Value in dp, turned into pixels in the constructor and subtracted from the screen width to
     * give the default cap on name width.
     */
    public static final int sideMargin = 78;

    public final String sourceType = "1";

    public boolean trackEnabled;
    /**
     * Holds the caller's list by reference, so removeItem changes the caller's list as well.
     */
    public ArrayList<RpcPoi> pois;
    public boolean dropOffEnabled;
    public final Context context;
    public RpcRecSug.TrackParameterForChild trackParameter;
    public OnItemSelectedListener selectedListener;
    public OnItemDeletedListener deletedListener;
    /**
     * These three are pixel values set once in the constructor. At density 3 on a 1080px-wide
     * screen, extraOffset is 30, normalMaxWidth is 1080 - 234 = 846 and dropOffMaxWidth is 846 -
     * 360 = 486.
     */
    public int extraOffset = 0;
    public int normalMaxWidth = 0;
    public int dropOffMaxWidth = 0;

    public interface OnItemDeletedListener {
        void onItemDeleted(RpcPoi poi);
    }

    public interface OnItemSelectedListener {
        void onItemSelected(boolean trackEnabled, RpcPoi poi, RpcRecSug.TrackParameterForChild trackParameter,
                            int position, int subPosition);
    }

    public AddressAdapter(Context context, boolean dropOff) {
        dropOffEnabled = dropOff;
        this.context = context;
        extraOffset = UiUtils.dp2px(context, 10);
        normalMaxWidth = PoiSelectorCommonUtil.getScreenWidth(context) - UiUtils.dp2px(context, sideMargin);
        dropOffMaxWidth = normalMaxWidth - UiUtils.dp2px(context, 120);
    }

    public void setDeletedListener(OnItemDeletedListener deletedListener) {
        this.deletedListener = deletedListener;
    }

    public void setSelectedListener(OnItemSelectedListener selectedListener) {
        this.selectedListener = selectedListener;
    }

    /**
     * Only stores the values and does not call notifyDataSetChanged, so the caller must refresh
     * the list after a new set.
     */
    public void setData(boolean trackEnabled, ArrayList<RpcPoi> pois, RpcRecSug.TrackParameterForChild parameter) {
        this.trackEnabled = trackEnabled;
        this.pois = pois;
        trackParameter = parameter;
    }

    @Override
    public RpcPoi getItem(int position) {
        // Returns null for a null or empty list. Otherwise the position must be in range, or
        // pois.get throws IndexOutOfBoundsException.
        return CollectionUtil.isEmpty(pois) ? null : pois.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getCount() {
        // The list view uses this count to bound the positions it passes to getItem and getView.
        return CollectionUtil.sizeOf(pois);
    }

    /**
     * Caches the child views of one inflated row and is stored as that row's tag. It is an inner
     * class, so computeMaxWidth can read the adapter's extraOffset.
     */
    public class ViewHolder {
        public TextView deleteButton;
        public ViewGroup dropOffLayout;
        public ViewGroup titleLayout;
        public ImageView icon;
        public TextView nameView;
        public TextView districtView;
        public TextView addressView;
        public TextView distanceView;
        public TextView tagView;
        public SubPoiView subPoiView;
        public SweepView sweepView;
        public TextView dropOffText;
        public ColorStateList tagDefaultTextColors;

        private ViewHolder() {}

        /**
         * Takes the title layout's width and subtracts the widths of only the visible siblings.
         * Example: with a 900 title width, 200 drop-off text, a 100 tag that grows to 130 with the
         * offset, and 120 distance, the result is 450.
         */
        public int computeMaxWidth() {
            int dropOffTextWidth = dropOffLayout.getVisibility() == View.VISIBLE ? dropOffText.getMeasuredWidth() : 0;
            int confirmTagViewW = tagView.getVisibility() == View.VISIBLE ? tagView.getWidth() : 0;
            if (confirmTagViewW > 0) {
                confirmTagViewW += extraOffset;
            }
            int distanceViewW = distanceView.getVisibility() == View.VISIBLE ? distanceView.getMeasuredWidth() : 0;
            return titleLayout.getWidth() - dropOffTextWidth - confirmTagViewW - distanceViewW;
        }
    }

    /**
     * 布局完成后按标题栏实际宽度重新计算名字的最大宽度
     */
    public final void updateNameMaxWidth(final ViewHolder viewHolder) {
        // Posting defers the reading of widths until after the row is laid out, because getWidth
        // reads 0 before layout. Each bind queues a fresh task, so a reused row is refitted to its
        // new content.
        viewHolder.titleLayout.post(new Runnable() {
            @Override
            public void run() {
                viewHolder.nameView.setMaxWidth(viewHolder.computeMaxWidth());
            }
        });
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 1.View
        Context context = parent.getContext();
        final ViewHolder viewHolder;
        final View theConvertView;
        // Views are inflated and looked up only for a new row. A recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            theConvertView = LayoutInflater.from(context).inflate(R.layout.poi_one_address_address_item, parent, false);
            viewHolder = new ViewHolder();

            // 删除和图标
            viewHolder.deleteButton = theConvertView.findViewById(R.id.button_delete);
            viewHolder.icon = theConvertView.findViewById(R.id.sug_icon);

            viewHolder.titleLayout = theConvertView.findViewById(R.id.layout_title);

            // 名字
            viewHolder.nameView = theConvertView.findViewById(R.id.sug_name);

            // 区域
            viewHolder.districtView = theConvertView.findViewById(R.id.sug_district);
            // 地址
            viewHolder.addressView = theConvertView.findViewById(R.id.sug_addr);
            // 标签
            viewHolder.tagView = theConvertView.findViewById(R.id.cf_tag);
            // Captured once from the layout so that a reused row whose new tag has no contentColor
            // can return to the layout's colours.
            viewHolder.tagDefaultTextColors = viewHolder.tagView.getTextColors();
            // 距离
            viewHolder.distanceView = theConvertView.findViewById(R.id.sug_distance);

            // 子POI
            viewHolder.subPoiView = theConvertView.findViewById(R.id.view_subpoi);
            // 拖拽View
            viewHolder.sweepView = theConvertView.findViewById(R.id.sweep_view);
            // 落客
            viewHolder.dropOffLayout = theConvertView.findViewById(R.id.drop_poi_entrance_layout);
            viewHolder.dropOffText = theConvertView.findViewById(R.id.drop_poi_entrance_text_view);

            theConvertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
            theConvertView = convertView;
        }
        // 2.数据
        final RpcPoi item = getItem(position);

        // English names may wrap to two lines and all other languages use one. Both branches set
        // the values so that a reused row never keeps the previous setting.
        if (LocaleCodeHolder.getInstance().getCurrentLang().equals("en-US")) {
            viewHolder.nameView.setMaxLines(2);
            viewHolder.nameView.setSingleLine(false);
        } else {
            viewHolder.nameView.setMaxLines(1);
            viewHolder.nameView.setSingleLine(true);
        }
        viewHolder.nameView.setText(item.base_info.displayname);

        // tag 标签字段
        if (item.base_info.poi_tag != null && item.base_info.poi_tag.size() > 0) {
            // Only the first tag in the list is shown.
            RpcPoiBaseInfoTag poiTag = item.base_info.poi_tag.get(0);

            if (poiTag != null) {
                viewHolder.tagView.setText(item.base_info.poi_tag.get(0).name);

                if (!TextUtils.isEmpty(poiTag.contentColor)) {
                    viewHolder.tagView.setTextColor(KtPoiUtilsKt.parseColor(poiTag.contentColor));
                } else {
                    viewHolder.tagView.setTextColor(viewHolder.tagDefaultTextColors);
                }

                if (!TextUtils.isEmpty(poiTag.backgroundColor)) {
                    // mutate gives this row its own drawable state, so setting the colour does not
                    // tint other rows that share the background. The cast throws
                    // ClassCastException if the tag background is not a GradientDrawable.
                    GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.tagView.getBackground().mutate();
                    gradientDrawable.setColor(KtPoiUtilsKt.parseColor(poiTag.backgroundColor));
                } else {
                    GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.tagView.getBackground().mutate();
                    gradientDrawable.setColor(context.getResources().getColor(R.color.poi_confirm_tag_default_color));
                }

                viewHolder.tagView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tagView.setVisibility(View.GONE);
            }
        } else {
            viewHolder.tagView.setVisibility(View.GONE);
        }

        // 图标
        // Only loads a logo when extend_info exists. Otherwise the default icon is shown.
        Glide.with(context.getApplicationContext())
                .load(item.extend_info != null ? item.extend_info.pre_logo_url : null)
                .placeholder(R.drawable.poi_one_address_thumbtack)
                .error(R.drawable.poi_one_address_thumbtack)
                .into(viewHolder.icon);

        // 可不可以拖拽，
        if (item.extend_info != null && "1".equals(item.extend_info.pointOpType)) {
            // Swiping is enabled only when pointOpType is exactly "1". Any other value, or a
            // missing extend_info, turns it off, which also resets reused rows.
            viewHolder.sweepView.setExpandable(true);
        } else {
            viewHolder.sweepView.setExpandable(false);
        }

        // Click listeners are set again on every bind so that the captured position and item
        // belong to the row's current data.
        viewHolder.deleteButton.setOnClickListener(view -> onDeleteClick(position, view));

        viewHolder.sweepView.setDragClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 地址被点击
                if (selectedListener != null) {
                    // A subPosition of -1 marks a tap on the main row, not on a sub-POI.
                    selectedListener.onItemSelected(trackEnabled, item, trackParameter, position, -1);
                }
            }
        });

        if (item.extend_info != null && !TextUtils.isEmpty(item.extend_info.business_district)) {
            viewHolder.districtView.setText(item.extend_info.business_district);
            // The 6dp right padding separates the district from the address only when a district
            // is shown.
            viewHolder.districtView.setPadding(0, 0, UiUtils.dp2px(this.context, 6), 0);
        } else {
            viewHolder.districtView.setText("");
            viewHolder.districtView.setPadding(0, 0, 0, 0);
        }

        List<AddressAttribute> attributeList = null;
        if (item.extend_info != null) {
            attributeList = item.extend_info.address_attribute;
        }
        String addressStr = item.base_info.address;
        if (attributeList == null || attributeList.isEmpty()) {
            viewHolder.addressView.setText(addressStr);
        } else {
            // Each attribute colours the characters from location up to location + length, end
            // excluded. For example, location 2 with length 3 colours indices 2 to 4. If any
            // exception is thrown in the loop, such as a span out of range, all spans are dropped
            // and the plain address is shown.
            SpannableString spannableString = new SpannableString(addressStr);
            try {
                for (AddressAttribute addressAttribute : attributeList) {
                    ForegroundColorSpan addressSpan = new ForegroundColorSpan(KtPoiUtilsKt.parseColor(addressAttribute.color));
                    spannableString.setSpan(addressSpan, addressAttribute.location,
                            addressAttribute.location + addressAttribute.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.addressView.setText(spannableString);
            } catch (Exception e) {
                viewHolder.addressView.setText(addressStr);
            }
        }

        // Distance is shown only when it is non-empty and there is a district or an address on the
        // line beside it.
        if (item.extend_info != null && !TextUtils.isEmpty(item.extend_info.distance)
                && (!TextUtils.isEmpty(item.extend_info.business_district) || !TextUtils.isEmpty(addressStr))) {
            viewHolder.distanceView.setVisibility(View.VISIBLE);
            viewHolder.distanceView.setText(item.extend_info.distance);
        } else {
            viewHolder.distanceView.setVisibility(View.GONE);
        }
        viewHolder.subPoiView.bindPois(item.getSubPois());
        viewHolder.subPoiView.setOnItemClickLister(new SubPoiView.OnItemClickListener() {
            @Override
            public void onItemClick(RpcPoi poi, int subPosition) {
                // 地址被点击
                if (selectedListener != null) {
                    if (poi != null) {
                        // The tapped sub-POI object is changed in place so that its displayname
                        // becomes its fullname before it is forwarded.
                        if (!TextUtils.isEmpty(poi.base_info.fullname)) {
                            poi.base_info.displayname = poi.base_info.fullname;
                        }
                    }
                    selectedListener.onItemSelected(trackEnabled, poi, trackParameter, position, subPosition);
                }
            }
        });

        // 判断是否可以进入落客
        if (dropOffEnabled && item.extend_info != null
                && item.extend_info.enableEnterConfirmDropOffPage == 1
                && !TextUtils.isEmpty(item.extend_info.drop_Off_right_side_desc)) {
            viewHolder.dropOffLayout.setVisibility(View.VISIBLE);
            viewHolder.dropOffText.setText(item.extend_info.drop_Off_right_side_desc);
            // This is a first cap until the posted updateNameMaxWidth replaces it with the
            // measured value.
            viewHolder.nameView.setMaxWidth(dropOffMaxWidth);
        } else {
            viewHolder.nameView.setMaxWidth(normalMaxWidth);
            viewHolder.dropOffLayout.setVisibility(View.GONE);
        }
        updateNameMaxWidth(viewHolder);
        return theConvertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The keyboard hides as soon as scrolling or flinging starts. This takes effect only if
        // the adapter is registered as the list's scroll listener.
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * This method is left empty because the interface requires it and no per-frame scroll handling
     * is needed.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

    }

    public final void onDeleteClick(int position, View button) {

        // The bounds check ignores clicks from a row whose position is now past the end of the
        // list. This method only notifies and does not remove the item.
        if (deletedListener != null && pois != null && pois.size() > position) {
            deletedListener.onItemDeleted(pois.get(position));
        }
    }

    /**
     * Removes the first element equal to the item and refreshes the list. A null item is ignored.
     */
    public void removeItem(RpcPoi item) {
        if (item == null)
            return;
        pois.remove(item);
        notifyDataSetChanged();
    }

}
