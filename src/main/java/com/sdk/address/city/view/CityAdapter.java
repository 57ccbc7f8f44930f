/*
 * Binds RpcCity rows for a city list grouped by the group field, drawing a group label on the
 * first row of each run and a star icon on the hot-city group. It also serves the list's index and
 * pinned header. Group first letters A to Z map to sections 1 to 26, other groups map to
 * sectionCount, and the star group maps to 0; getPinnedHeaderState compares the sections of
 * adjacent rows. Group labels appear once per group only when rows with the same group are
 * adjacent. Scrolling updates the pinned header and hides the soft keyboard.
 */
package com.sdk.address.city.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sdk.address.R;
import com.sdk.address.fastframe.CommonAdapter;
import com.sdk.address.util.CityUtil;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.util.List;

public class CityAdapter extends CommonAdapter<RpcCity> implements SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {

    /**
     * The section number given to groups whose first character is not A to Z, one past the 26
     * letter sections.
     */
    public static int sectionCount = 27;

    public CityAdapter(Context context, List<RpcCity> items, String query, boolean useCache) {
        super(context, items, query, useCache);
    }

    /**
     * Sets the floating header's text to the group of the row at position, with the star drawable
     * only for the hot-city group. A negative position, a null header or a position past the last
     * item leaves the header unchanged.
     */
    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {


        if (position < 0) {
            return;
        }

        if (header == null) {
            return;
        }

        if (null != items && items.size() - 1 < position) {
            return;
        }
        TextView lSectionHeader = (TextView) header.findViewById(R.id.search_city_pinned_header);

        String group = items.get(position).group;
        if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(group)) {
            lSectionHeader.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star), null, null, null);
        } else {
            lSectionHeader.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        }
        lSectionHeader.setText(group);

    }

    @Override
    public void convert(final RpcCity item, int position, String query) {

        if (null == item) {
            return;
        }
        TextView tvCityName = (TextView) findViewById(R.id.search_city_name);

        // Matches in the name are highlighted only when a query is present and useCache is set;
        // otherwise the plain name shows.
        if (!TextUtils.isEmpty(query) && useCache) {
            tvCityName.setText(CityUtil.highlightMatches(textSelectedColor, item.name, query));
        } else {
            tvCityName.setText(item.name);
        }

        TextView tvCityGroup = (TextView) findViewById(R.id.search_group);
        tvCityGroup.setText(item.group);
        TextView extraCityView = (TextView) findViewById(R.id.extra_city_country_name);
        // Builds country_name, a space and extra_city_name, then adds ", " and extra_country_name
        // when that part is non-empty; for example, parts A, B and C give "A B, C".
        if (item.hasExtraCityInfo() && useCache) {
            String extraStr = item.country_name + " " + item.extra_city_name;
            String extraCountryName = item.extra_country_name;
            if (TextUtils.isEmpty(extraCountryName)) {
                extraCountryName = "";
            } else {
                extraCountryName = ", " + extraCountryName;
            }
            extraStr += extraCountryName;
            if (!TextUtils.isEmpty(extraStr)) {
                extraCityView.setVisibility(View.VISIBLE);
                extraCityView.setText(extraStr);
            }
        } else {
            extraCityView.setVisibility(View.GONE);
        }

        // The first row always shows its group label. Later rows show it only when their group
        // differs from the previous row's; for example, groups A, A, B show labels on rows 0 and
        // 2.
        if (position == 0) { // 第一个


            tvCityGroup.setCompoundDrawablesWithIntrinsicBounds(context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(item.group) ? context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star) : null, null, null, null);
            tvCityGroup.setVisibility(View.VISIBLE);

        } else {

            String previousGroup = items.get(position - 1).group;
            if (!previousGroup.equals(item.group)) {
                tvCityGroup.setVisibility(View.VISIBLE);
                if (context.getString(R.string.poi_one_address_search_hot_group_name_without_star).equals(item.group)) {
                    tvCityGroup.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.base_one_address_hot_city_star), null, null, null);
                } else {

                    tvCityGroup.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

                }
            } else {
                tvCityGroup.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public Object[] getSections() {
        // Returns null, so no section objects are offered.
        return null;
    }

    /**
     * section is a character code, where 65 to 90 are A to Z. Returns the first row whose group
     * starts with that letter, skipping empty and hot groups; for example, section 67 finds the
     * first group starting with C. An out-of-range section gives 0 once the loop runs, null items
     * or context give 0, and no match or an empty list gives -1.
     */
    @Override
    public int getPositionForSection(int section) {

        if (null == items || context == null) {
            return 0;
        }
        final int count = items.size();

        for (int i = 0; i < count; i++) {
            if (section > 90 || section < 65) {
                return 0;
            }

            String group = items.get(i).group;
            if (TextUtils.isEmpty(group) || group.equals(context.getString(R.string.poi_one_address_search_hot_group_name_without_star))) {
                continue;
            }

            char c = group.toCharArray()[0];
            if (c == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * For example, group "C" is code 67, giving 67 - 65 + 1 = 3. The group equal to the star
     * string and empty or out-of-range positions give 0; any other leading character gives 27.
     */
    @Override
    public int getSectionForPosition(int position) {

        if (null == items || items.size() <= position || TextUtils.isEmpty(items.get(position).group)) {
            return 0;

        } else {

            int section = items.get(position).group.toCharArray()[0];

            if (section >= 65 && section <= 90) { // A-Z

                return (section - 65) + 1; // A-Z对应1-26
            } else {

                if (context.getResources().getString(R.string.poi_one_address_star).equals(items.get(position).group)) {
                    return 0;

                } else {
                    return sectionCount; // 城市组别以#等开始
                }

            }

        }
    }

    /**
     * Returns 0 past the end or for the "$" group, 2 when the next row's section differs, and 1
     * otherwise. For the last row, position + 1 is past the end and yields section 0, so a letter
     * group there returns 2.
     */
    @Override
    public int getPinnedHeaderState(int position) {
        if (getCount() <= position) {
            return 0;
        }

        if (items.get(position).group.equals("$")) {
            return 0;
        }

        // 下一项属于另一分组时，头部被推上去
        int section = getSectionForPosition(position);
        if (section != getSectionForPosition(position + 1)) {
            return 2;
        }

        return 1;
    }

    /**
     * Casts the view to PinnedHeaderListView, so this listener must only be attached to that list
     * type.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Any scroll that is not idle, whether a touch scroll or a fling, hides the soft keyboard
        // from the list's window.
        if (scrollState != SCROLL_STATE_IDLE) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
