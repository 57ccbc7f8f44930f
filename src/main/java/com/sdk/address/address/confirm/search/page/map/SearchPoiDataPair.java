/*
 * Pairs a POI with its source type and derives a tag, draw order and priority for showing it on
 * the map. The tag joins the POI's coordinates and source type. setSelected recomputes z_index and
 * priority together from position and the sub flag, so a selected item rises above every listed
 * one. The factories create a single pair, a sub pair, or a list of unselected pairs placed by
 * index.
 */
package com.sdk.address.address.confirm.search.page.map;

import androidx.annotation.StringDef;

import com.didi.sdk.map.common.base.util.ZIndexUtil;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class SearchPoiDataPair implements Serializable {

    /**
     * Base that the position is subtracted from, so lower positions get higher values.
     */
    public static final int MAX_PRIORITY = 30;
    public static final String MAIN_POI_TYPE = "search_page_main_poi_type";
    public static final String CHILD_POI_TYPE = "search_page_child_poi_type";
    public static final String SECOND_PAGE_POI_TYPE = "second_page_poi_type";

    public RpcPoi rpcPoi;
    public @POI_SOURCE_TYPE String poi_source_type;

    //排序值
    public int z_index = computeZIndex(-1,true);

    private boolean isSelected = false;

    //优先级
    public int priority = computeZIndex(-1,true);

    //标签
    public String tag = "";

    //位置
    public int position = 0;

    //是否是子点
    public boolean isSub = false;


    public SearchPoiDataPair(RpcPoi rpcPoi, @POI_SOURCE_TYPE String poiSourceType) {
        this.rpcPoi = rpcPoi;
        this.poi_source_type = poiSourceType;
        // The tag is fixed here and does not change if rpcPoi is replaced later.
        this.tag = buildTag(rpcPoi,poiSourceType);
    }

    public static SearchPoiDataPair of(RpcPoi rpcPoi,@POI_SOURCE_TYPE String poiSourceType){
        return new SearchPoiDataPair(rpcPoi, poiSourceType);
    }

    public static SearchPoiDataPair createSubPair(RpcPoi rpcPoi,@POI_SOURCE_TYPE String poiSourceType, int position,boolean isSub) {
        SearchPoiDataPair pair = new SearchPoiDataPair(rpcPoi,poiSourceType);
        pair.isSub = isSub;
        pair.position = position;
        pair.setSelected(false);
        return pair;
    }

    public static List<SearchPoiDataPair> createList(List<RpcPoi> rpcPois,@POI_SOURCE_TYPE String poiSourceType) {
        List<SearchPoiDataPair> result = new ArrayList<>(rpcPois.size());
        // Each item gets its list index as its position and is marked unselected, which sets its
        // z-index from that index.
        if (!CollectionUtil.isEmpty(rpcPois)) {
            for (int index = 0; index < rpcPois.size(); index++) {
                RpcPoi rpcPoi = rpcPois.get(index);
                SearchPoiDataPair pair = new SearchPoiDataPair(rpcPoi,poiSourceType);
                pair.isSub = false;
                pair.position = index;
                pair.setSelected(false);
                result.add(pair);
            }
        }
        return result;
    }

    public static int computeZIndex(int position, boolean sub){
        // Worked example: position 0, not sub gives (30-0)*2+0=60 plus the base from getZIndex(6);
        // position 1, sub gives 58+1=59 plus the base; selection uses -1, giving 62 or 63. Each
        // position step is worth 2, so position decides the order, and the sub flag only lifts an
        // item by 1 over a main item at the same position.
        return ((MAX_PRIORITY-position) * 2) + (sub ? 1 : 0) + ZIndexUtil.getZIndex(6);
    }

    public static String buildTag(RpcPoi rpcPoi, String poiSourceType){
        String tag = "";
        // Empty when the POI or its base info is null, so such pairs all share the same empty tag.
        // Otherwise it is "lat_lng_sourceType".
        if(rpcPoi!=null&&rpcPoi.base_info!=null){
            tag = rpcPoi.base_info.lat+"_"+rpcPoi.base_info.lng+"_"+poiSourceType;
        }
        return tag;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
        // A selected item is computed as position -1, so it ranks above all non-negative positions
        // with the same sub flag.
        if(isSelected){
            z_index = computeZIndex(-1,isSub);
            priority = computeZIndex(-1,isSub);
        }else{
            z_index = computeZIndex(position,isSub);
            priority = computeZIndex(position,isSub);
        }
    }



    @StringDef({MAIN_POI_TYPE,CHILD_POI_TYPE,SECOND_PAGE_POI_TYPE})
    @Retention(RetentionPolicy.CLASS)
    public @interface POI_SOURCE_TYPE {
    }
}
