/*
 * Shows a searchable city list, grouped under sticky headers with hot cities first, and reports
 * the chosen city to the host activity through CityPickerCallback before popping the back stack.
 * onActivityCreated registers for events, shows a progress dialog, requests the list from
 * SupportManager and reverse-geocodes the current location to fill the current-city label. The
 * list arrives as a CityListResponse or ErrorBean event, and either handler can fall back to JSON
 * cached under SP_CITY_LIST. Typing in the search box switches the adapter between mCities and a
 * prefix-filtered copy.
 */
package com.didi.alvilix.driver.base.module.loc;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.base.BaseApplication;
import com.didi.alvilix.driver.base.R;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.log.DJLog;
import com.didi.alvilix.driver.base.module.map.DDLocationManager;
import com.didi.alvilix.driver.base.module.search.GeocodeSearchBuilder;
import com.didi.alvilix.driver.base.module.search.KDMapSearchManager;
import com.didi.alvilix.driver.base.module.search.geocode.KDGeocodeResult;
import com.didi.alvilix.driver.base.module.search.regeocode.KDRegeocodeResult;
import com.didi.alvilix.driver.base.module.support.SupportManager;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.base.module.support.response.CityListResponse;
import com.didi.alvilix.driver.base.support.TextWatcherAdapter;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.recyclerview.ClickSupportAdapter;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.base.utils.ToastUtils;
import com.didichuxing.kop.ErrorBean;
import com.didichuxing.uicomponent.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.ffish.indexrecyclerview.widget.StickyRecyclerDividerDecoration;
import top.ffish.indexrecyclerview.widget.StickyRecyclerHeadersAdapter;
import top.ffish.indexrecyclerview.widget.StickyRecyclerHeadersDecoration;

public class CityPickerFragment extends BaseFragment {
    private static final String TAG = "CityPickerFragment";

    /**
     * Full city list with hot cities first. refreshCityList refills it in place, and the adapter
     * holds this same list whenever the search box is empty, so both see its changes.
     */
    private List<City> mCities = new ArrayList<>();
    private ContentAdapter mAdapter;
    /**
     * Set in onAttach from the host activity. Item clicks and label clicks report through it
     * before popping the back stack.
     */
    private CityPickerCallback mPickerCallback;
    private TextView mTextCurrentCity;
    /**
     * Reverse-geocoded city name for the current location. It stays null until onRegeocodeSearched
     * runs, and the label click does nothing while it is empty.
     */
    private String mCurrentCityName;

    /**
     * Case-sensitive prefix match on cityName that keeps mCities order, so 'Sh' keeps 'Shanghai'
     * and 'Shenzhen' but not 'shanghai'. It returns a new list on each call, empty when nothing
     * matches.
     */
    private List<City> filterCities(String str) {
        List<City> filteredCities = new ArrayList<>();

        for (City city : mCities) {
            if (city.cityName.startsWith(str)) {
                filteredCities.add(city);
            }
        }
        return filteredCities;
    }

    /**
     * Parses the cached JSON with Gson. It returns null when the key is absent or empty or the
     * parse throws, and callers then skip the refresh.
     */
    private CityListResponse getCityListFromSp() {
        String spString = PrefGlobal.getString("SP_CITY_LIST", null);
        CityListResponse cityListResponse = null;
        if (!TextUtils.isEmpty(spString)) {
            try {
                cityListResponse = new Gson().fromJson(spString, new TypeToken<CityListResponse>() {
                }.getType());
            } catch (Exception e) {
                DJLog.e(TAG, "fail to convert string to json", e);
            }
        }
        return cityListResponse;
    }

    public static CityPickerFragment newInstance() {
        return new CityPickerFragment();
    }

    /**
     * Rebuilds mCities from scratch, so a second response does not add the cities again. Hot
     * cities come first and the rest are sorted by City's natural order. That keeps each header
     * group contiguous, which the sticky headers and getPositionForSection rely on.
     */
    private void refreshCityList(List<City> hotCityList, List<City> cityList) {
        mCities.clear();
        if (hotCityList != null && !hotCityList.isEmpty()) {
            for (City city : hotCityList) {
                // This flag drives the '#' header id, the hot-city header text and section 0 in
                // getPositionForSection.
                city.isHotCity = true;
            }
            mCities.addAll(hotCityList);
        }
        if (cityList != null && !cityList.isEmpty()) {
            // Sorts the caller's list in place before its elements are copied into mCities.
            Collections.sort(cityList);
            mCities.addAll(cityList);
        }
        // Points the adapter back at the full list, which also replaces any filtered list the
        // search box had set.
        mAdapter.setItems(mCities);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registering before getCityList lets the CityListResponse or ErrorBean event for that
        // request reach this fragment, and onDestroy undoes it. Both event handlers dismiss the
        // progress dialog shown next.
        EventManager.register(this);
        UIUtils.createProgressDialogWithTag(getFragmentManager(), TAG, true);
        SupportManager.getInstance().getCityList();
        // The search manager is local. Its listener fills the current-city label once the reverse
        // lookup of the current location completes.
        KDMapSearchManager mapSearchManager = new KDMapSearchManager(BaseApplication.getApplication());
        mapSearchManager.setOnKDGeocodeSearchListener(new KDMapSearchManager.OnKDGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(GeocodeSearchBuilder builder, KDRegeocodeResult result, int code) {
                if (result != null && result.getRegeocodeAddress() != null) {
                    // Only a non-empty city name is appended to the label. mCurrentCityName may
                    // still be null or empty, and tapping the label is then ignored.
                    mCurrentCityName = result.getRegeocodeAddress().getCity();
                    if (!TextUtils.isEmpty(mCurrentCityName)) {
                        mTextCurrentCity.append(mCurrentCityName);
                    }
                }

            }

            @Override
            public void onGeocodeSearched(GeocodeSearchBuilder builder, KDGeocodeResult result, int code) {

            }

        });
        mapSearchManager.reverseGeoPoint(DDLocationManager.getInstance().getCurrentLocation(), 0);
    }

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        // A host that does not implement CityPickerCallback fails here, so mPickerCallback is
        // non-null whenever the fragment is attached.
        if (activity instanceof CityPickerCallback) {
            mPickerCallback = (CityPickerCallback) activity;
        } else {
            throw new ClassCastException(activity.toString() + "must implement CityPickerCallback");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // This runs before onActivityCreated, so mAdapter already exists when the city list is
        // requested and refreshCityList can use it.
        View view = inflater.inflate(R.layout.fragment_city_picker, container, false);

        ToolBar toolBar = (ToolBar) view.findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                getFragmentManager().popBackStack();
            }
        });

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        EditText editCity = (EditText) view.findViewById(R.id.edit_city_entry);
        mTextCurrentCity = (TextView) view.findViewById(R.id.text_current_city);
        mTextCurrentCity.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                if (TextUtils.isEmpty(mCurrentCityName)) {
                    return;
                }
                if (mPickerCallback != null) {
                    // Only cityName is filled in, and every other field of this City keeps its
                    // default value.
                    City city = new City();
                    city.cityName = mCurrentCityName;

                    mPickerCallback.onCitySelected(city);
                }

                getFragmentManager().popBackStack();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(BaseApplication.getApplication()));

        mAdapter = new ContentAdapter();
        // The adapter starts on mCities, which stays empty until the list arrives, so the item
        // count is 0 until then.
        mAdapter.setItems(mCities);
        recyclerView.setAdapter(mAdapter);

        //添加Item修饰器
        final StickyRecyclerHeadersDecoration headersDecoration = new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerView.addItemDecoration(headersDecoration);

        recyclerView.addItemDecoration(
                new StickyRecyclerDividerDecoration(getResources().getColor(R.color.common_divide), mAdapter));

        //监听Adapter数据的改变，及时更新列表
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecoration.invalidateHeaders();
            }
        });

        //设置Item点击事件
        mAdapter.setItemClickSupport(new ClickSupportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mPickerCallback != null) {
                    // position indexes the adapter's current list, which is the filtered list
                    // while the search box has text, so getItem returns the city actually shown.
                    mPickerCallback.onCitySelected(mAdapter.getItem(position));
                }
                getFragmentManager().popBackStack();
            }
        });

        //添加EditText文字监听
        editCity.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(final Editable s) {
                // An empty box restores mCities, and any other text swaps in a freshly filtered
                // list. For example, 'Bei' shows only names starting with 'Bei'.
                if (s.length() > 0) {
                    mAdapter.setItems(filterCities(s.toString()));
                } else {
                    mAdapter.setItems(mCities);
                }

                mAdapter.notifyDataSetChanged();
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        EventManager.unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CityListResponse cityListResponse) {
        // If either list is missing, the whole response is replaced by the cached copy. If no
        // cache exists, the list stays as it was, and the dialog is dismissed either way.
        if (cityListResponse.cityList == null || cityListResponse.hotCityList == null) {
            // 数据错误, 从SP里获取
            cityListResponse = getCityListFromSp();
        }
        if (cityListResponse != null) {
            refreshCityList(cityListResponse.hotCityList, cityListResponse.cityList);
        }
        UIUtils.dismissDialogByTag(getActivity(), TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ErrorBean errorBean) {
        // Only errors for the city list API are handled, but the dialog below is dismissed for any
        // ErrorBean event. When PrefGlobal.b returns false for SP_CITY_LIST, the server message is
        // shown through ToastUtils.m; otherwise the cached list is loaded.
        if (TextUtils.equals(errorBean.apiName, "lj.i.d.cityList")) {
            if (!PrefGlobal.b("SP_CITY_LIST")) {
                ToastUtils.m(BaseApplication.getApplication(), errorBean.msg);
            } else {
                CityListResponse cityListResponse = getCityListFromSp();
                if (cityListResponse != null) {
                    refreshCityList(cityListResponse.hotCityList, cityListResponse.cityList);
                }
            }
        }
        UIUtils.dismissDialogByTag(getActivity(), TAG);
    }

    public static class ContentAdapter extends ClickSupportAdapter<RecyclerView.ViewHolder> implements SectionIndexer, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * Index 0 ('#') is the hot-city section and indexes 1 to 26 are A to Z, giving 27
         * characters.
         */
        private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * Holds the list reference exactly as passed to setItems. It is null until the first
         * setItems, which getItemCount treats as empty.
         */
        private List<City> mItems;

        private ContentAdapter() {
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            Resources res = parent.getResources();

            // Rows are plain TextViews built in code, full width, with minimum height, text size
            // and left padding taken from dimension resources. The anonymous subclass is needed
            // because ViewHolder is abstract.
            TextView textView = new TextView(parent.getContext());
            RecyclerView.LayoutParams layoutParams =
                    new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.WRAP_CONTENT);
            textView.setLayoutParams(layoutParams);
            textView.setMinHeight(res.getDimensionPixelSize(R.dimen.city_list_item_height));
            textView.setTextColor(res.getColor(R.color.common_text));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, res.getDimensionPixelSize(R.dimen.common_text));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding(res.getDimensionPixelOffset(R.dimen.common_padding), 0, 0, 0);

            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(textView) {
            };

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            TextView textView = (TextView) holder.itemView;
            textView.setText(mItems.get(position).cityName);

            // The listener is attached with the bound position, and that position is what
            // onItemClick receives.
            attachClickListener(textView, position);
        }

        @Override
        public long getItemId(final int position) {
            return mItems.get(position).cityId;
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        /**
         * Falls back to earlier sections when the requested one has no cities. Example: hot cities
         * at 0 and 1, 'Anqing' at 2 and 'Baoding' at 3; section 3 ('C') finds no C initial, then
         * section 2 ('B') returns 3. Section 0 returns the first hot city, hot cities never match
         * a letter section, and 0 comes back when nothing matches at all.
         */
        @Override
        public int getPositionForSection(int section) {
            for (; section >= 0; section--) {
                for (int j = 0; j < getItemCount(); j++) {
                    City city = mItems.get(j);
                    if (section == 0) {
                        if (city.isHotCity) {
                            return j;
                        }
                    } else {
                        if (city.isHotCity) {
                            continue;
                        } else {
                            // The upper-cased first pinyin letter is compared with the section
                            // letter, so pinyin 'baoding' matches section 2.
                            String sigin = String.valueOf(city.pinYin.toUpperCase().charAt(0));
                            String assign = String.valueOf(SECTIONS.charAt(section));
                            if (TextUtils.equals(sigin, assign)) {
                                return j;
                            }
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(final int position) {
            // Every position maps to section 0.
            return 0;
        }

        @Override
        public Object[] getSections() {
            //数组长度为26+1
            String[] sections = new String[27];
            for (int i = 0; i < 27; i++)
                sections[i] = String.valueOf(SECTIONS.charAt(i));
            return sections;
        }

        @Override
        public long getHeaderId(int position) {
            // Items with equal ids share one sticky header. All hot cities use the code of '#',
            // 35, and other cities use their raw first pinyin character, e.g. 98 for 'b', without
            // the upper-casing that the header text applies.
            return mItems.get(position).isHotCity == true ? SECTIONS.charAt(0) : mItems.get(position).pinYin.charAt(0);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(final ViewGroup parent) {
            // onBindHeaderViewHolder casts this layout's root to TextView.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_alphabet_header, parent, false);

            RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
            };

            return viewHolder;
        }

        @Override
        public void onBindHeaderViewHolder(final RecyclerView.ViewHolder holder, final int position) {

            TextView textView = (TextView) holder.itemView;
            // Hot rows show the hot-city string, and other rows show the upper-cased pinyin
            // initial, e.g. 'B' for 'baoding'.
            if (mItems.get(position).isHotCity == true) {
                textView.setText(R.string.loc_mod_city_select_hot);
            } else {
                String sigin = String.valueOf(mItems.get(position).pinYin.toUpperCase().charAt(0));
                textView.setText(sigin);
            }

        }

        public City getItem(int position) {
            return mItems.get(position);
        }

        /**
         * Keeps the reference as given, with no copy. Each caller in this fragment follows it with
         * notifyDataSetChanged so the list and headers redraw.
         */
        public void setItems(final List<City> items) {
            mItems = items;
        }
    }

    /**
     * The host activity implements this. It receives either a city from the list or a City holding
     * only the current city name.
     */
    public interface CityPickerCallback {
        void onCitySelected(City selectCity);
    }
}
