/*
 * Serializable bundle returned from an address search. It holds the original request parameters,
 * the chosen point with its parent, waypoint data, top-list data, and flags that tell the receiver
 * how to react. The public string constants are fixed tags shared with callers; the class itself
 * never reads them.
 */
package com.sdk.poibase.model.search;

import com.sdk.poibase.AddressParam;

import java.io.Serializable;

public class SearchResult implements Serializable {


    public static final String SEARCH_RESULT = "search_result";
    public static final String EXTRA_SEARCH_RESULT = "ExtraSearchResult";//搜索结果

    public static final String LINE = "line";//线路模式直接返回线路搜索页
    public static final String DETAIL = "detail";//打开详情界面
    public static final String TOP_LIST ="top_list";//top常用地址/家/公司
    public static final String NAV ="nav";
    public static final String VOICE_ASSISTANT ="voice_assistant";//语音助手地址跳转/电话地址
    
    /**
     * Starting value of type, so a result built without setting type reports 1.
     */
    public static final int DEFAULT_TYPE = 1;
    private static final long serialVersionUID = -1740750775605478279L;

    public AddressParam searchParam; //入参信息
    public int type = DEFAULT_TYPE; //1代表原有逻辑
    public RpcPoiWithParent address;
    public WayPointInfo wayPointInfo; //途经点数据
    public String jumpType;  //返回类型
    public String openType;//请求打开页面号码 detail 打开详情界面、
    public boolean isRec;   //是终点推荐
    public boolean isCollection; //是终点收藏
    public TopListInfo topListInfo; //topList信息
    public int requestCode; //请求码
    public String openAddressKey; //搜索结果页时，传给搜索页的key
    /**
     * Both change flags start false, so only a caller that sets them reports a changed start or
     * end.
     */
    public boolean isChangedEnd = false; //是否改变终点
    public boolean isChangedStart = false; //是否改变起点
    /**
     * Prints type, address, wayPointInfo, isRec, isCollection, jumpType, requestCode and
     * openAddressKey. searchParam, openType, topListInfo and the two change flags are left out of
     * the text. address prints in Object's default class-and-hash form, since RpcPoiWithParent
     * defines no toString.
     */
    @Override
    public String toString() {
        return "SearchResult{" +
                "type=" + type +
                ", address=" + address +
                ", wayPointInfo=" + wayPointInfo +
                ", isRec=" + isRec +
                ", isCollection=" + isCollection +
                ", jumpType='" + jumpType + '\'' +
                ", requestCode=" + requestCode +
                ", openAddressKey=" + openAddressKey +
                '}';
    }
}
