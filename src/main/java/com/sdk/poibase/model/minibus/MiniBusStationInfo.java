/*
 * Station data for one end of a minibus trip, either the start or the end. It holds whether to
 * show the station text, whether sug lookup is disabled and the toast shown then, a scene code, a
 * radius, a recommended point and a station list. MiniBusStationInfoResult holds one instance for
 * each end. Because the class is Serializable, Java serialization of an instance succeeds only if
 * the MiniBusRadius and RpcPoi objects it holds are serializable as well.
 */
package com.sdk.poibase.model.minibus;

import com.google.gson.annotations.SerializedName;
import com.sdk.poibase.model.RpcPoi;

import java.io.Serializable;
import java.util.List;

public class MiniBusStationInfo implements Serializable {
    /**
     * 是否展示小巴候车点文案：true：展示 false：不展示
     */
    @SerializedName("is_show_bus_station")
    public boolean showStation;
    /**
     * 是否禁止 sug 查询
     */
    @SerializedName("is_disabled_sug")
    public boolean sugDisabled;
    /**
     * 禁止 sug 查询文案
     */
    @SerializedName("disabled_sug_toast")
    public String sugDisabledToast;
    /**
     * 小巴候车点Poi展示场景，1:乘客正常流程给他的意识是地图点打车后的高精wgs给服务端去定位得到的候车点，所以高德底图给他的高精图标，2:导航场景下的 半罗盘状态 和 摁住说话 备注：此字段↑，地图底图图标的样式随着双图层方案透出，客户端不可自定义，导航场景下只传了这个字段
     */
    @SerializedName("station_scene")
    public int  stationScene;
    /**
     * 小巴候车点开放半径距离,用于判断用户定位是否能展示候车点：单位米 1:对于start:展示的是广告菜单页拉起小巴开放区域点 对于end:展示的是小巴开放区域搜索点 需要的半径距离 2:导航场景下的半罗盘状态 和 摁住说话的场景
     */
    @SerializedName("bus_radius")
    public MiniBusRadius busRadius;
    /**
     * 小巴开放区域推荐点 /（仅推荐）搜索点
     */
    @SerializedName("rec_point")
    public RpcPoi        recPoint;
    /**
     * 候车点列表：对于start:展示的是小巴开放区域隐形候车点，显示在车上的 对于end:展示的是小巴开放区域搜索点列表 1:导航场景下的 半罗盘状态 和 摁住说话 的场景,  其中尤为注意一下这个字段，只在第一次请求候车点时候返回给客户端，该字段之后直接打印在poi详情数据中，poi详情数据刷新的时候就不会再有该字段了，此时是用poi详情数据中的padding_top(第一次返回的number值直接存在数据中不会变或清空)
     */
    @SerializedName("station_list")
    public List<RpcPoi> stations;

    /**
     * Leaves out sugDisabledToast. The station list prints through the list's own toString, which
     * calls toString on each element.
     */
    @Override
    public String toString() {
        return "MiniBusStationInfo{" +
                "showStation=" + showStation +
                "sugDisabled" + sugDisabled +
                ", stationScene=" + stationScene +
                ", busRadius=" + busRadius +
                ", recPoint=" + recPoint +
                ", stations=" + stations +
                '}';
    }
}
