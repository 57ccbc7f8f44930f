package com.sdk.poibase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.Gson;
import com.sdk.poibase.data.storage.PoiBaseLibDataBaseEntityForRecNew;
import com.sdk.poibase.data.storage.PoiBaseLibDataManger;
import com.sdk.poibase.data.storage.PoiBaseLibDataUtil;
import com.sdk.poibase.data.storage.auto.DaoMaster;
import com.sdk.poibase.data.storage.auto.DaoSession;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.poi.ReverseStationsInfo;
import com.sdk.poibase.homecompany.param.BatchUpdateParam;
import com.sdk.poibase.model.scene.SceneInfoParam;
import com.sdk.poibase.model.startpoint.StartPointInfo;
import com.sdk.poibase.util.ParamUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The poi library's models as its jobs use them: the city list answer, the saved address history
 * and the selected point.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiBaseModelTest {

    private static final String CITIES = "{\"errno\":0,\"version\":7,\"groups\":["
            + "{\"name\":\"B\",\"cities\":["
            + "{\"cityid\":1,\"name\":\"Beijing\",\"pinyin\":\"beijing\",\"open_products\":[260]},"
            + "{\"cityid\":2,\"name\":\"Baoding\",\"pinyin\":\"baoding\",\"open_products\":[307]},"
            + "{\"cityid\":3,\"name\":\"Beijing Area\",\"pinyin\":\"beijingarea\",\"is_gather\":1}]}]}";

    @Test
    public void cityListKeepsTheCitiesThatServeTheProduct() {
        Context context = RuntimeEnvironment.getApplication();
        RpcCities cities = new Gson().fromJson(CITIES, RpcCities.class);

        List<RpcCity> served = cities.filterCities(context, 260, false, false);
        assertEquals(1, served.size());
        assertEquals("Beijing", served.get(0).name);
        assertEquals("B", served.get(0).group);
        assertTrue(served.get(0).matchKeyword("BEIJ"));
        assertFalse(served.get(0).matchKeyword("bao"));

        List<RpcCity> all = cities.filterCities(context, 260, true, true);
        assertEquals(3, all.size());
        assertTrue(all.get(2).isGather());
    }

    @Test
    public void historyRowKeepsThePoiAsJson() {
        RpcPoi poi = new RpcPoi(new RpcPoiBaseInfo());
        poi.base_info.poi_id = "p1";
        poi.base_info.displayname = "West Gate";
        poi.base_info.lat = 39.9;
        poi.base_info.lng = 116.4;
        poi.base_info.city_id = 1;
        poi.searchId = "s1";

        DaoSession session = DaoMaster.openSession(RuntimeEnvironment.getApplication(), "poi_test.db");
        PoiBaseLibDataBaseEntityForRecNew row = new PoiBaseLibDataBaseEntityForRecNew();
        row.setPoiId("p1");
        row.setPoiJson(new Gson().toJson(poi));
        row.setSaveTime(100L);
        session.getPoiRecNewDao().insert(row);

        List<PoiBaseLibDataBaseEntityForRecNew> rows = session.getPoiRecNewDao().loadAll();
        assertEquals(1, rows.size());
        RpcPoi read = new Gson().fromJson(rows.get(0).getPoiJson(), RpcPoi.class);
        assertEquals("West Gate", read.base_info.displayname);
        assertEquals("s1", read.searchId);
        assertTrue(read.isBaseInfoValid());
    }

    @Test
    public void historyEntityIsBuiltFromThePoiAndReadBack() {
        RpcPoi poi = new RpcPoi(new RpcPoiBaseInfo());
        poi.base_info.poi_id = "p2";
        poi.base_info.displayname = "Station";
        poi.base_info.recordType = "drag_map";
        poi.base_info.lat = 1;

        PoiBaseLibDataBaseEntityForRecNew row = PoiBaseLibDataUtil.toDbEntity(poi, "anycar", 1, "car_hailing", true);
        assertEquals("p2", row.getRecId());
        assertEquals(PoiBaseLibDataUtil.STATUS_ONE, row.getStatus());
        assertTrue(row.getSaveTime() > 0);

        List<PoiBaseLibDataBaseEntityForRecNew> rows = new ArrayList<>();
        rows.add(row);
        RpcPoi read = PoiBaseLibDataUtil.toRpcPoiList(RuntimeEnvironment.getApplication(), rows).get(0);
        assertEquals("Picked on the map", read.base_info.address);
        assertEquals("p2", read.base_info.recId);
    }

    @Test
    public void dolphinHistoryAfterTheAnchorGivesRecCountRows() throws InterruptedException {
        Context context = RuntimeEnvironment.getApplication();
        // a device that keeps its history in the plain database
        context.getSharedPreferences(PoiBaseLibDataManger.class.getName(), Context.MODE_PRIVATE).edit()
                .putBoolean(PoiBaseLibDataManger.prefKeyUsedNoEncrypt, true).commit();
        PoiBaseLibDataManger manager = PoiBaseLibDataManger.getInstance();
        manager.init(context);
        // eight destinations of one user, d0 the newest
        for (int i = 0; i < 8; i++) {
            RpcPoi poi = new RpcPoi(new RpcPoiBaseInfo());
            poi.base_info.poi_id = "d" + i;
            PoiBaseLibDataBaseEntityForRecNew row = PoiBaseLibDataUtil.toDbEntity(poi, "u-dolphin", 2,
                    PoiBaseLibDataManger.dolphinBusiness, true);
            row.setSaveTime(1000 - i);
            manager.recNewDao.insert(row);
        }

        List<ArrayList<RpcPoi>> composed = new ArrayList<>();
        manager.composeDolphinRecList(null, "u-dolphin", "d2", 5, composed::add);
        // read on the database's thread, handed back on the main thread
        for (int i = 0; i < 200 && composed.isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        List<RpcPoi> local = composed.get(0);
        assertEquals(5, local.size());
        assertEquals("d3", local.get(0).base_info.poi_id);
        assertEquals("d7", local.get(4).base_info.poi_id);
    }

    @Test
    public void selectedPointIsValidOnlyWithACoordinate() {
        PoiSelectPointPair pair = new PoiSelectPointPair(new RpcPoi(new RpcPoiBaseInfo()));
        assertFalse(pair.isRpcPoiValid());
        pair.rpcPoi.base_info.lat = 39.9;
        assertTrue(pair.isRpcPoiValid());
        assertFalse(new PoiSelectPointPair(new RpcPoi()).isRpcPoiValid());

        RpcCity city = pair.rpcPoi.base_info.getCity();
        assertEquals(null, city);
        pair.rpcPoi.base_info.city_id = 1;
        assertNotNull(pair.rpcPoi.base_info.getCity());
    }

    @Test
    public void sceneAnswerIsStoredUnderThePassengerWhenNoUserIsSet() {
        SceneInfoParam scene = new SceneInfoParam();
        scene.productid = 260;
        scene.token = "t";
        scene.passengerId = "p1";
        BatchUpdateParam stored = ParamUtil.toBatchUpdateParamFromScene(scene);
        assertEquals("p1", stored.userId);
        assertEquals(260, stored.productid);
        assertEquals("t", stored.token);

        scene.userId = "u1";
        assertEquals("u1", ParamUtil.toBatchUpdateParamFromScene(scene).userId);
        assertEquals("u1", scene.buildRequestParams(null).get("user_id"));
        assertEquals("p1", scene.buildRequestParams(null).get("passenger_id"));
    }

    @Test
    public void startPointAnswerStampsItsSearchIdOnEveryPoint() {
        StartPointInfo info = new Gson().fromJson("{\"search_id\":\"s1\",\"rgeo_result\":["
                + "{\"base_info\":{\"poi_id\":\"p1\"}},{}]}", StartPointInfo.class);

        ArrayList<RpcPoi> pois = info.getResultPois();
        assertEquals(2, pois.size());
        assertEquals("s1", pois.get(0).searchId);
        assertEquals("s1", pois.get(0).base_info.searchId);
        assertEquals("s1", pois.get(1).searchId);
    }

    @Test
    public void startInfoAnswerGivesTheRecommendedPointThePinSnapsTo() {
        ReverseStationsInfo info = new Gson().fromJson("{\"errno\":0,\"search_id\":\"s2\",\"line_type\":\"1\","
                + "\"rec_start_points\":[{\"base_info\":{\"poi_id\":\"a\"}},"
                + "{\"base_info\":{\"poi_id\":\"b\",\"is_recommend_absorb\":1}}]}", ReverseStationsInfo.class);

        RpcPoi adsorb = info.getAdsorbPoi();
        assertEquals("b", adsorb.base_info.poi_id);
        assertEquals("s2", adsorb.searchId);
        assertEquals(null, new ReverseStationsInfo().getAdsorbPoi());
    }
}
