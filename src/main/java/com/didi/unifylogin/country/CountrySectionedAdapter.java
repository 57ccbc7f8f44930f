/*
 * Flattens a list of country sections into one ListView sequence, where each section adds a letter
 * header row followed by its country rows. Position lookups walk the sections, adding count + 1
 * per section, and store their results in SparseArray caches and two counters that start at -1.
 * notifyDataSetChanged and notifyDataSetInvalidated clear all of these caches, so any change to
 * the section list has to be followed by one of those calls. getView uses isSectionHeader to
 * choose between the header builder and the item builder.
 */
package com.didi.unifylogin.country;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.didi.one.unifylogin.login.R;
import com.didi.unifylogin.base.net.pojo.response.CountryListResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 国家区号列表适配器
 */
public class CountrySectionedAdapter extends BaseAdapter {

    /**
     * Covers header rows and item rows; the type ids 0 and 1 must stay below this value for
     * ListView view recycling.
     */
    private static final int VIEW_TYPE_COUNT = 2;

    //填充数据结构
    List<CountrySectionData> countrySections = new ArrayList<>();

    Context context;

    /**
     * The caller's list replaces the field's initial empty list and is used by reference.
     */
    public CountrySectionedAdapter(List<CountrySectionData> countrySectionsDatas, Context context) {
        countrySections = countrySectionsDatas;
        this.context = context;
    }

    private static int ITEM_VIEW_TYPE = 0;

    private static int HEADER_VIEW_TYPE = 1;

    /**
     * Maps a flat position to its section index, filled by getSectionForPosition.
     */
    private SparseArray<Integer> mSectionCache = new SparseArray<>();

    /**
     * Maps a flat position to its offset within its section; header positions map to -1.
     */
    private SparseArray<Integer> mSectionPositionCache = new SparseArray<>();

    /**
     * Maps a section index to its number of country rows, not counting the header.
     */
    private SparseArray<Integer> mSectionCountCache = new SparseArray<>();

    /**
     * -1 means the value is not computed yet; both notify methods reset it to -1.
     */
    private int mCount = -1;

    private int mSectionCount = -1;

    private int internalGetCountForSection(int section) {
        Integer count = mSectionCountCache.get(section);
        if (count != null) {
            return count;
        }
        count = getCountForSection(section);
        mSectionCountCache.put(section, count);
        return count;
    }

    private int internalGetSectionCount() {
        if (mSectionCount >= 0) {
            return mSectionCount;
        }
        mSectionCount = countrySections.size();
        return mSectionCount;
    }

    @Override
    public final int getCount() {
        if (mCount >= 0) {
            return mCount;
        }
        // Each section adds its rows plus one header, so sections of 2 and 3 countries give 2+1 +
        // 3+1 = 7. An empty section list gives 0.
        int total = 0;
        final int sectionCount = internalGetSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            total += internalGetCountForSection(i) + 1;
        }
        mCount = total;
        return total;
    }

    /**
     * 获取 list 中元素的个数，不包括节头，通常需要重载
     *
     * @return
     */
    public int getCountForSection(int section) {
        // Counts only country rows; callers add 1 for the header.
        return countrySections.get(section).countryRules.size();
    }

    @Override
    public final Object getItem(int position) {
        int sectionIndex = getSectionForPosition(position);
        return countrySections.get(sectionIndex).countryRules.get(getPositionInSectionForPosition(position));
    }

    @Override
    public final long getItemId(int position) {
        if (isSectionHeader(position)) {
            // Headers have no country, so their id is just the flat position; rows use country_id,
            // or -1 for a null rule.
            return position;
        }
        CountryListResponse.CountryRule country = countrySections.get(getSectionForPosition(position)).countryRules
                .get(getPositionInSectionForPosition(position));
        return (country != null) ? country.country_id : -1;
    }

    /**
     * 区头，用于展示字母
     *
     * @param section    section index
     * @param convertView
     * @param parent
     * @return
     */
    public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = layoutInflater.inflate(R.layout.login_unify_view_country_list_item_header, null);
        }
        // String.valueOf turns a null letter into the text "null". Only one-character keys are
        // upper-cased, so longer keys are shown as given.
        String sectionLetter = String.valueOf(countrySections.get(section).letter);
        if (sectionLetter.length() == 1) {
            sectionLetter = sectionLetter.toUpperCase();
        }
        ((TextView) convertView.findViewById(R.id.textItem)).setText(sectionLetter);
        return convertView;
    }

    /**
     * 列表元素, 即个性化需要展示和交互的列表项
     *
     * @param section index of section containing the item
     * @param position of the item relative to the section
     * @return
     */
    public View getItemView(int section, int position, View convertView, ViewGroup parent) {
        View itemView = convertView;
        if (itemView == null) {
            LayoutInflater vi = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = vi.inflate(R.layout.login_unify_view_country_list_item, null);
        }

        TextView countryName = (TextView) itemView.findViewById(R.id.tv_country_name);
        TextView areaCode = (TextView) itemView.findViewById(R.id.area_code);
        CountrySectionData countrySectionData = countrySections.get(section);
        CountryListResponse.CountryRule country = countrySectionData.countryRules.get(position);
        areaCode.setText(country.calling_code);
        countryName.setText(country.name);
        // The country matching CountryManager's default is drawn in the highlight color. Every
        // other row is set back to the normal color, because a recycled view may still carry the
        // highlight.
        if (CountryManager.getIns().getDefCountry().country_id == country.country_id) {
            countryName.setTextColor(Color.parseColor("#FF6435"));
            areaCode.setTextColor(Color.parseColor("#FF6435"));
        } else {
            countryName.setTextColor(Color.parseColor("#1A1A1A"));
            areaCode.setTextColor(Color.parseColor("#1A1A1A"));
        }
        View itemDivider = itemView.findViewById(R.id.item_divider);
        // 去除每组最后一个元素的分割线
        if (countrySectionData.countryRules.size() - 1 == position) {
            // Both branches set the visibility, since a recycled row may arrive in either state.
            itemDivider.setVisibility(View.GONE);
        } else {
            itemDivider.setVisibility(View.VISIBLE);
        }
        return itemView;
    }

    @Override
    public final int getItemViewType(int position) {
        if (isSectionHeader(position)) {
            return HEADER_VIEW_TYPE;
        }
        return ITEM_VIEW_TYPE;
    }

    /**
     * @return position of the item relative to its section
     */
    public int getPositionInSectionForPosition(int position) {
        Integer posInSection = mSectionPositionCache.get(position);
        if (posInSection != null) {
            return posInSection;
        }

        // Walks the sections while tracking the flat index of each header. With sections of 2 and
        // 3 rows, position 4 falls in [3, 7), which gives 4 - 3 - 1 = 0, the first row of the
        // second section.
        int sectionStart = 0;
        final int sectionCount = internalGetSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int nextSectionStart = sectionStart + internalGetCountForSection(i) + 1;
            if (position >= sectionStart && position < nextSectionStart) {
                // Subtracting the header slot makes a header position give -1.
                int posInSec = position - sectionStart - 1;
                mSectionPositionCache.put(position, posInSec);
                return posInSec;
            }

            sectionStart = nextSectionStart;
        }
        //should never happen
        return 0;
    }

    /**
     * @return section index containing the position
     */
    public final int getSectionForPosition(int position) {
        Integer section = mSectionCache.get(position);
        if (section != null) {
            return section;
        }

        // Same walk as getPositionInSectionForPosition, but it returns the section index; in the
        // 2-and-3 example, position 4 gives 1.
        int sectionStart = 0;
        final int sectionCount = internalGetSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            int nextSectionStart = sectionStart + internalGetCountForSection(i) + 1;
            if (position >= sectionStart && position < nextSectionStart) {
                mSectionCache.put(position, i);
                return i;
            }

            sectionStart = nextSectionStart;
        }
        //should never happen
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Headers need only the section index; rows also need their offset within the section.
        if (isSectionHeader(position)) {
            int sectionIndex = getSectionForPosition(position);
            return getSectionHeaderView(sectionIndex, convertView, parent);
        }
        return getItemView(getSectionForPosition(position),
                getPositionInSectionForPosition(position), convertView, parent);
    }

    @Override
    public final int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    public final boolean isSectionHeader(int position) {
        // Not cached: it checks each section start in order and stops early once a start passes
        // the position. A position past the last row returns false.
        int sectionStart = 0;
        final int sectionCount = internalGetSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            if (position == sectionStart) {
                return true;
            } else if (position < sectionStart) {
                return false;
            }

            sectionStart = sectionStart + internalGetCountForSection(i) + 1;
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // Every cache depends on the section list, so all of them are cleared before the base
        // class notifies observers, which then query counts and views again.
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;

        super.notifyDataSetChanged();
    }


    @Override
    public void notifyDataSetInvalidated() {
        // Same reset as notifyDataSetChanged.
        mSectionCache.clear();
        mSectionPositionCache.clear();
        mSectionCountCache.clear();
        mCount = -1;
        mSectionCount = -1;

        super.notifyDataSetInvalidated();
    }

    /**
     * Swaps the list without clearing the caches, so cached counts and positions stay in effect
     * until a notify method runs.
     */
    public CountrySectionedAdapter setCountrySections(List<CountrySectionData> countrySections) {
        this.countrySections = countrySections;
        return this;
    }

    /**
     * 根据包含的字母查询第一个点击字母获取列表的 position(也就是 section)
     *
     * @param sortKey
     * @return
     */
    public int getSectionLetterIndex(String sortKey) {
        // Returns the flat position of the header, not the section index. With sections A (2 rows)
        // and B (3 rows), "b" gives 0 + 2 + 1 = 3. Letters compare without regard to case, and no
        // match gives -1.
        int positionBase = 0;
        for (CountrySectionData sectionData : countrySections) {
            if (TextUtils.equals(sortKey.toLowerCase(), String.valueOf(sectionData.letter).toLowerCase())) {
                return positionBase;
            }
            positionBase += sectionData.countryRules.size() + 1;
        }
        return -1;
    }
}
