/*
 * Shows a searchable city list with sticky letter headers and reports the chosen city to the
 * hosting activity. The host must implement CityPickerCallback, which onAttach checks.
 * onActivityCreated registers for events, shows a progress dialog and asks SupportManager for the
 * city list. The DDCityListResponse event then arrives in onEventMainThread, which falls back to a
 * JSON copy cached in preferences when the response is empty, rebuilds mCities through
 * refreshCityList and dismisses the dialog. Typing in the entry field swaps a prefix-filtered list
 * into the adapter, and tapping a row or the current-city label calls back and pops the back
 * stack.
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
import com.didi.alvilix.driver.base.module.support.SupportManager;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.alvilix.driver.base.module.support.response.DDCityItem;
import com.didi.alvilix.driver.base.module.support.response.DDCityList;
import com.didi.alvilix.driver.base.module.support.response.DDCityListResponse;
import com.didi.alvilix.driver.base.support.TextWatcherAdapter;
import com.didi.alvilix.driver.base.ui.BaseFragment;
import com.didi.alvilix.driver.base.ui.widget.OnValidClickListener;
import com.didi.alvilix.driver.base.ui.widget.ToolBar;
import com.didi.alvilix.driver.base.ui.widget.recyclerview.ClickSupportAdapter;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.ph.foundation.log.PLog;
import com.didichuxing.uicomponent.UIUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.ffish.indexrecyclerview.widget.StickyRecyclerDividerDecoration;
import top.ffish.indexrecyclerview.widget.StickyRecyclerHeadersAdapter;
import top.ffish.indexrecyclerview.widget.StickyRecyclerHeadersDecoration;

/**
 * 城市选择
 *
 */
public class DDCityPickerFragment extends BaseFragment {

    /**
     * TAG is used both as the page name and as the tag of the progress dialog, so the dialog shown
     * in onActivityCreated can be found and dismissed in onEventMainThread.
     */
    private static final String TAG = "DDCityPickerFragment";
    private ContentAdapter mAdapter;

    /**
     * Renders each City as a plain TextView row and groups rows under sticky headers. Hot cities
     * share one '#' header, and other cities are grouped by the first character of pinYin. The
     * private constructor means only the enclosing fragment creates it.
     */
    public static class ContentAdapter extends ClickSupportAdapter<RecyclerView.ViewHolder>
        implements SectionIndexer, StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
        /**
         * Index 0, '#', stands for the hot-city group, and indices 1 to 26 are A to Z, matching
         * the section numbers used by getPositionForSection and getSections.
         */
        private static final String SECTIONS = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
        /**
         * setItems stores the caller's list by reference, so this may be mCities itself or a
         * filtered list. A null list makes getItemCount return 0.
         */
        private List<City> mItems;

        private ContentAdapter() {
        }

        @Override
        public long getHeaderId(int position) {
            // Header ids are character codes: every hot city gets '#' (35), and pinYin "beijing"
            // gets 'b' (98). pinYin is not upper-cased here, unlike in the header text, so the id
            // depends on the case of the stored first letter.
            if (mItems.get(position).isHotCity) {
                return (long) SECTIONS.charAt(0);
            } else {
                return (long) mItems.get(position).pinYin.charAt(0);
            }
        }

        public City getItem(int position) {
            return mItems.get(position);
        }

        @Override
        public int getItemCount() {
            return mItems == null ? 0 : mItems.size();
        }

        @Override
        public long getItemId(int position) {
            return mItems.get(position).cityId;
        }

        @Override
        public int getPositionForSection(int section) {
            // Walks the section number down toward 0 until some item matches, so a letter with no
            // cities falls back to the nearest earlier letter that has one. For example, if no
            // city starts with 'I' (section 9) but one starts with 'H', section 9 returns the
            // first 'H' row. Section 0 matches the first hot city, and if nothing matches the
            // result is 0. Each step rescans the whole list.
            for (; 0 <= section; --section) {
                for (int pos = 0; pos < getItemCount(); ++pos) {
                    City city = mItems.get(pos);
                    if (section == 0) {
                        if (city.isHotCity) {
                            return pos;
                        }
                    } else {
                        if (!city.isHotCity
                            && TextUtils.equals(String.valueOf(city.pinYin.toUpperCase().charAt(0)),
                            String.valueOf(SECTIONS.charAt(section)))) {
                            return pos;
                        }
                    }
                }
            }
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Every position reports section 0, whatever its letter.
            return 0;
        }

        @Override
        public Object[] getSections() {
            // Builds 27 one-character strings in SECTIONS order, so an array index equals the
            // section number that getPositionForSection expects.
            String[] sections = new String[SECTIONS.length()];
            for (int i = 0; i < sections.length; ++i) {
                sections[i] = String.valueOf(SECTIONS.charAt(i));
            }
            return sections;
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header holder's itemView is the root of layout_alphabet_header, which is cast
            // here, so that layout's root must be a TextView.
            TextView text = (TextView) holder.itemView;
            if (mItems.get(position).isHotCity) {
                text.setText(R.string.loc_mod_city_select_hot);
            } else {
                text.setText(String.valueOf(mItems.get(position).pinYin.toUpperCase().charAt(0)));
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final TextView text = (TextView) holder.itemView;
            text.setText(mItems.get(position).cityName);
            // The position is captured at bind time. The listener set in onCreateView resolves it
            // through getItem, so it refers to whichever list the adapter currently holds.
            attachClickListener(text, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_alphabet_header, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            Resources r = parent.getResources();
            // Rows are built in code rather than inflated, and onBindViewHolder casts itemView
            // back to this TextView.
            TextView tv = new TextView(parent.getContext());
            tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
            tv.setMinHeight(r.getDimensionPixelSize(R.dimen.city_list_item_height));
            tv.setTextColor(r.getColor(R.color.common_text));
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, r.getDimensionPixelSize(R.dimen.common_text));
            tv.setGravity(Gravity.CENTER_VERTICAL);
            tv.setPadding(r.getDimensionPixelOffset(R.dimen.common_padding), 0, 0, 0);
            return new RecyclerView.ViewHolder(tv) {
            };
        }

        public void setItems(List<City> citys) {
            mItems = citys;
        }
    }

    /**
     * Holds the full list. filterCities reads from it, and refreshCityList clears and refills it
     * in place, so an adapter holding the same reference sees the new data after
     * notifyDataSetChanged.
     */
    private List<City> mCities = new ArrayList<>();
    private String mCurrentCityName;
    /**
     * -1 means no located city. It is checked before the name is shown and before the label
     * accepts clicks.
     */
    private int mCurrentCityId;
    private CityPickerCallback mPickerCallback;
    private TextView mTextCurrentCity;

    /**
     * Does a case-sensitive prefix match on cityName only and ignores pinYin. It returns a new
     * list, so mCities is left untouched by filtering.
     */
    private List<City> filterCities(String keyword) {
        List<City> ret = new ArrayList<>();
        for (City c : mCities) {
            if (c.cityName.startsWith(keyword)) {
                ret.add(c);
            }
        }
        return ret;
    }

    /**
     * 若初始化网络获取城市列表失败，则尝试从缓存中取城市列表。
     *
     * @return 城市列表对象,详细字段请查看{@link DDCityListResponse}类
     */
    private DDCityListResponse getCityListFromSp() {
        // Returns null when the stored string is missing or empty, or when parsing throws; the
        // parse failure is logged and not rethrown.
        String cityListStr = PrefGlobal.getString("SP_DIDI_CITY_LIST", null);
        if (!TextUtils.isEmpty(cityListStr)) {
            try {
                Gson gson = new Gson();
                // The TypeToken gives Gson the full response type so the nested list in data is
                // built as typed objects.
                return gson.fromJson(cityListStr, new TypeToken<DDCityListResponse>() {
                }.getType());
            } catch (Exception e) {
                DJLog.e(TAG, "getCityListFromSp  fail to convert string to json", e);
            }
        }
        return null;
    }

    public static DDCityPickerFragment newInstance() {
        return new DDCityPickerFragment();
    }

    /**
     * 更新数据源
     *
     * @param list 更新数据
     */
    private void refreshCityList(ArrayList<DDCityList> list) {
        // Only the first group in the list becomes hot cities, and every later group's cities are
        // marked non-hot. For groups of 5, 3 and 4 cities, mCities ends with 12 entries, the first
        // 5 flagged hot. A null or empty list leaves mCities unchanged, but it is still reattached
        // and notified below.
        if (list != null && list.size() != 0) {
            mCities.clear();
            DDCityList numberCityList = list.get(0);
            for (DDCityItem city : numberCityList.cities) {
                City c = new City();
                c.cityId = city.cityid;
                c.cityName = city.name;
                c.isHotCity = true;
                c.pinYin = city.tags;
                // The list is cleared above, so each response rebuilds it from scratch.
                mCities.add(c);
            }

            if (list.size() > 1) {
                for (int i = 1; i < list.size(); ++i) {
                    for (DDCityItem city : list.get(i).cities) {
                        City c = new City();
                        c.cityId = city.cityid;
                        c.cityName = city.name;
                        c.isHotCity = false;
                        c.pinYin = city.tags;
                        mCities.add(c);
                    }
                }
            }
        }
        PLog.a(TAG, "mCities size  = " + mCities.size());
        // Reattaching mCities resets any active filter, so after a refresh all cities show even if
        // the entry field still holds text.
        mAdapter.setItems(mCities);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public String getPageName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Registration comes before the request so the handler is subscribed when the response is
        // posted. It pairs with the unregister in onDestroy.
        EventManager.register(this);
        UIUtils.createProgressDialogWithTag(getFragmentManager(), TAG, true);
        SupportManager.getInstance().getCityListFromDD();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the callback fails here at attach time with
        // ClassCastException, rather than later when a city is chosen.
        if (activity instanceof CityPickerCallback) {
            mPickerCallback = (CityPickerCallback) activity;
        } else {
            throw new ClassCastException(activity.toString()
                + "must implement CityPickerCallback");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_city_picker, container, false);

        ToolBar toolBar = root.findViewById(R.id.tool_bar);
        toolBar.setLeftBackIcon();
        toolBar.setOnToolBarClickListener(new ToolBar.OnToolBarClickAdapter() {
            @Override
            public void onLeftClick() {
                getFragmentManager().popBackStack();
            }
        });

        final RecyclerView recyclerViewCities = root.findViewById(R.id.recycler_view);
        EditText entry = root.findViewById(R.id.edit_city_entry);

        mTextCurrentCity = root.findViewById(R.id.text_current_city);
        mTextCurrentCity.setOnClickListener(new OnValidClickListener() {
            @Override
            public void onValidClick(View v) {
                // Clicks do nothing unless a city was located (id not -1 and a non-empty name).
                // The City passed on carries only the name and id.
                if (mPickerCallback != null && mCurrentCityId != -1 && !TextUtils.isEmpty(mCurrentCityName)) {
                    City city = new City();
                    city.cityName = mCurrentCityName;
                    city.cityId = mCurrentCityId;
                    mPickerCallback.onCitySelected(city);
                    getFragmentManager().popBackStack();
                }
            }
        });

        mCurrentCityName = DDLocationManager.getInstance().getCurrentCity();
        mCurrentCityId = DDLocationManager.getInstance().getCurrentCityId();
        if (!TextUtils.isEmpty(mCurrentCityName) && mCurrentCityId != -1) {
            // append keeps whatever label text the layout already holds and adds the located name
            // after it.
            mTextCurrentCity.append(mCurrentCityName);
        }

        recyclerViewCities.setLayoutManager(new LinearLayoutManager(BaseApplication
            .getApplication()));
        mAdapter = new ContentAdapter();
        mAdapter.setItems(mCities);
        recyclerViewCities.setAdapter(mAdapter);

        final StickyRecyclerHeadersDecoration headersDecor =
            new StickyRecyclerHeadersDecoration(mAdapter);
        recyclerViewCities.addItemDecoration(headersDecor);
        recyclerViewCities.addItemDecoration(new StickyRecyclerDividerDecoration(getResources()
            .getColor(R.color.common_divide), mAdapter));
        // Cached sticky headers are invalidated on every full data change, which covers both a
        // refresh and a filter.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                headersDecor.invalidateHeaders();
            }
        });

        mAdapter.setItemClickSupport(new ClickSupportAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int pos) {
                if (mPickerCallback != null) {
                    // pos indexes the adapter's current list, so a row in a filtered list maps to
                    // the filtered city. The back stack is popped even when no callback is set.
                    mPickerCallback.onCitySelected(mAdapter.getItem(pos));
                }
                getFragmentManager().popBackStack();
            }
        });

        entry.addTextChangedListener(new TextWatcherAdapter() {
            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters the list, and clearing the field restores the full
                // mCities list.
                if (s.length() > 0) {
                    mAdapter.setItems(filterCities(s.toString()));
                } else {
                    mAdapter.setItems(mCities);
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        return root;
    }

    @Override
    public void onDestroy() {
        EventManager.unregister(this);
        super.onDestroy();
    }

    /**
     * MAIN thread mode lets refreshCityList touch the adapter directly. If both the response and
     * the cache are empty or null, the list stays as it was, but the dialog is still dismissed.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DDCityListResponse response) {
        // 如果网络请求数据失败则尝试从缓存中取城市列表
        if (response == null || response.data == null || response.data.size() == 0) {
            response = getCityListFromSp();
        }
        if (response != null) {
            refreshCityList(response.data);
        }
        UIUtils.dismissDialogByTag(getActivity(), TAG);
    }

    /**
     * The host receives the city before the fragment pops itself off the back stack.
     */
    public interface CityPickerCallback {
        void onCitySelected(City city);
    }
}
