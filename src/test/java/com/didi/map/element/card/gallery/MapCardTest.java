package com.didi.map.element.card.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.entity.MapFlowControllCallback;
import com.didi.map.element.card.entity.MapFlowInputConfig;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.map.element.card.station.view.StationCardParentView;
import com.didi.map.element.card.station.view.StationSubConfirmView;
import com.didi.map.element.card.station.view.StationSubFunAreaView;
import com.didi.map.element.card.station.view.confirm.EnglishTextView;
import com.didi.map.element.card.station.view.confirm.StationCardConfirmRecyclerAdapter;
import com.didi.map.element.card.station.view.confirm.StationItemData;
import com.didi.map.element.card.station.view.functionArea.StationCardFunctionAreaAdapter;
import com.didi.map.element.draw.R;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.PickupGuidePicCard;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;
import com.sdk.poibase.model.scene.PicsInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** The departure gallery card: its pictures and texts, its buttons, and each picture's loading row. */
@RunWith(RobolectricTestRunner.class)
public class MapCardTest {

    @Test
    public void aFailedLoadShowsRetryAndATapRetries() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadingView view = new LoadingView(activity, null);
        TextView status = view.findViewById(R.id.departure_live_gallery_loading_status_tv);
        int[] retries = {0};
        view.setRetryListener(v -> retries[0]++);

        view.showLoading();
        assertEquals(activity.getString(R.string.departure_live_gallery_loading_text), status.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.departure_live_gallery_loading_iv).getVisibility());
        view.performClick();
        assertEquals(0, retries[0]);

        view.showLoadFailed();
        assertEquals(activity.getString(R.string.departure_live_gallery_load_failed_text), status.getText().toString());
        assertEquals(View.VISIBLE, view.findViewById(R.id.departure_live_gallery_retry_iv).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.departure_live_gallery_loading_iv).getVisibility());
        assertTrue(view.performClick());
        assertEquals(1, retries[0]);

        view.stopLoading();
        assertEquals(View.GONE, view.getVisibility());
    }

    @Test
    public void theGalleryShowsTheCardAndReportsItsButtons() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DepartureLiveGalleryView gallery = new DepartureLiveGalleryView(activity);
        List<String> heard = new ArrayList<>();
        gallery.setLiveGalleryControlCallback(new LiveGalleryControlCallback() {
            public void livePicClosed() { heard.add("closed"); }
            public void livePicSwitched(int position, String poi) { heard.add("switched " + poi); }
            public void livePicClicked(int position, String poi) { heard.add("clicked " + poi); }
            public void livePicConfirmBtnClicked() { heard.add("confirm"); }
        });
        PickupGuidePicCard card = new PickupGuidePicCard();
        card.title = new ContentAndColor();
        card.title.content = "Live view";
        card.title.contentColor = "";
        card.hint_text = new ContentAndColor();
        card.hint_text.content = "Walk to the gate";
        card.hint_text.contentColor = "#FF0000FF";
        for (String id : new String[] {"p1", "p2"}) {
            PicsInfo pic = new PicsInfo();
            pic.uri = "https://pics.example/" + id + ".jpg";
            pic.poiId = id;
            card.pics.add(pic);
        }
        gallery.updateViewAndData(card, new MapFlowSceneParam(), new HashMap<String, RpcPoi>());

        TextView title = gallery.findViewById(R.id.departure_live_gallery_title_tv);
        TextView hint = gallery.findViewById(R.id.departure_live_gallery_tips_tv);
        assertEquals("Live view", title.getText().toString());
        assertEquals(activity.getColor(R.color.departure_live_gallery_title_text_color), title.getCurrentTextColor());
        assertEquals("Walk to the gate", hint.getText().toString());
        assertEquals(0xFF0000FF, hint.getCurrentTextColor());
        RecyclerView pictures = gallery.findViewById(R.id.departure_live_gallery_recyclerview);
        assertEquals(2, pictures.getAdapter().getItemCount());
        assertEquals("p2", gallery.getPosPoi(1));

        gallery.findViewById(R.id.departure_live_gallery_confirm_button).performClick();
        gallery.findViewById(R.id.departure_live_gallery_close_image).performClick();
        assertEquals(List.of("confirm", "closed"), heard);
    }

    @Test
    public void aStationAddressThatFitsShowsItsTagOnTheSameLineInTheTagsColours() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EnglishTextView view = new EnglishTextView(activity, null);
        view.setContent(new SpannableString("Gate 1"));
        view.setShowTag(true);
        view.setTagContent("Exit");
        view.setTagTextColor("#FF0000");

        activity.setContentView(view);
        view.update();
        ShadowLooper.idleMainLooper();

        TextView tag = view.findViewById(R.id.tv_one_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("Exit", tag.getText().toString());
        assertEquals(Color.RED, tag.getCurrentTextColor());
        assertEquals(View.GONE, view.findViewById(R.id.tv_two_line).getVisibility());
        assertEquals("Gate 1", ((TextView) view.findViewById(R.id.tv_one_line)).getText().toString());
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.search_item_layout);
    }

    @Test
    public void aStationsAddressListSelectsTheTappedAddressButNotAGreyPoint() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RpcPoi gate = new RpcPoi(new RpcPoiBaseInfo());
        gate.base_info.displayname = "Gate 1";
        RpcPoi closed = new RpcPoi(new RpcPoiBaseInfo());
        closed.base_info.displayname = "Gate 2";
        closed.extend_info = new RpcPoiExtendInfo();
        closed.extend_info.startInvalidType = 1;
        ArrayList<StationItemData> items = new ArrayList<>();
        items.add(new StationItemData(null, gate, false));
        items.add(new StationItemData(null, closed, false));
        List<RpcPoi> tapped = new ArrayList<>();
        StationCardConfirmRecyclerAdapter adapter = new StationCardConfirmRecyclerAdapter();
        adapter.setData(new ArrayList<>(items));
        adapter.setOnItemClickListener(tapped::add);
        RecyclerView list = list(activity, adapter);

        assertEquals("Gate 1", ((TextView) row(list, 0).findViewById(R.id.search_item_name)).getText().toString());
        row(list, 1).performClick();
        assertTrue(tapped.isEmpty());
        assertEquals(false, items.get(1).isSelected());
        row(list, 0).performClick();
        assertEquals(gate, tapped.get(0));
        assertTrue(items.get(0).isSelected());
    }

    @Test
    public void aStationsFunctionAreaListMovesTheSelectionToTheTappedArea() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<StationItemData> items = new ArrayList<>();
        for (String name : new String[]{"North hall", "South hall"}) {
            StationV3FunctionArea area = new StationV3FunctionArea();
            area.functionArea = name;
            items.add(new StationItemData(area, null, items.isEmpty()));
        }
        List<StationV3FunctionArea> tapped = new ArrayList<>();
        StationCardFunctionAreaAdapter adapter = new StationCardFunctionAreaAdapter();
        adapter.setData(new ArrayList<>(items));
        adapter.setOnItemClickListener(tapped::add);
        RecyclerView list = list(activity, adapter);

        assertEquals("South hall", ((TextView) row(list, 1).findViewById(R.id.search_item_name)).getText().toString());
        row(list, 1).performClick();
        assertEquals("South hall", tapped.get(0).functionArea);
        assertEquals(false, items.get(0).isSelected());
        assertTrue(items.get(1).isSelected());
    }

    private static RpcPoi point(String id, String name) {
        RpcPoi poi = new RpcPoi(new RpcPoiBaseInfo());
        poi.base_info.poi_id = id;
        poi.base_info.displayname = name;
        poi.base_info.lat = 30;
        poi.base_info.lng = 120;
        return poi;
    }

    @Test
    public void aStationsConfirmPageShowsTheChosenPointsAreaWithItsPointsAndPassesTaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StationSubConfirmView page = new StationSubConfirmView(activity);
        activity.setContentView(page);
        List<RpcPoi> tapped = new ArrayList<>();
        page.setOnStationConfirmListener(new StationSubConfirmView.OnMapStationConfirmListener() {
            public void onStationGuideClick() { }
            public void onConfirmButtonClick() { }
            public void onItemClick(RpcPoi address) { tapped.add(address); }
        });
        StationV3FunctionArea hall = new StationV3FunctionArea();
        hall.functionArea = "North hall";
        hall.areaRecPoi = new ArrayList<>();
        hall.areaRecPoi.add(point("p1", "Door 1"));
        hall.areaRecPoi.add(point("p2", "Door 2"));
        StationV3Info station = new StationV3Info();
        station.functionAreaList = new ArrayList<>();
        station.functionAreaList.add(hall);

        page.updateStationViewData(null, station, hall.areaRecPoi.get(1).base_info, null);
        RecyclerView list = page.findViewById(R.id.guide_list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);

        assertEquals("North hall", ((TextView) page.findViewById(R.id.tv_station_confrim_top_title)).getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Door 2", ((TextView) row(list, 1).findViewById(R.id.search_item_name)).getText().toString());
        row(list, 0).performClick();
        assertEquals("p1", tapped.get(0).base_info.poi_id);
    }

    @Test
    public void aStationsAreaPageListsAnAreaThatHasNoPoints() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StationSubFunAreaView page = new StationSubFunAreaView(activity);
        StationV3FunctionArea hall = new StationV3FunctionArea();
        hall.functionArea = "North hall";
        StationV3Info station = new StationV3Info();
        station.functionAreaList = new ArrayList<>();
        station.functionAreaList.add(hall);

        page.updateStationViewData(station, null, null);

        assertEquals("\"North hall\"" + activity.getString(R.string.map_station_rec_departure_text), page.getBubbleText());
    }

    private static MapFlowSceneParam scene(RpcPoi[] departure) {
        MapFlowSceneParam param = new MapFlowSceneParam();
        param.sceneInfo = new IMapFlowSceneInfo() {
            public String getPhoneNum() { return "100"; }
            public RpcPoi getDepartureAddress() { return departure[0]; }
        };
        return param;
    }

    private static MapFlowControllCallback callback(List<String> heard, boolean[] shown) {
        return new MapFlowControllCallback() {
            public void onCloseCardDialog() { heard.add("close"); }
            public boolean isCardDialogShow() { return shown[0]; }
            public void onAddressNotExists() { heard.add("no address"); }
        };
    }

    @Test
    public void theDepartureCardNamesTheDepartureAndAsksTheSceneToCloseOrToFindAnAddress() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapFlowCardManger manager = MapFlowCardManger.getInstance();
        manager.clear();
        RpcPoi[] departure = {point("d1", "West Gate")};
        List<String> heard = new ArrayList<>();
        DepartureRecCardView card = manager.getDepartureRecCardView(activity);
        card.updateViewAndData(new PickUpShiftBoxInfo(), scene(departure));
        manager.setDepartureRecCardListener(new IMapFlowCardDialogListener() {
            public void onCardDialogShow(View view) { heard.add("shown " + ((DepartureRecCardView) view).getTopTitle()); }
            public void onCardDialogDissmiss() { heard.add("dismissed"); }
        });
        MapFlowInputConfig config = new MapFlowInputConfig("departure_rec_type", callback(heard, new boolean[]{false}));
        assertSame(card, manager.getMapFlowOutPutModel(config).getView());

        manager.notifyCardDialogShowOrDissmiss("departure_rec_type", true);
        card.getChildAt(1).performClick();
        departure[0] = null;
        manager.notifyCardDialogShowOrDissmiss("departure_rec_type", true);
        assertEquals(List.of("shown West Gate", "close", "shown West Gate", "no address"), heard);

        manager.closeCardDialog("departure_rec_type");
        assertNotSame(card, manager.getDepartureRecCardView(activity));
    }

    @Test
    public void theStationCardLeadsFromItsAreasToTheAreasPointsAndBackAndPassesTheConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MapFlowCardManger manager = MapFlowCardManger.getInstance();
        manager.clear();
        StationV3Info station = new StationV3Info();
        station.traceId = "t1";
        station.functionAreaList = new ArrayList<>();
        for (String name : new String[]{"North hall", "South hall"}) {
            StationV3FunctionArea area = new StationV3FunctionArea();
            area.functionArea = name;
            area.areaRecPoi = new ArrayList<>();
            area.areaRecPoi.add(point(name, "Door of " + name));
            station.functionAreaList.add(area);
        }
        List<String> heard = new ArrayList<>();
        StationCardParentView card = manager.getStationCardParentView(activity);
        card.updateStationView(0, scene(new RpcPoi[1]), station, null, new StationCardParentView.OnStationCardDataListener() {
            public void upDateDepartureBubble(boolean isShow) { heard.add("bubble " + isShow); }
            public void onConfirmSelectItem(RpcPoi cfmPoi) { heard.add("point " + cfmPoi.base_info.poi_id); }
            public void onConfirmGuideClick() { }
            public void onConfirmButtonClick() { heard.add("confirm"); }
            public void onSelectFunctionArea(StationV3FunctionArea functionArea) { }
            public void onStationDialogShow() { heard.add("shown"); }
        });
        MapFlowInputConfig config = new MapFlowInputConfig("station_entrance_type", callback(heard, new boolean[]{true}));
        config.setCardType(3);
        assertSame(card, manager.getMapFlowOutPutModel(config).getView());
        View areaPage = card.getChildAt(0);
        View pointPage = card.getChildAt(1);
        TextView areaButton = areaPage.findViewById(R.id.confirm_guide_destination);
        assertEquals(activity.getString(R.string.map_station_confirm_button_next_step_text), areaButton.getText().toString());
        assertEquals("\"North hall\"" + activity.getString(R.string.map_station_rec_departure_text), manager.getStationBubbleText());
        assertFalse(manager.isStationDialogShowAndDataListPage());

        areaButton.performClick();
        assertTrue(manager.isStationDialogShowAndDataListPage());
        assertEquals("North hall", ((TextView) pointPage.findViewById(R.id.tv_station_confrim_top_title)).getText().toString());
        manager.notifyCardDialogShowOrDissmiss("station_entrance_type", true);
        pointPage.findViewById(R.id.confirm_guide_destination).performClick();

        config.setCardType(2);
        manager.getMapFlowOutPutModel(config);
        assertFalse(card.isDataListPage());
        areaButton.performClick();
        assertFalse(card.isDataListPage());
        assertEquals(List.of("bubble true", "bubble true", "bubble false", "shown", "confirm", "bubble true", "confirm"), heard);
    }
}
