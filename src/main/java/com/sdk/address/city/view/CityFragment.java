/*
 * Shows a searchable city list with a current-city bar, domestic/foreign tabs, an alphabet index
 * and an error view, acting as the view half of a presenter pair. Callers configure it through the
 * setters before it is created, because onCreate hands the top-tab flag and the current city to a
 * CityPresenter, and onCreateView reads the click and index flags. onViewCreated then either shows
 * a preset city list or asks the presenter to load one. The presenter answers through the
 * ICityView callbacks, most of which do nothing once the activity is gone. Picks from the list or
 * from the current-city bar go out through OnCitySelectedListener.
 */
package com.sdk.address.city.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sdk.address.R;
import com.sdk.address.city.presenter.CityPresenter;
import com.sdk.address.city.presenter.ICityPresenter;
import com.sdk.address.city.widget.CityTabTextView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.fastframe.ProgressDialogFragment;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.address.widget.AlphabetIndexControllerWithHeaderView;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.PinnedHeaderListView;
import com.sdk.poibase.model.city.RpcCity;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * 城市列表界面
 */
@Keep
public class CityFragment extends Fragment implements ICityView, View.OnClickListener {

    public static final int NO_PRODUCTLINE = -1;

    private PinnedHeaderListView mCityListView;
    private View mCurrentCityLayout;
    private TextView mCurrentCityText;
    private TextView mCurrentCityExtraText;
    private AlphabetIndexControllerWithHeaderView mIndexController;
    private TextView mIndexTip = null;

    private ICityPresenter mPresenter;
    private CityAdapter mAdapter;
    private EmptyView mEmptyView;
    @Nullable
    private ArrayList<RpcCity> mCities;
    private OnCitySelectedListener mCitySelectedListener;

    private int mProductId;
    private boolean mGatherHotCity;
    private boolean mIsShowAllCity;
    /**
     * Set by setCity or updateCurrentCityView, handed to the presenter in onCreate, and sent to
     * the listener when the current-city bar is tapped.
     */
    private RpcCity mCurrentCity;
    private int type;
    /**
     * Read only in onCreate, so it must be set before the fragment is created; onCreate forces it
     * to false when the new city list is disabled.
     */
    private boolean isNeeDisplayCityTopTab = false;
    private boolean isNeedEnableClickCityTopTab = false;// 只可以点击顶部显示国内和国外的tab，不可以点击其他部分，比如当前城市条
    private View tabLayout = null;
    private View divideLine = null;
    private CityTabTextView domesticTabView = null;
    private CityTabTextView foreignTabView = null;
    private View domesticTabLayout = null;
    private View foreignTabLayout = null;
    /**
     * Gates the index controller everywhere it is shown: onCreateView, showContentView and
     * updateIndexControlViewVisible.
     */
    private boolean isShowCityIndexControlView = true;
    private String query = "";

    private ProgressDialogFragment mProgressDialog = null;
    /**
     * Guards against showing the progress dialog twice; it is set when show is issued and cleared
     * on dismiss or on a failed retry.
     */
    private boolean mIsProgressShow = false;

    private void initTabView(View rootView) {
        tabLayout = rootView.findViewById(R.id.city_top_selected_tab_layout);
        divideLine = rootView.findViewById(R.id.split_selection_view);
        domesticTabView = rootView.findViewById(R.id.domestic_city_tab_text_view);
        foreignTabView = rootView.findViewById(R.id.foreign_city_tab_text_view);
        domesticTabLayout = rootView.findViewById(R.id.domestic_city_tab_layout);
        foreignTabLayout = rootView.findViewById(R.id.foreign_city_tab_layout);
        domesticTabLayout.setOnClickListener(this);
        foreignTabLayout.setOnClickListener(this);
    }

    /**
     * Called only from onCreateView, so setNeedEnableClickCityTopTab has effect only if called
     * before the view is built. When the flag is on, the current-city bar is made unclickable and
     * painted plain white; otherwise it becomes clickable with the selector background.
     */
    private void updateNeedEnableClickCityTopTab(){
        if(!isAdded()){
            return;
        }
        if (isNeedEnableClickCityTopTab) {// 只可以点击（国内或国外的tab），不可以点击当前城市条等部分
            mCurrentCityLayout.setClickable(false);
            mCurrentCityLayout.setBackgroundColor(getResources().getColor(R.color.poi_one_address_white));
            mCurrentCityText.setBackgroundColor(getResources().getColor(R.color.poi_one_address_white) );
        } else {// 除了（国内或国外的tab），其他部分都可以点击
            mCurrentCityLayout.setClickable(true);
            mCurrentCityLayout.setBackground(getResources().getDrawable(R.drawable.poi_one_address_menu_item_selector));
            mCurrentCityText.setBackground(getResources().getDrawable(R.drawable.poi_one_address_menu_item_selector));
        }
    }

    @Override
    public void updateCurrentCityView(boolean isNeedDisplayInterCity, RpcCity currentCity) {
        // A null city is ignored and the previous mCurrentCity is kept.
        if (currentCity == null) {
            return;
        }
        mCurrentCity = currentCity;
        if (!TextUtils.isEmpty(currentCity.name)) {
            mCurrentCityLayout.setVisibility(View.VISIBLE);
            mCurrentCityText.setText(
                    getString(R.string.poi_one_address_search_cur_city, mCurrentCity.name));
            // For example, country_name "A", extra_city_name "B" and extra_country_name "C" give
            // "A B, C"; an empty extra_country_name gives "A B".
            String format = String.format("%s %s%s", mCurrentCity.country_name,
                    mCurrentCity.extra_city_name, TextUtils.isEmpty(mCurrentCity.extra_country_name) ? "" : ", " + mCurrentCity.extra_country_name);
            // format is never empty because it always holds at least the space, so the visible
            // text depends on the foreign flag and isNeedDisplayInterCity. Otherwise the extra
            // text is hidden.
            if (mCurrentCity.isForeignCity() && !TextUtils.isEmpty(format)
                    && isNeedDisplayInterCity) {
                mCurrentCityExtraText.setVisibility(View.VISIBLE);
                mCurrentCityExtraText.setText(format);
            } else {
                mCurrentCityExtraText.setVisibility(View.GONE);
            }
        } else {
            mCurrentCityLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void dismissProgressDialog() {
        if (isAdded()) {
            try {
                // The flag is cleared before dismiss so that a dismiss that throws still lets a
                // later showProgressDialog try again; exceptions are swallowed.
                mIsProgressShow = false;
                mProgressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void filterView(int type, String indexType) {
        if (isFragmentDetached()) {
            return;
        }

        // Null stays null and blank input trims to "", and both leave query as "". The trimmed
        // value, possibly null, goes to the presenter.
        if (indexType != null) {
            indexType = indexType.trim();
        }

        this.type = type;
        if (TextUtils.isEmpty(indexType)) {
            query = "";
        } else {
            query = indexType;
        }
        mPresenter.filterCities(indexType);
    }

    @Override
    public boolean isFragmentDetached() {
        // The presenter callbacks below check this so that results arriving after the activity has
        // gone or is finishing do not touch the views.
        return getActivity() == null || getActivity().isFinishing();
    }

    @Override
    public void loadContentView(Bundle savedInstanceState) {
        // A restored instance shows whatever mCities currently holds; a fresh one loads through
        // the presenter only when no cities were preset. For example, setCities with an empty list
        // still triggers loadCities.
        if (savedInstanceState != null) {
            mPresenter.showCities(mCities);
        } else if (CollectionUtil.isEmpty(mCities)) {
            mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
        } else {
            mPresenter.showCities(mCities);
        }
    }

    @Override
    public boolean inContentView() {
        return false;
    }

    @Override
    public void onClick(View v) {
        // Tab codes: 1 is domestic and 2 is foreign, the same codes updateSelectedTabView
        // receives.
        if (v.getId() == R.id.domestic_city_tab_layout) {// 国内城市
            mPresenter.switchTab(1);
        } else if (v.getId() == R.id.foreign_city_tab_layout) {// 国外城市
            mPresenter.switchTab(2);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(!PoiSelectorCommonUtil.isNewCityListEnabled()){
            isNeeDisplayCityTopTab = false;
        }
        // The presenter receives the values held at this moment, so a later setCity changes only
        // this fragment's field.
        mPresenter = new CityPresenter(getActivity(), this,
                isNeeDisplayCityTopTab, mCurrentCity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.poi_one_address_search_city_list, container, false);
        initTabView(rootView);
        mCurrentCityText = rootView.findViewById(R.id.search_cur_city);
        mCurrentCityExtraText = rootView.findViewById(R.id.extra_list_city_country_name);
        mCurrentCityLayout = rootView.findViewById(R.id.current_city_layout);
        mCurrentCityLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends mCurrentCity, which may be null if no current city has been set; this
                // listener is checked for null.
                if (mCitySelectedListener != null) {
                    mCitySelectedListener.onCitySelected(mCurrentCity);
                }
            }
        });
        updateNeedEnableClickCityTopTab();
        mCityListView = rootView.findViewById(R.id.search_city_list);
        mCityListView.setPinnedHeaderView(
                inflater.inflate(R.layout.base_one_address_pinned_header, mCityListView, false));
        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mCitySelectedListener != null && mAdapter != null) {
                    // The adapter exists only after the first non-empty updateView, so taps before
                    // then are ignored.
                    mCitySelectedListener.onCitySelected(mAdapter.getItem(position));
                }
            }
        });
        mIndexTip = rootView.findViewById(R.id.text_index);
        mIndexTip.setVisibility(View.GONE);// 默认为不可见
        mIndexController = rootView.findViewById(R.id.contactlist_index_controller);
        mIndexController.setTextView(mIndexTip);
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);
        mEmptyView = rootView.findViewById(R.id.empty_view_error);
        mEmptyView.setEmptyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying reloads with the same product id, hot-city and show-all flags as the
                // first load.
                mPresenter.loadCities(mProductId, mGatherHotCity, mIsShowAllCity);
            }
        });
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The dialog is created once and reused if the view is rebuilt; it must exist before
        // loading starts, because the presenter may call showProgressDialog.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialogFragment();
        }
        loadContentView(savedInstanceState);
    }

    public void setCities(ArrayList<RpcCity> cities) {
        mCities = cities;
    }

    public void setCity(RpcCity city) {
        mCurrentCity = city;
        if (isAdded() && city != null) {
            // Only a non-null city is checked, and only while the fragment is added.
            TextUtils.isEmpty(city.name);
        }
    }

    public void setCitySelectedListener(OnCitySelectedListener citySelectedListener) {
        mCitySelectedListener = citySelectedListener;
    }

    public void setFirstClassCity(boolean isFirstClassCity) {
        mIsShowAllCity = isFirstClassCity;
    }

    public void setGatherHotCity(boolean isGatherHotCity) {
        mGatherHotCity = isGatherHotCity;
    }

    public void setNeedDisplayCityTopTab(boolean needDisplayCityTopTab) {
        isNeeDisplayCityTopTab = needDisplayCityTopTab;
    }

    public void setNeedEnableClickCityTopTab(boolean isNeedEnableClickCityTopTab) {
        this.isNeedEnableClickCityTopTab = isNeedEnableClickCityTopTab;
    }

    public void setProductId(int productId) {
        mProductId = productId;
    }

    public void setShowCityIndexControlView(boolean showCityIndexControlView) {
        isShowCityIndexControlView = showCityIndexControlView;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void showContentView() {
        if (isFragmentDetached()) {
            return;
        }

        // Restores the list and index (the index subject to its flag) and hides the empty view,
        // undoing showErrorView or showNoSearchView.
        mIndexController.setVisibility(isShowCityIndexControlView ? View.VISIBLE : View.GONE);
        mCityListView.setVisibility(View.VISIBLE);
        mEmptyView.setVisibility(View.GONE);
    }

    @Override
    public void showEmptyView() {

    }

    @Override
    public void showErrorView(String content, boolean isClickable) {
        if (isFragmentDetached()) {
            return;
        }

        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        mEmptyView.showErrorView(content);
        // When clickable, tapping the empty view reruns loadCities through the listener set in
        // onCreateView.
        mEmptyView.setEnsbleErrorViewClick(isClickable);
        showToastError(content);
    }

    @Override
    public void showNoSearchView() {
        if (isFragmentDetached()) {
            return;
        }

        mIndexController.setVisibility(View.GONE);
        mCityListView.setVisibility(View.GONE);
        mEmptyView.setVisibility(View.VISIBLE);
        // Retry is disabled here because an empty search result is not fixed by reloading.
        mEmptyView.setEnsbleErrorViewClick(false);
        mEmptyView.showErrorView(getResources().getText(R.string.poi_one_address_error_search_change_keyword));
    }

    @Override
    public void showProgressDialog(boolean cancelable) {
        showProgressDialog(getString(R.string.poi_one_address_fastframe_waiting), cancelable);
    }

    @Override
    public void showProgressDialog(String content, boolean cancelable) {
        if (isAdded()) {
            try {
                // The content is updated even when the dialog is already showing, so a second call
                // changes its text without reopening it.
                mProgressDialog.setContent(content, cancelable);
                if (mIsProgressShow) {
                    return;
                }
                FragmentManager fm = getFragmentManager();
                // Shows only when the dialog is not already in a FragmentManager; cancelling
                // routes through dismissProgressDialog so mIsProgressShow is reset.
                if (!mProgressDialog.isAdded()) {
                    mIsProgressShow = true;
                    mProgressDialog.show(fm, ProgressDialogFragment.class.getSimpleName());
                    mProgressDialog.setmCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            dismissProgressDialog();
                        }
                    });
                }
            } catch (Exception e) {
                // if dialog show error, try reset FragmentManager's mStateSaved and show again
                try {// hack ,禁止状态
                    FragmentManager fm = getFragmentManager();
                    // On failure, clears the private saved-state flag of the FragmentManager by
                    // reflection and retries show. If that also throws, mIsProgressShow is reset
                    // so a later call can try again.
                    Class<?> fmCls = Class.forName("androidx.fragment.app.FragmentManagerImpl");
                    Field mStateSaved = fmCls.getDeclaredField("mStateSaved");
                    mStateSaved.setAccessible(true);
                    mStateSaved.set(fm, Boolean.FALSE);
                    mProgressDialog.setContent(content, cancelable);
                    mProgressDialog.show(fm, mProgressDialog.getClass().getSimpleName());

                } catch (Exception ee) {
                    mIsProgressShow = false;
                }
            }
        }
    }

    @Override
    public void showToast(String info) {
    }

    @Override
    public void showToastComplete(String info) {

    }

    @Override
    public void showToastComplete(String info, boolean isLongDuration) {

    }

    @Override
    public void showToastError(String error) {
    }

    @Override
    public void showToastErrorV2(String error) {
    }

    @Override
    public void showToastError(String error, boolean isLongDuration) {

    }

    @Override
    public void showToastInfo(String info) {

    }

    @Override
    public void showToastInfo(String info, boolean isLongDuration) {

    }

    @Override
    public void updateSelectedTabView(int selectType) {
        // Any value other than 1 or 2 leaves both tabs unchanged.
        if (selectType == 1) {// 当前选中国内tab
            foreignTabView.setType(1);// 选中国内tab，非选中国外tab时，文字的风格
            domesticTabView.setType(2);//取消选中国外对应的tab，改为选中国内对应的tab
        } else if (selectType == 2) {// 当前选中国外tab
            foreignTabView.setType(2);
            domesticTabView.setType(1);
        }
    }

    @Override
    public void showDialog(String title, String positiveMessage, String positiveBtnStr,
                           String negativeBtnStr) {

    }

    // 该页面去显示搜索结果
    @Override
    public void updateView(ArrayList<RpcCity> cities, String indexTitleString, boolean isShowGuideCity) {
        if (isFragmentDetached()) {
            return;
        }

        mCities = cities;

        // A null or empty result shows the error view with retry enabled and no message text.
        if (CollectionUtil.isEmpty(mCities)) {
            showErrorView(null, true);
        } else {
            FragmentActivity activity = getActivity();
            // The first non-empty result creates the adapter and links the index controller to the
            // list; later results update the same adapter in place.
            if (mAdapter == null && activity != null) {
                mAdapter = new CityAdapter(activity, mCities, indexTitleString, isShowGuideCity);
                mCityListView.setPinnedAdapter(mAdapter, true);
                mIndexController.setListView(mCityListView);
            } else {
                mAdapter.updateData(mCities, indexTitleString);
                // Switching stack-from-bottom on and then off leaves the list stacking from the
                // top and requests a new layout for the changed data.
                if (!mCityListView.isStackFromBottom()) {
                    mCityListView.setStackFromBottom(true);
                }

                mCityListView.setStackFromBottom(false);
            }

            // The index is rebuilt from each new list so its letters match the rows shown.
            mIndexController.buildIndexViews(mCities);
            showContentView();
        }
    }

    @Override
    public void updateCurrentCityView(boolean isVisible) {
        if (!isVisible) {
            mCurrentCityLayout.setVisibility(View.GONE);
        } else if (isVisible && mCurrentCity != null
                && !TextUtils.isEmpty(mCurrentCity.name)) {
            mCurrentCityLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void updateIndexControlViewVisible(boolean isVisible) {
        // Shown only when both the setter flag and this argument are true.
        mIndexController.setVisibility(isShowCityIndexControlView && isVisible ? View.VISIBLE : View.GONE) ;
    }

    @Override
    public void updateCityTopTabViewVisible(boolean isVisible) {
        // The tab row and its divider always change visibility together.
        tabLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        divideLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * 选择城市回调接口
     */
    public interface OnCitySelectedListener {
        /**
         * Receives a city tapped in the list, or mCurrentCity from the current-city bar, which may
         * be null.
         */
        void onCitySelected(RpcCity city);
    }
}
