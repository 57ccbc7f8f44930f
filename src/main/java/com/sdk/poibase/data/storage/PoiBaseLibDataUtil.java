/*
 * Converts between RpcPoi objects and PoiBaseLibDataBaseEntityForRecNew rows. toDbEntity stamps a
 * recId and save time onto the POI and stores its full JSON in the row. toRpcPoiList and
 * buildBatchParams parse that JSON back, and buildBatchParams groups the entries by product and
 * poiType for a batch upload. copyPoi builds a trimmed copy of a POI field by field. Every method
 * makes its own Gson instance, and no state is shared between calls.
 */
package com.sdk.poibase.data.storage;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.didi.sdk.util.collection.CollectionUtil;
import com.google.gson.Gson;
import com.sdk.poibase.R;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.recsug.JumpInfo;

import java.util.ArrayList;
import java.util.List;

public class PoiBaseLibDataUtil {

    public static final int MAX_RECORD_COUNT = 15;
    public static final int MAX_CACHE_SIZE = 100;

    /**
     * poiType values: buildBatchParams groups 1 and 2 separately and drops 0.
     */
    public static final int TYPE_NONE = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final String PRODUCT_ANYCAR = "anycar";
    public static final String PRODUCT_DOLPHIN = "dolphin";

    public static final int STATUS_ONE = 1;
    public static final int STATUS_TWO = 2;

    public static final int FLAG_NONE = 0;
    public static final int FLAG_ONE = 1;

    public static final String DOLPHIN_LEFT_ICON_URL = "https://static.example/img/QDKEyf7FwI1627973501749.png";

    public static final String DEFAULT_ICON_URL = "https://static.example/img/3mMOPK40ju1611284582857.png";


    /**
     * 按产品和类型分组，转换为批量上报的数据结构
     */
    public static List<BatchUpdateParam.BatchPoiInfoParam> buildBatchParams(List<PoiBaseLibDataBaseEntityForRecNew> list) {
        // An empty input yields an empty result rather than four empty groups.
        List<BatchUpdateParam.BatchPoiInfoParam> params = new ArrayList<>();
        if (CollectionUtil.isEmpty(list)) {
            return params;
        }

        // Once any entry exists, all four product/type groups are returned in the order anycar-1,
        // anycar-2, dolphin-1, dolphin-2, even if some receive no POI.
        BatchUpdateParam.BatchPoiInfoParam anycarStartPointParam = new BatchUpdateParam.BatchPoiInfoParam(PRODUCT_ANYCAR, TYPE_ONE);
        BatchUpdateParam.BatchPoiInfoParam anycarEndPointParam = new BatchUpdateParam.BatchPoiInfoParam(PRODUCT_ANYCAR, TYPE_TWO);
        BatchUpdateParam.BatchPoiInfoParam dolphinStartPointParam = new BatchUpdateParam.BatchPoiInfoParam(PRODUCT_DOLPHIN, TYPE_ONE);
        BatchUpdateParam.BatchPoiInfoParam dolphinEndPointParam = new BatchUpdateParam.BatchPoiInfoParam(PRODUCT_DOLPHIN, TYPE_TWO);

        //params需要所有产品,所有类型都上报
        params.add(anycarStartPointParam);
        params.add(anycarEndPointParam);
        params.add(dolphinStartPointParam);
        params.add(dolphinEndPointParam);

        try {
            Gson gson = new Gson();
            for (PoiBaseLibDataBaseEntityForRecNew data : list) {
                String json = data.getPoiJson();
                RpcPoi poi = gson.fromJson(json, RpcPoi.class);
                // The row's status replaces whatever status the JSON held, since setStatus can
                // change the column after the JSON was written.
                poi.status = data.getStatus();
                // The anycar groups match sourceTag "car_hailing", not "anycar", while dolphin
                // matches its own name. For example, sourceTag "dolphin" with poiType 2 lands in
                // dolphinEndPointParam, and poiType 0 or an unknown tag is skipped.
                if ("car_hailing".equals(data.getSourceTag())) {
                    if (TYPE_ONE == data.getPoiType()) {
                        anycarStartPointParam.addPoi(poi);
                    } else if (TYPE_TWO == data.getPoiType()) {
                        anycarEndPointParam.addPoi(poi);
                    }
                } else if (PRODUCT_DOLPHIN.equals(data.getSourceTag())) {
                    if (TYPE_ONE == data.getPoiType()) {
                        dolphinStartPointParam.addPoi(poi);
                    } else if (TYPE_TWO == data.getPoiType()) {
                        dolphinEndPointParam.addPoi(poi);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    /**
     * Returns null when the POI or its base_info is null. Besides building the row, it mutates the
     * input: recId may be filled in and saveTime is set, so the caller's object changes.
     */
    public static PoiBaseLibDataBaseEntityForRecNew toDbEntity(RpcPoi poi, String product, int poiType, String sourceTag, boolean isPicked) {
        if (poi == null || poi.base_info == null) {
            return null;
        }
        PoiBaseLibDataBaseEntityForRecNew dbEntity = new PoiBaseLibDataBaseEntityForRecNew();
        dbEntity.setPoiId(poi.base_info.poi_id);
        dbEntity.setPoiName(poi.base_info.displayname);
        dbEntity.setAddress(poi.base_info.address);
        dbEntity.setCityId(poi.base_info.city_id);
        dbEntity.setExtraTag(poi.base_info.city_name);
        dbEntity.setSource(product);
        dbEntity.setPoiType(poiType);
        dbEntity.setSourceTag(sourceTag);
        dbEntity.setLang(poi.lang);
        // Picked POIs get status 1; all others get 0.
        if (isPicked) {
            dbEntity.setStatus(STATUS_ONE);
        } else {
            dbEntity.setStatus(FLAG_NONE);
        }
        //存储关键字段到数据库
        if (!TextUtils.isEmpty(poi.base_info.recId)) {
            dbEntity.setRecId(poi.base_info.recId);
        } else {
            //无recId时候,直接覆盖poi.base_info.recId
            poi.base_info.recId = poi.base_info.poi_id;
            dbEntity.setRecId(poi.base_info.recId);
        }
        // Epoch milliseconds are divided by 1000 and then cast to int; for example, 5250 ms gives
        // 5. The same value goes to the row and to the POI, so both agree.
        int saveSecond = (int) (System.currentTimeMillis() / 1000);
        dbEntity.setSaveTime(saveSecond);
        poi.saveTime = saveSecond;

        Gson gson = new Gson();
        //存储完整json
        dbEntity.setPoiJson(gson.toJson(poi));
        return dbEntity;
    }

    /**
     * 输入强制非空
     *
     * @param input 入参poi
     * @param source 来源
     * @return RpcPoi
     */
    public static RpcPoi copyPoi(@NonNull RpcPoi input, String source) {
        RpcPoi dest = new RpcPoi();
        RpcPoiBaseInfo baseInfo = new RpcPoiBaseInfo();
        RpcPoiExtendInfo extendInfo = new RpcPoiExtendInfo();
        dest.base_info = baseInfo;
        dest.extend_info = extendInfo;
        if (input.extend_info != null) {
            extendInfo.jumpInfo = input.extend_info.jumpInfo;
            extendInfo.enableEnterConfirmDropOffPage = input.extend_info.enableEnterConfirmDropOffPage;
            extendInfo.transitList = input.extend_info.transitList;
            if (extendInfo.jumpInfo != null) {
                extendInfo.jumpInfo.content = ""; //置空
            }
            // These overrides apply to every copy whose input has extend_info: op type fixed at
            // "1", distance emptied, and the display name attribute and sub POI list cleared.
            extendInfo.pointOpType = "1";
            extendInfo.displayname_attribute = null;
            extendInfo.distance = "";
            dest.sub_poi_list = null;
            extendInfo.enableEnterConfirmDropOffPage = input.extend_info.enableEnterConfirmDropOffPage;
            // The left icon is set only for the dolphin source, and only when the input had
            // extend_info.
            if (PRODUCT_DOLPHIN.equals(source)) {
                //海豚设置左侧图标
                dest.extend_info.poi_left_icon = DOLPHIN_LEFT_ICON_URL;
            }
        }
        if (input.base_info != null) {
            baseInfo.canonicalCountryCode = input.base_info.canonicalCountryCode;
            baseInfo.coordinate_type = input.base_info.coordinate_type;
            baseInfo.city_id = input.base_info.city_id;
            baseInfo.countryCode = input.base_info.countryCode;
            baseInfo.lng = input.base_info.lng;
            baseInfo.city_name = input.base_info.city_name;
            baseInfo.displayname = input.base_info.displayname;
            baseInfo.categoryCode = input.base_info.categoryCode;
            baseInfo.addressAll = input.base_info.addressAll;
            baseInfo.countryId = input.base_info.countryId;
            baseInfo.poi_id = input.base_info.poi_id;
            baseInfo.lat = input.base_info.lat;
            baseInfo.srctag = input.base_info.srctag;
            baseInfo.type = input.base_info.type;
            baseInfo.specialPoiTag = input.base_info.specialPoiTag;
            // Marks the copy as local only once: srctag "abc" becomes "abc_local", "abc_local"
            // stays unchanged, and an empty or null srctag is left as is.
            if(!TextUtils.isEmpty(baseInfo.srctag)&&!dest.base_info.srctag.endsWith("_local"))
            {
                dest.base_info.srctag = dest.base_info.srctag + "_local";
            }

            dest.base_info.address = input.base_info.address;
            dest.base_info.recordType = input.base_info.recordType;

        }
        dest.lang = input.lang;
        return dest;
    }


    public static ArrayList<RpcPoi> toRpcPoiList(Context context, List<PoiBaseLibDataBaseEntityForRecNew> poiList) {
        ArrayList<RpcPoi> pois = new ArrayList<>();
        if (CollectionUtil.isEmpty(poiList)) {
            return pois;
        }
        try {
            Gson gson = new Gson();
            for (int i = 0; i < poiList.size(); i++) {
                // Each row's poiJson becomes one element, in input order; the parse result is
                // added whether or not it is null.
                RpcPoi rpcPoi = gson.fromJson(poiList.get(i).getPoiJson(), RpcPoi.class);
                if (rpcPoi != null) {
                    // Map-picked POIs (recordType "drag_map") get a fixed address: the localized
                    // resource string, or a built-in Chinese fallback when context is null.
                    if (rpcPoi.base_info != null && TextUtils.equals(rpcPoi.base_info.recordType, "drag_map")) {
                        rpcPoi.base_info.address = context == null ? "来自地图选点" : context.getResources().getString(R.string.base_one_address_picked_on_map);
                    }
                }
                pois.add(rpcPoi);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pois;
    }

}
