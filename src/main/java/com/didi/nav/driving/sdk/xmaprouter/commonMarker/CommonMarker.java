/*
 * Keeps a set of tappable map markers, one CommonMarkerBuilder per point, plus at most one
 * highlighted entry in currentBuilder. Each marker is made by createMarkerBuilder, which draws one
 * of the entry's two views through CommonMarkerView and adds it to the map. showCommonMarkers and
 * updateMarker do their work in runnables posted to a main-looper Handler. They match existing
 * entries by map position plus id, where the id is the param's title, so points that are already
 * shown keep their markers. Highlighting never changes a marker in place: the old marker is
 * removed, a new one is drawn and the list entry is swapped to match.
 */
package com.didi.nav.driving.sdk.xmaprouter.commonMarker;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.didi.common.map.util.CollectionUtil;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.Marker;
import com.didi.nav.driving.sdk.xmaprouter.base.XBaseMarker;
import com.didi.nav.driving.sdk.xmaprouter.data.HeatMapMarkerAndFenceParam;
import com.didi.nav.sdk.common.utils.MR2Log;

import java.util.ArrayList;
import java.util.List;

public class CommonMarker extends XBaseMarker {
    public static final String TAG = "CommonMarker";

    //当前高亮展示的标记
    public CommonMarkerBuilder currentBuilder = null;

    //全部标记数据
    public List<CommonMarkerBuilder> builders=new ArrayList<CommonMarkerBuilder>();

    //点击事件
    public CommonClickListener clickListener;

    /**
     * Bound to the main looper, so the posted bodies of showCommonMarkers and updateMarker run on
     * the main thread in posting order; destroy drops any that are still pending.
     */
    public Handler handler=new Handler(Looper.getMainLooper());

    public interface CommonClickListener {
        void onMarkerClick(CommonMarkerBuilder builder);
    }

    public CommonMarker(Context context, XMarkerBuilderMap markerBuilderMap) {
        super(context, markerBuilderMap);
    }


    /**
     * 根据参数创建标记
     */
    public final CommonMarkerBuilder createBuilderFromParam(HeatMapMarkerAndFenceParam param, boolean isSelect) {
        // The title becomes the id later used for matching, iconUrl becomes the text, markerView
        // is the normal view and fenceView the selected view; anchor 0.5,0.5 centres the icon on
        // the point. Returns null when param or its markerPoiInfo is null.
        if (param != null && param.markerPoiInfo != null) {
            HeatMapMarkerAndFenceParam.MarkerPoiInfo markerPoiInfo=param.markerPoiInfo;
            return createMarkerBuilder(markerPoiInfo.position, markerPoiInfo.title,markerPoiInfo.iconUrl, isSelect, param.markerView,param.fenceView, 0.5f, 0.5f,markerPoiInfo.markerType);
        }
        return null;
    }


    /**
     * 设置高亮显示的标记
     */
    public void highlightMarker(CommonMarkerBuilder builder) {
        if (builder == null) {
            return;
        }
        // Only one entry is highlighted at a time, so the previous one is first redrawn in its
        // normal form.
        if (currentBuilder != null) {
            //清除目前高亮的标记
            clearHighlight();
        }
        if(builders!=null) {
            builders.remove(builder);
        }
        // The selected form uses anchor 0.5,1 so the icon's bottom centre sits on the point, and
        // zIndex type+1 puts it above normal markers of the same type; for type 2 that is 3
        // against 2. Without a marker the entry is only dropped from builders and nothing is
        // highlighted.
        if (builder.marker != null) {
            builder.marker.remove();
            //创建新的选中标记，且zIndex放在普通的标记上层
            currentBuilder = createMarkerBuilder(builder.marker.getPosition(), builder.id, builder.text, true, builder.iconView,builder.selectedIconView, 0.5f, 1f,builder.type);
            builders.add(currentBuilder);
        }
    }

    /**
     * 取消高亮
     */
    public void clearHighlight() {
        if (currentBuilder != null) {
            // The highlighted entry is swapped for a normal one rebuilt from the same position,
            // id, text, views and type, with anchor 0.5,0.5 and zIndex equal to type. If it has no
            // marker, nothing changes.
            if (currentBuilder.marker != null) {
                currentBuilder.marker.remove();
                if(builders!=null) {
                    builders.remove(currentBuilder);
                }
                //还原选中标记为原来的标记
                CommonMarkerBuilder builder = createMarkerBuilder(currentBuilder.marker.getPosition(), currentBuilder.id, currentBuilder.text, false, currentBuilder.iconView,currentBuilder.selectedIconView, 0.5f, 0.5f,currentBuilder.type);
                builders.add(builder);
                currentBuilder = null;
            }
        }
    }

    /**
     * 重新高亮选中的标记
     */
    public void highlightCurrent(){
        // Redraws the highlighted form from currentBuilder's stored views and adds the result to
        // builders; the previous currentBuilder is first removed from the map and from builders.
        if(currentBuilder!=null&&currentBuilder.marker!=null) {
            currentBuilder.marker.remove();
            builders.remove(currentBuilder);
            //重新选中之前选中标记,执行选中操作
            currentBuilder = createMarkerBuilder(currentBuilder.marker.getPosition(), currentBuilder.id, currentBuilder.text, true, currentBuilder.iconView,currentBuilder.selectedIconView, 0.5f, 1f, currentBuilder.type);
            builders.add(currentBuilder);
        }
    }


    /**
     * 创建标记
     *
     * @param position       位置经纬度
     * @param id             标记id
     * @param text           展示的文案
     * @param isSelected     是否为选中高亮状态
     * @param iconView       普通状态下的图标view
     * @param selectedIconView 选中状态下的图标view
     * @param anchorX        倚靠的x坐标
     * @param anchorY        倚靠的y坐标
     */
    public final CommonMarkerBuilder createMarkerBuilder(LatLng position, String id, String text, boolean isSelected, View iconView, View selectedIconView, float anchorX, float anchorY, int type) {
        // Both views are stored even though only one is drawn, so highlightMarker, clearHighlight
        // and highlightCurrent can later redraw the other form from this entry alone. A null view
        // leaves that field null.
        final CommonMarkerBuilder builder=new CommonMarkerBuilder();
        builder.id=id;
        builder.text=text;
        builder.type=type;
        if(iconView!=null) {
            builder.iconView = iconView;
        }
        if(selectedIconView!=null) {
            builder.selectedIconView = selectedIconView;
        }
        CommonMarkerView markerView = new CommonMarkerView.Builder()
                .setContext(context)
                .setMap(markerBuilderMap.getMap())
                .setPosition(position)
                .setZIndex(type + (isSelected ? 1 : 0))
                .setAnchor(anchorX, anchorY)
                .setView(isSelected ? selectedIconView : iconView)
                .setClickListener(new CommonMarkerView.ViewClickListener() {
                    @Override
                    public void onClick(Marker marker) {
                        //如果是点击高亮的标记，不回调点击监听
                        if (marker != null && currentBuilder != null && currentBuilder.marker != null
                                && marker.getPosition().equals(currentBuilder.marker.getPosition())) {
                            // The match is by position only, so a click on any marker at the
                            // highlighted point gets no callback.
                            return;
                        }
                        // The callback receives the builder captured here; a marker drawn later
                        // for the same point has its own listener and reports its own builder.
                        if(clickListener!=null) {
                            clickListener.onMarkerClick(builder);
                        }
                    }
                })
                .build();
        // Stays null when CommonMarkerView cannot add a marker, for example when there is no map;
        // the other methods check for that before using it.
        builder.marker=markerView.addMarker();
        return builder;
    }

    /**
     * 清除打点数据和图标
     */
    public void clearCommonMarkers() {
        MR2Log.d(TAG, "clearCommonMarker ");
        if (CollectionUtil.isCollectionEmpty(builders)) {
            return;
        }
        MR2Log.d(TAG, "clearCommonMarker: data size:" + builders.size());
        for (CommonMarkerBuilder builder : builders) {
            // The highlighted marker is recognised by equal position and a non-empty equal id, and
            // it stays on the map. Its entry still leaves the list at clear(), so callers such as
            // showCommonMarkers must add it back.
            if (builder != null&&builder.marker!=null) {
                //如果当前数据和高亮的标记数据一致，不移除，继续保留高亮效果
                if(currentBuilder!=null&&currentBuilder.marker!=null
                        &&builder.marker.getPosition()!=null&& builder.marker.getPosition().equals(currentBuilder.marker.getPosition())&&!TextUtils.isEmpty(builder.id)&&builder.id.equals(currentBuilder.id)){
                    MR2Log.d(TAG, "clearCommonMarker: find highlight marker，continue");
                    continue;
                }
                builder.marker.remove();
            }
        }
        builders.clear();
    }


    /**
     * 根据标记的位置和id查询已有的builder
     */
    public final CommonMarkerBuilder findBuilder(LatLng position,String id) {
        // Returns the first entry whose marker position and id both equal the arguments, or null
        // for an empty list, a null position or an empty id.
        if(CollectionUtil.isCollectionEmpty(builders)||position==null||TextUtils.isEmpty(id)){
            return null;
        }
        for(CommonMarkerBuilder builder:builders) {
           if(builder.marker!=null&&builder.marker.getPosition().equals(position)&& id.equals(builder.id)) {
               return builder;
           }
        }
        return null;
    }

    @Override
    public void destroy() {
        // clearCommonMarkers keeps the highlighted marker on the map, so that marker is removed
        // separately afterwards.
        if (builders != null) {
            handler.removeCallbacksAndMessages(null);
            clearCommonMarkers();
            if (currentBuilder != null && currentBuilder.marker != null) {
                currentBuilder.marker.remove();
            }
            currentBuilder = null;
            MR2Log.d(TAG, "onDestroy clear data");
            builders = null;
            clickListener=null;
        }
    }


    /**
     * 展示打点/地理围栏
     */
    public void showCommonMarkers(final List<HeatMapMarkerAndFenceParam> params, final CommonClickListener clickListener, Handler handler) {
        this.handler.post(new Runnable() {
            @Override
            public void run() {
                MR2Log.d(TAG, "showCommonMarker: " + (params == null ? 0 : params.size()));
                if (CollectionUtil.isCollectionEmpty(params)) {
                    MR2Log.d(TAG, "data is null");
                    return;
                }
                // The listener is replaced only when params has items, because an empty list
                // returns above.
                CommonMarker.this.clickListener = clickListener;
                List<CommonMarkerBuilder> mNewCommonMarkers=new ArrayList<>();
                // Each param with a position keeps its matching entry or gets a new normal marker.
                // Old entries that are not reused stay in builders and are removed by
                // clearCommonMarkers below. Example: with old points A,B and new points A,C, A
                // keeps its marker, C is drawn and B is removed.
                if (markerBuilderMap == null
                        || markerBuilderMap.getMap() == null) {
                    return;
                }

                for (HeatMapMarkerAndFenceParam heatMapMarkerAndFenceParam : params) {
                    if (heatMapMarkerAndFenceParam.markerPoiInfo != null &&heatMapMarkerAndFenceParam.markerPoiInfo.position!=null) {
                        //遍历参数，查询是否已有点位
                        LatLng position=heatMapMarkerAndFenceParam.markerPoiInfo.position;
                        String title=heatMapMarkerAndFenceParam.markerPoiInfo.title;
                        //如果当前的数据已经是高亮状态，遍历高亮的标记数据找
                        if(currentBuilder!=null&&currentBuilder.marker!=null
                                &&position.equals(currentBuilder.marker.getPosition())&&title.equals(currentBuilder.id)){
                            // Reused entries are taken out of builders so that clearCommonMarkers
                            // below does not remove their markers.
                            mNewCommonMarkers.add(currentBuilder);
                            builders.remove(currentBuilder);
                        }else {
                            //遍历累计数据找
                            CommonMarkerBuilder builder = findBuilder(position, title);
                            if (builder!=null) {
                                mNewCommonMarkers.add(builder);
                                builders.remove(builder);
                            } else {
                                //创建新的标记
                                CommonMarkerBuilder commonMarkerBuilder = createBuilderFromParam(heatMapMarkerAndFenceParam, false);
                                // createBuilderFromParam cannot return null here, since
                                // markerPoiInfo was checked above.
                                mNewCommonMarkers.add(commonMarkerBuilder);
                            }
                        }
                    }
                }

                //遍历完成之后再移除所有老的图标
                clearCommonMarkers();
                // If the highlighted entry was kept, it returns to builders through this addAll.
                MR2Log.d(TAG, "add all mNewCommonMarkers :" +mNewCommonMarkers.size());
                builders.addAll(mNewCommonMarkers);
            }
        });
    }

    /**
     * 更新打点图标
     */
        public void updateMarker(final HeatMapMarkerAndFenceParam param) {
            // Replaces the marker of the first not-yet-updated entry that matches param by
            // position and id, redrawing it from the param's views. selected marks an entry as
            // updated, so a later call for the same point skips it.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (param != null && param.markerPoiInfo != null) {
                        if (CollectionUtil.isCollectionEmpty(builders)) {
                            return;
                        }
                        MR2Log.d(TAG, "updateMarker" + param + " mCommonMarkers:" + builders.size());
                        for (CommonMarkerBuilder builder : builders) {
                            //已更新过的标记不再参与比较
                            if (!builder.selected && builder.marker != null && builder.marker.getPosition() != null) {
                                if (builder.marker.getPosition().equals(param.markerPoiInfo.position)) {
                                    if (builder.id != null && builder.id.equals(param.markerPoiInfo.title)) {
                                        builder.selected = true;
                                        //同步更新选中标记，如果是选中的标记
                                        if (currentBuilder != null && currentBuilder.marker != null && currentBuilder.marker.getPosition() != null
                                                && currentBuilder.marker.getPosition().equals(param.markerPoiInfo.position)
                                                && !TextUtils.isEmpty(currentBuilder.id)
                                                && currentBuilder.id.equals(param.markerPoiInfo.title)) {
                                            // The point is highlighted, so it is redrawn in
                                            // selected form with anchor 0.5,1 and the old entry's
                                            // type, and currentBuilder switches to the new entry.
                                            MR2Log.d(TAG, "update isSelect");
                                            //当前节点的数据已经为高亮状态
                                            //移除旧的标记
                                            currentBuilder.marker.remove();
                                            //移除之前高亮的数据
                                            builders.remove(currentBuilder);
                                            //创建新的标记
                                            currentBuilder = createMarkerBuilder(param.markerPoiInfo.position, param.markerPoiInfo.title, param.markerPoiInfo.iconUrl, true,param.markerView, param.fenceView, 0.5f, 1f, builder.type);
                                            currentBuilder.selected = true;
                                            //新的数据添加到列表中
                                            builders.add(currentBuilder);

                                        } else {
                                            // Not highlighted: the entry is replaced by a normal
                                            // marker from the param, whose type comes from
                                            // markerPoiInfo.markerType.
                                            MR2Log.d(TAG, "update unSelect");
                                            //按照新的数据创建数据
                                            //移除以前的数据
                                            builder.marker.remove();
                                            builders.remove(builder);
                                            //创建新的
                                            CommonMarkerBuilder newBuilder = createBuilderFromParam(param, false);
                                            newBuilder.selected = true;
                                            builders.add(newBuilder);
                                        }
                                        // Stops at the first match. The list was changed inside
                                        // the for-each loop, and going on could make ArrayList's
                                        // iterator throw ConcurrentModificationException.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });
        }

    /**
     * One map point: its current marker, the id used with position for matching, both views so
     * either form can be redrawn, the updated flag set by updateMarker, and type, which is also
     * the base zIndex.
     */
    public static class CommonMarkerBuilder {
        public Marker marker;
        public String id;
        public String text;
        public View iconView;
        public View selectedIconView;
        public boolean selected;
        public int type;
    }

}
