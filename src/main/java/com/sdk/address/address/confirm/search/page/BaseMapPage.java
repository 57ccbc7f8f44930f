/*
 * Base for pages shown over the search map. It keeps the map, select parameters, search view and
 * map element controller given at construction. The lifecycle hooks are empty defaults for
 * subclasses, and getPageType is the only abstract method. getSceneId returns null unless a
 * subclass overrides it with one of the SCENE_ID strings.
 */
package com.sdk.address.address.confirm.search.page;

import androidx.annotation.StringDef;

import com.didi.common.map.Map;
import com.sdk.address.address.confirm.search.ISearchView;
import com.sdk.address.address.confirm.search.page.map.ISearchMapElementControlIer;
import com.sdk.poibase.PoiSelectParam;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public abstract class BaseMapPage {

    public Map map;
    public PoiSelectParam selectParam;
    public ISearchView searchView;
    /**
     * Final, so every page reports level 5.
     */
    public final int pageLevel = 5;
    public ISearchMapElementControlIer mapElementControl;


    public static final String POI_PAGE_ID = "SEARCH_POI_PAGE_ID";
    public static final String LIST_PAGE_ID = "SEARCH_LIST_PAGE_ID";
    public static final int SCENE_POI = 1;
    public static final int SCENE_LIST = 2;
    public static final int SCENE_DETAIL = 3;

    public void onEnter(){
    }

    @SCENE_ID
    public String getSceneId(){
        return null;
    }
    public void onResume(){

    }

    public void onPause(){

    }

    public void destroy(){

    }

    public BaseMapPage(Map map, PoiSelectParam param, ISearchView searchView,ISearchMapElementControlIer elementController) {
        this.map = map;
        this.selectParam = param;
        this.searchView = searchView;
        this.mapElementControl = elementController;
    }

    public abstract int getPageType();

    /**
     * Acts only while the search view reports dragging, the map and its UI settings exist, and
     * left is positive. left goes to two settings, and right goes to the logo bottom margin and
     * the scale view left offset.
     */
    public void setMapPadding(int left, int right) {
        if (this.searchView.isDragging() && map != null) {
            if (map.getUiSettings() != null && left > 0) {
                map.getUiSettings().l(left);
                map.getUiSettings().setLogoBottomMargin(right);
                map.getUiSettings().t(left);
                map.getUiSettings().setScaleViewLeft(right);
            }
        }
    }

    /**
     * 场景 id
     */
    @StringDef({POI_PAGE_ID,LIST_PAGE_ID})
    @Retention(RetentionPolicy.CLASS)
    public @interface SCENE_ID {
    }

    public void onPanelVisibilityChanged(boolean visible){

    }
}
