/*
 * Feeds a vehicle-brand list to a RecyclerView with sticky letter headers and a side index. A row
 * whose brand id equals the hot-brand title string draws the separate hot list as a grid of five
 * per row. Every other row shows one brand's name and logo. Header ids and section lookups both
 * come from each brand's initial, so items must be ordered by initial for headers and index jumps
 * to line up. setOnItemClickListener must be called before holders are created, because normal
 * rows check the listener at creation and hot-grid items at bind time.
 */
package com.didi.daijia.driver.base.module.vehicle;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.daijia.driver.base.R;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.web.UrlUtils;

import java.util.List;

import top.ffish.indexrecyclerview.widget.StickyRecyclerHeadersAdapter;

public class VehicleBrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        SectionIndexer, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private final int TYPE_HOT = 0;
    private final int TYPE_UNKNOWN = 1;
    private final int TYPE_NORMAL = 2;

    /**
     * Index letters: two non-Latin entries, then A to Z, then '#', giving 29 sections; getSections
     * returns one string per character, and getPositionForSection indexes into the same
     * characters.
     */
    private static final String SECTIONS = "热未ABCDEFGHIJKLMNOPQRSTUVWXYZ#";

    private List<VehicleBrand> mItems;

    private List<VehicleBrand> mHotItems;

    public interface OnItemClickListener {
        void onItemClick(VehicleBrand brand);
    }

    private OnItemClickListener mListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public long getHeaderId(int position) {
        // The header id is the character code of the initial's first char, so items sharing that
        // char share one header; e.g. initial "B" gives 66. An empty or null initial gives 0, and
        // onBindHeaderViewHolder hides that header.
        String initial = mItems.get(position).getInitial();
        return TextUtils.isEmpty(initial) ? 0 : initial.charAt(0);
    }

    public VehicleBrand getItem(int pos) {
        return mItems.get(pos);
    }

    @Override
    public int getItemCount() {
        return mItems == null ? 0 : mItems.size();
    }

    @Override
    public long getItemId(int position) {
        return mItems.get(position).getBrandId().hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        VehicleBrand brand = mItems.get(position);
        // The hot row is recognised by its brand id being the hot-brand title string, the same
        // string the picker activity gives its placeholder.
        if (TextUtils.equals(brand.getBrandId(),
                BaseApplication.getApplication().getString(R.string.tv_vehicle_model_select_hot_brand))) {
            return TYPE_HOT;
        } else if (brand.isUnknownBrand()) {
            return TYPE_UNKNOWN;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Walks back from the requested section through earlier ones until some item's uppercased
        // first initial char matches, and returns the first matching position. With index 5 ('D')
        // and no D brands it tries 'C', then 'B', and so on, returning 0 if nothing matches down
        // to index 0. Items with an empty initial never match.
        for (int i = sectionIndex; i >= 0; i--) {
            for (int j = 0; j < getItemCount(); j++) {
                VehicleBrand brand = mItems.get(j);

                if (TextUtils.isEmpty(brand.getInitial())) {
                    continue;
                }
                if (TextUtils.equals(String.valueOf(brand.getInitial().toUpperCase().charAt(0)),
                        String.valueOf(SECTIONS.charAt(i)))) {
                    return j;
                }
            }
        }
        return 0;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Every position maps to section 0.
        return 0;
    }

    @Override
    public Object[] getSections() {
        String[] sections = new String[SECTIONS.length()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = String.valueOf(SECTIONS.charAt(i));
        }
        return sections;
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        HeaderViewHolder header = (HeaderViewHolder) holder;
        if (!TextUtils.isEmpty(mItems.get(position).getInitial())) {
            header.ll_header.setVisibility(View.VISIBLE);
            header.tvHeader.setText(String.valueOf(mItems.get(position).getInitial().toUpperCase()));
        } else {
            header.ll_header.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof NormalViewHolder) {
            NormalViewHolder view = (NormalViewHolder) holder;
            view.brandName.setText(mItems.get(position).getBrandName());
            if (mItems.get(position).isUnknownBrand()) {
                //其他品牌走本地图片
                view.brandLogo.setImageResource(R.drawable.didi_brand_icon_unknow);
            } else {
                // Clears the logo left over from the row this holder showed before, because Glide
                // fills in the new one asynchronously.
                view.brandLogo.setImageBitmap(null);
                String url = getItem(position).getBrandLogo();
                //https://代码
                if (!TextUtils.isEmpty(url) && url.startsWith("http") && !url.startsWith("https")) {
                    url = "https" + url.substring(4);
                } else if (url != null && !url.startsWith("https")) {
                    url = "https:" + url;
                }
                Glide.with(holder.itemView.getContext()).load(UrlUtils.toHttps(url)).into(view.brandLogo);
            }
        } else if (holder instanceof HotViewHolder) {
            ((HotViewHolder) holder).bind(mHotItems);
            // The hot row returns here and never gets the brand tag; its clicks come only from the
            // per-item listeners set in bind.
            return;
        }

        if (mListener != null) {
            // itemClickListener reads this tag. The tag is set only when a listener exists, which
            // matches NormalViewHolder attaching the click listener only if one was set before the
            // holder was created.
            holder.itemView.setTag(R.id.tag_view_brand, mItems.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_vehicle_brand_header, parent,
                false);
        return new HeaderViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HOT) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_brand_hot, parent, false);
            return new HotViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vehicle_brand, parent, false);
            return new NormalViewHolder(view);
        }
    }

    public class NormalViewHolder extends RecyclerView.ViewHolder {
        TextView brandName;
        ImageView brandLogo;

        public NormalViewHolder(View itemView) {
            super(itemView);
            brandName = itemView.findViewById(R.id.item_text);
            brandLogo = itemView.findViewById(R.id.item_image);
            if (mListener != null) {
                itemView.setOnClickListener(itemClickListener);
            }
        }
    }

    public class HotViewHolder extends RecyclerView.ViewHolder {
        LinearLayout container;

        public HotViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item_container);
        }

        public void bind(List<VehicleBrand> brands) {
            // Removes views from an earlier bind, since a recycled holder keeps its old rows.
            container.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(container.getContext());

            // Zero height with weight 1 gives every row an equal share of the container's height;
            // itemParams below splits each row's width equally the same way.
            final LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, 0);
            rowParams.weight = 1;

            final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.MATCH_PARENT);
            itemParams.weight = 1;

            LinearLayout row = null;
            for (int i = 0; i < brands.size(); i++) {
                if (row == null) {
                    row = new LinearLayout(container.getContext());
                    row.setOrientation(LinearLayout.HORIZONTAL);
                    row.setGravity(Gravity.CENTER);
                    container.addView(row, rowParams);
                }
                final VehicleBrand brand = brands.get(i);
                View item = inflater.inflate(R.layout.item_vehicle_brand_hot_item, row, false);
                // Checked at bind time, unlike normal rows, which check when the holder is
                // created.
                if (mListener != null) {
                    item.setOnClickListener(new OnValidClickListener() {
                        @Override
                        public void onValidClick(View v) {
                            mListener.onItemClick(brand);
                        }
                    });
                }
                TextView textView = item.findViewById(R.id.item_text);
                ImageView imageView = item.findViewById(R.id.item_image);
                textView.setText(brand.getBrandName());

                String url = brand.getBrandLogo();
                //https://代码
                if (!TextUtils.isEmpty(url) && url.startsWith("http") && !url.startsWith("https")) {
                    url = "https" + url.substring(4);
                } else if (url != null && !url.startsWith("https")) {
                    url = "https:" + url;
                }
                Glide.with(imageView.getContext()).load(UrlUtils.toHttps(url)).into(imageView);
                row.addView(item, itemParams);
                // Closes the row after every fifth brand, so 12 brands make rows of 5, 5 and 2,
                // and the two items in the last row each take half its width because of the equal
                // weights.
                if (i % 5 == 4) {
                    row = null;
                }
            }
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        View ll_header;
        TextView tvHeader;

        public HeaderViewHolder(View itemView) {
            super(itemView);
            ll_header = itemView.findViewById(R.id.ll_header);
            tvHeader = itemView.findViewById(R.id.tv_header);
        }
    }

    public void setItems(List<VehicleBrand> items) {
        // The list is kept by reference and no change is signalled, so the caller attaches the
        // adapter, or notifies it, after setting items.
        mItems = items;
    }

    public void setHotItems(List<VehicleBrand> items) {
        mHotItems = items;
    }

    /**
     * Shared by all normal rows; a row without the brand tag is ignored.
     */
    private OnValidClickListener itemClickListener = new OnValidClickListener() {
        @Override
        public void onValidClick(View v) {
            if (v.getTag(R.id.tag_view_brand) != null) {
                mListener.onItemClick((VehicleBrand) v.getTag(R.id.tag_view_brand));
            }
        }
    };
}
