/*
 * Drives the city picker screen: it loads city data from the model, can split it into gather and
 * normal lists shown under two tabs, and pushes each state to the view. loadCities renders cached
 * cities at once, then requests fresh data with the cache's version and renders again on success.
 * showCities stores allCities and either splits or renders it. switchTab and filterCities read
 * allCities, the split lists, currentTab and the gatherCity flag that splitting may reset, so they
 * assume showCities has run.
 */
package com.sdk.address.city.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.sdk.address.R;
import com.sdk.address.city.model.CityModel;
import com.sdk.address.city.model.ICityModel;
import com.sdk.address.city.view.ICityView;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.address.util.NetUtil;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.util.PoiBaseLibTrack;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 选择城市模块的 Presenter
 */

public class CityPresenter implements ICityPresenter {


    public ICityView view;
    public ICityModel model;
    public Context context;

    /**
     * 所有城市
     */
    public ArrayList<RpcCity> allCities;
    /**
     * 聚合城市
     */
    public ArrayList<RpcCity> gatherCities;
    /**
     * 普通城市
     */
    public ArrayList<RpcCity> normalCities;
    /**
     * 是否是聚合城市（只有城市列表数据既存在聚合城市，也存在普通城市的时候，才是真正的聚合城市逻辑）,默认不是聚合城市
     */
    public boolean gatherCity = false;

    /**
     * Starts on tab 1; switchTab acts only on 1 and 2.
     */
    public int currentTab = 1; // 当前所在的tab，1为普通城市，2为聚合城市

    public RpcCity currentCity;

    public CityPresenter(Context c, ICityView v, boolean isGatherCity, RpcCity city) {
        this.context = c;
        this.model = new CityModel(c);
        this.gatherCity = isGatherCity;
        this.currentCity = city;
        this.view = v;
        // Both split lists start empty, so the first splitGatherCities can clear them.
        gatherCities = new ArrayList<>();
        normalCities = new ArrayList<>();
    }

    @Override
    public void filterCities(String key) {
        // An empty or null key restores the current tab's unfiltered list; with gathering off,
        // getCitiesForTab returns allCities for any tab.
        if (TextUtils.isEmpty(key)) {
            if (gatherCity) {
                // 显示当前城市
                view.updateCurrentCityView(true);
                view.updateCityTopTabViewVisible(true);
                view.updateView(getCitiesForTab(currentTab), "", gatherCity);
            } else {
                // 直接展示列表数据
                view.updateView(getCitiesForTab(currentTab), "", gatherCity);
            }
        } else {
            // 按关键字过滤城市
            ArrayList<RpcCity> filteredCityList = new ArrayList<>();
            // Searches allCities rather than the current tab, so one search covers both tabs; null
            // entries are skipped.
            if (!CollectionUtil.isEmpty(allCities)) {
                for (RpcCity city : allCities) {
                    if (city != null && city.matchKeyword(key)) {
                        filteredCityList.add(city);
                    }
                }
            }
            if (gatherCity) {
                // 需要隐藏当前城市
                view.updateCurrentCityView(false);
            }
            // Tabs and the index control are hidden during a search; the empty-key branch brings
            // back the tab bar only in gather mode and never touches the index control.
            view.updateCityTopTabViewVisible(false);
            view.updateIndexControlViewVisible(false);
            if (CollectionUtil.isEmpty(filteredCityList)) {
                view.showNoSearchView();
            } else {
                view.updateView(filteredCityList, key, gatherCity);
            }
        }
    }

    @Override
    public void switchTab(int tabIndex) {
        // Choosing the tab already shown does nothing, and indexes other than 1 or 2 are ignored.
        if (tabIndex == 1) {
            if (currentTab == 1) {
                return;
            }
            view.updateSelectedTabView(1);
            view.updateView(getCitiesForTab(1), "", gatherCity);
            currentTab = 1;
        } else if (tabIndex == 2) {
            if (currentTab == 2) {
                return;
            }
            view.updateSelectedTabView(2);
            view.updateView(getCitiesForTab(2), "", gatherCity);
            currentTab = 2;
        }
    }

    @Override
    public void showCities(ArrayList<RpcCity> cities) {
        //全部城市
        allCities = cities;
        //聚合城市开关
        if (gatherCity) {
            splitGatherCities();
        } else {
            //当前城市存在于城市列表中时更新当前城市视图
            if (matchCurrentCity()) {
                view.updateCurrentCityView(false, currentCity);
            }
            view.updateView(cities, "", gatherCity);
        }
    }

    @Override
    public void loadCities(final int productId, final boolean showAll, final boolean gather) {
        view.showProgressDialog(true);

        // With a cache, the list is rendered and the progress dialog closed before the request, so
        // the dialog stays up only when nothing is cached.
        final RpcCities cache = model.getCachedCities();
        if (cache != null) {
            view.dismissProgressDialog();
            showCities(cache.filterCities(context, productId, showAll, gather));
        }
        // Passes the cached version, or 0 when there is no cache.
        model.requestCityList(cache == null ? 0 : cache.version, new ResultCallback<RpcCities>() {
            @Override
            public void handleSuccess(final RpcCities cities) {
                // Drops the result if the fragment is gone, before the view is touched.
                if (view.isFragmentDetached()) return;

                if (cities != null) {
                    // Every non-null response is reported to tracking with its errno and a true
                    // flag.
                    PoiBaseLibTrack.trackHttpResFail("cities", true, cities.errno, null);
                }
                view.dismissProgressDialog();
                // Only a response with at least one group replaces the cache and the screen;
                // otherwise the error view appears only if the cache also had no groups.
                if (cities != null && !CollectionUtil.isEmpty(cities.groups)) {
                    model.saveCachedCities(cities);
                    showCities(cities.filterCities(context, productId, showAll, gather));
                } else {
                    if (cache == null || CollectionUtil.isEmpty(cache.groups)) {
                        String errorMsg = view.getString(R.string.poi_one_address_error_search);
                        view.showErrorView(errorMsg, true);
                    }
                }
            }

            @Override
            public void handleFailure(IOException e) {
                if (view.isFragmentDetached()) return;

                PoiBaseLibTrack.trackHttpResFail("cities", false, -1, e);

                view.dismissProgressDialog();
                if (cache == null || CollectionUtil.isEmpty(cache.groups)) {
                    String errorMsg;
                    // Network-type exceptions get the network message and all others the generic
                    // one, again only when the cache held nothing usable.
                    if (NetUtil.isNetworkException(e)) {
                        errorMsg = view.getString(R.string.poi_one_address_error_net);
                    } else {
                        errorMsg = view.getString(R.string.poi_one_address_error_message);
                    }
                    view.showErrorView(errorMsg, true);
                }
            }
        });
    }

    /**
     * 如果定位的当前城市存在于服务端城市列表数据中，则以服务端数据中的为准
     *
     * @return 该城市是否存在
     */
    public final boolean matchCurrentCity() {
        // Looks up cityId in the flattened cached list, not in allCities; the first match replaces
        // currentCity. For example, a located city with id 1 becomes the cached entry with id 1.
        if (context != null && currentCity != null) {
            RpcCities cities = model.getCachedCities();
            if (cities != null) {
                ArrayList<RpcCity> cityList = cities.flattenCities(context);
                if (cityList != null) {
                    //取该城市在服务端数据中的对象
                    for (RpcCity city : cityList) {
                        if (city != null) {
                            if (currentCity.cityId == city.cityId) {
                                currentCity = city;
                                return true;
                            }
                        }
                    }

                }
            }
        }
        return false;
    }

    /**
     * In gather mode, tab 1 gives normal cities, tab 2 gather cities and any other index all
     * cities; otherwise every index gives allCities.
     */
    public final ArrayList<RpcCity> getCitiesForTab(int tabIndex) {
        if (gatherCity) {
            if (tabIndex == 1) {
                return normalCities;
            } else if (tabIndex == 2) {
                return gatherCities;
            } else {
                return allCities;
            }
        } else {
            return allCities;
        }
    }

    /**
     * 分离聚合城市列表和普通城市列表
     */
    public final void splitGatherCities() {
        gatherCities.clear();
        normalCities.clear();
        boolean hasGather = false;
        boolean hasNormal = false;
        // Assumes allCities is non-null and has no null entries, since each city is dereferenced
        // directly.
        for (RpcCity city : allCities) {
            if (city.isGather()) {
                gatherCities.add(city);
                hasGather = true;
            } else {
                normalCities.add(city);
                hasNormal = true;
            }
        }


        // Gather mode needs both kinds: for example, 3 gather cities and 0 normal ones turn
        // gathering off, null both split lists and show the full list without tabs.
        if (!hasNormal || !hasGather) {
            gatherCities = null;
            normalCities = null;
            gatherCity = false;
        } else {
            gatherCity = true;
        }

        // 更新当前城市条和当前城市数据匹配
        matchCurrentCity();
        // The current-city bar is refreshed whether or not the match found the city.
        view.updateCurrentCityView(gatherCity, currentCity);

        // A successful split always resets to tab 1, discarding any earlier tab choice.
        if (gatherCity) {
            // 切换到第一个tab页面
            view.updateView(getCitiesForTab(1), "", true);
            view.updateCityTopTabViewVisible(true);
            currentTab = 1;
            view.updateSelectedTabView(1);
        } else {
            // 不是聚合城市，隐藏tab并展示全部城市
            view.updateCityTopTabViewVisible(false);
            view.updateView(allCities, "", false);
        }
    }


}
