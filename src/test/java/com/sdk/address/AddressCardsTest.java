package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.didi.common.map.model.LatLng;
import com.didi.map.element.card.IMapFlowSceneInfo;
import com.didi.map.element.card.MapFlowCardManger;
import com.didi.map.element.card.MapFlowSceneParam;
import com.didi.map.element.card.entity.IMapFlowCardDialogListener;
import com.didi.map.element.card.gallery.DepartureLiveGalleryView;
import com.didi.map.element.card.parking.DepartureRecCardView;
import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.didi.sdk.map.common.base.newbubble.NewCommonBubbleRealPicLabelType;
import com.sdk.address.address.bottom.BottomAddressAdapter;
import com.sdk.address.address.bottom.BottomAddressItemViewHolder;
import com.sdk.address.address.bottom.BottomAddressRvTitleView;
import com.sdk.address.address.bottom.HeaderAndFooterRecyclerViewAdapter;
import com.sdk.address.address.bottom.OnItemActionListener;
import com.sdk.address.address.bottom.RecyclerViewUtils;
import com.sdk.address.address.confirm.MiniBusConfirmBottomCardView;
import com.sdk.address.address.confirm.departure.DepartureDB;
import com.sdk.address.address.confirm.departure.DepartureLiveViewDialog;
import com.sdk.address.address.confirm.departure.DepartureParkDialog;
import com.sdk.address.address.confirm.departure.DepartureStationDialog;
import com.sdk.address.address.confirm.departure.card.noamal.DepartureNormalCardLayout;
import com.sdk.address.address.confirm.departure.card.special.DepartureSpecialCardLayout;
import com.sdk.address.address.confirm.poiconfirm.PoiSearchPin;
import com.sdk.address.address.confirm.search.page.map.MarkerIconLoader;
import com.sdk.address.address.confirm.search.widget.SearchBottomLayout;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.model.LatlngCotype;
import com.sdk.address.address.model.old.DepartureAddress;
import com.sdk.address.address.model.old.DepartureAddressConverter;
import com.sdk.address.address.view.AddressAdapter;
import com.sdk.address.address.widget.AddressHeaderView;
import com.sdk.address.address.widget.ScrollableLayout;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.util.RealPicUtil;
import com.sdk.address.waypointV6.widget.WayPointHeaderViewV6;
import com.sdk.poibase.AddressSharePoiCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.WayPointDataPair;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.minibus.MiniBusCardInfo;
import com.sdk.poibase.model.minibus.MiniBusStationInfo;
import com.sdk.poibase.model.poi.PickUpShiftBoxInfo;
import com.sdk.poibase.model.poi.StationFencePoi;
import com.sdk.poibase.model.poi.StationV3FunctionArea;
import com.sdk.poibase.model.poi.StationV3Info;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address pages' cards, lists and pins as the pages use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressCardsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static RpcPoi poi(String name, double lat, double lng) {
        RpcPoiBaseInfo info = new RpcPoiBaseInfo();
        info.poi_id = name;
        info.displayname = name;
        info.lat = lat;
        info.lng = lng;
        return new RpcPoi(info);
    }

    private static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    /** Records what a bottom list row reports. */
    private static class Actions implements OnItemActionListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onItemClicked(boolean isRec, RpcPoi address, RpcRecSug.TrackParameterForChild p, int position, int subIndex) {
            seen.add("click:" + address.base_info.displayname + "@" + position);
        }

        @Override
        public void onItemRemoved(RpcPoi address) {
            seen.add("remove:" + address.base_info.displayname);
        }

        @Override
        public void onItemLongClicked(RpcPoi address) {
            seen.add("report:" + address.base_info.displayname);
        }

        @Override
        public void onSwitchChanged(SearchRecordSwitchView view) {
            seen.add("switch");
        }

        @Override
        public void onPageSelected(int adapterIndex) {
        }

        @Override
        public void onItemExposed(boolean isRec, RpcPoi address, RpcRecSug.TrackParameterForChild p, int position) {
        }

        @Override
        public void onLoadMore() {
            seen.add("clear");
        }

        @Override
        public void onShareClicked(boolean isRec, RpcPoi address, RpcRecSug.TrackParameterForChild p, int position) {
            seen.add("share:" + address.base_info.displayname + "@" + position);
        }
    }

    @Test
    public void departureAnswerBecomesTheSelectorsDepartureWithItsParkingNotes() {
        RpcPoi gate = poi("Gate 3", 39.9, 116.3);
        gate.base_info.countryId = 86;
        gate.base_info.countryCode = "CN";
        gate.extend_info = new RpcPoiExtendInfo();
        gate.extend_info.start_right_side_desc = "No stopping";
        gate.extend_info.start_bottom_side_desc = "Fined if waiting";
        com.didi.sdk.map.mappoiselect.model.DepartureAddress answer =
                new com.didi.sdk.map.mappoiselect.model.DepartureAddress(gate, true, "Gate 3");

        DepartureAddress departure = DepartureAddressConverter.convertDepartureAddress(context, answer);

        assertTrue(departure.isFixed);
        assertEquals("Gate 3", departure.address.displayName);
        assertEquals("No stopping", departure.rightTitle);
        assertEquals("Fined if waiting", departure.rightSubTitle);
        assertEquals(86, departure.sortOrder);
        assertEquals("CN", departure.phone);
        assertNull(DepartureAddressConverter.convertDepartureAddress(context,
                new com.didi.sdk.map.mappoiselect.model.DepartureAddress(null, false, "")));
    }

    @Test
    public void poiPinTakesTheRecordedDepartureElseTheMapCentre() {
        DepartureDB.reset();
        try {
            DepartureDB.getInstance().setCenterLatLng(new LatLng(39.9, 116.3));
            DepartureDB.getInstance().setCenterCoordinateType("gcj02");
            PoiSearchPin pin = new PoiSearchPin(context, null);

            LatlngCotype centre = pin.getPinLatlng(false);
            assertEquals(39.9, centre.latLng.latitude, 1e-9);
            assertEquals("gcj02", centre.address);

            DepartureDB.getInstance().setDepartureLatLng(new LatLng(40.0, 116.4));
            DepartureDB.getInstance().setDepartureCoordinateType("wgs84");
            LatlngCotype departure = pin.getPinLatlng(false);
            assertEquals(40.0, departure.latLng.latitude, 1e-9);
            assertEquals("wgs84", departure.address);
        } finally {
            DepartureDB.reset();
        }
    }

    @Test
    public void addressHeaderSwitchesBetweenCitySearchAndAddressSearch() {
        AddressHeaderView header = new AddressHeaderView(context);
        List<String> modes = new ArrayList<>();
        header.setChangeModeListener(new AddressHeaderView.OnChangeModeListener() {
            @Override
            public void onCityMode() {
                modes.add("city");
            }

            @Override
            public void onSearchMode() {
                modes.add("search");
            }
        });

        header.showCitySearchMode();
        assertEquals(View.GONE, header.selectCityLayout.getVisibility());
        assertEquals(View.VISIBLE, header.searchCityEdit.getVisibility());
        header.showSearchAddressMode();
        assertEquals(View.VISIBLE, header.selectCityLayout.getVisibility());
        assertEquals(View.GONE, header.searchCityEdit.getVisibility());
        assertEquals(Arrays.asList("city", "search"), modes);

        header.setSearchAddressEditText("West Station");
        assertEquals("West Station", header.getSearchAddressEditText());
    }

    @Test
    public void realPictureBubblesAreDrawnFromTheirLayouts() {
        Bitmap picture = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);

        Bitmap bubble = RealPicUtil.buildBubbleBitmap(context, picture);
        assertNotNull(bubble);
        assertEquals(bubble.getWidth(), bubble.getHeight());
        assertNull(RealPicUtil.buildBubbleBitmap(context, null));

        Bitmap marker = RealPicUtil.createPickupMarkerBitmap(context, picture, NewCommonBubbleRealPicLabelType.PIC_GUIDE);
        assertNotNull(marker);
        assertTrue(marker.getHeight() > marker.getWidth());
    }

    @Test
    public void addressRowShowsTheDropOffEntranceWhenThePlaceHasOne() {
        RpcPoi airport = poi("Airport T2", 40.08, 116.6);
        airport.extend_info = new RpcPoiExtendInfo();
        airport.extend_info.enableEnterConfirmDropOffPage = 1;
        airport.extend_info.drop_Off_right_side_desc = "Choose a gate";
        AddressAdapter adapter = new AddressAdapter(context, true);
        adapter.setData(false, new ArrayList<>(Arrays.asList(airport)), null);

        View row = adapter.getView(0, null, new FrameLayout(context));

        assertEquals("Airport T2", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.drop_poi_entrance_layout).getVisibility());
        assertEquals("Choose a gate", ((TextView) row.findViewById(R.id.drop_poi_entrance_text_view)).getText().toString());
    }

    @Test
    public void markerIconWithoutAUrlIsTheDefaultIcon() {
        AtomicReference<Bitmap> icon = new AtomicReference<>();
        MarkerIconLoader loader = new MarkerIconLoader();
        loader.with(context);
        loader.setIconResId(R.drawable.poi_one_address_thumbtack);
        loader.setLoaderListener(icon::set);

        loader.loadIcon("", 48, 48);

        assertNotNull(icon.get());
        assertEquals(24, icon.get().getWidth());
    }

    @Test
    public void bottomListTakesOneHeaderAndLetsFootersComeAndGo() {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        BottomAddressAdapter rows = new BottomAddressAdapter(context, 1);
        HeaderAndFooterRecyclerViewAdapter adapter = new HeaderAndFooterRecyclerViewAdapter(rows);
        list.setAdapter(adapter);
        rows.updateAddresses(true, new ArrayList<>(Arrays.asList(poi("Home", 1, 1), poi("Mall", 2, 2))), null, "zh-CN", null, -1);

        View header = new View(context);
        View footer = new View(context);
        RecyclerViewUtils.INSTANCE.addHeader(list, header);
        RecyclerViewUtils.INSTANCE.addHeader(list, new View(context));
        RecyclerViewUtils.INSTANCE.addFooter(list, footer);
        RecyclerViewUtils.INSTANCE.addFooter(list, footer);
        assertEquals(1, adapter.getHeaderCount());
        assertEquals(1, adapter.getFooterCount());
        assertEquals(4, adapter.getItemCount());

        RecyclerViewUtils.INSTANCE.detachView(list, footer);
        assertEquals(0, adapter.getFooterCount());
        assertEquals(3, adapter.getItemCount());
        assertSame(header, adapter.getHeaderView());
    }

    @Test
    public void bottomListRowReportsItsSharesAndReports() {
        PoiSelectParam param = new PoiSelectParam();
        param.sharePoiCallback = new AddressSharePoiCallback() {
            @Override
            public boolean isShareSupported() {
                return true;
            }

            @Override
            public void onSharePoiClick(Context c) {
            }

            @Override
            public boolean isSharePoiEnabled() {
                return true;
            }

            @Override
            public void sharePoi(Context c, RpcPoi rpcPoi) {
            }
        };
        BottomAddressAdapter rows = new BottomAddressAdapter(context, 1);
        Actions actions = new Actions();
        rows.setActionListener(actions);
        rows.updateAddresses(false, new ArrayList<>(Arrays.asList(poi("Home", 1, 1), poi("Mall", 2, 2))), null, "zh-CN", param, -1);
        FrameLayout parent = new FrameLayout(context);

        BottomAddressItemViewHolder holder = rows.onCreateViewHolder(parent, 0);
        rows.onBindViewHolder(holder, 1);
        assertEquals("Mall", holder.getNameText().getText().toString());
        // Without a delete op type a row can't be deleted, only reported.
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.button_delete).getVisibility());
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.button_report).getVisibility());
        holder.itemView.findViewById(R.id.share_poi_layout).performClick();
        holder.itemView.findViewById(R.id.button_report).performClick();

        assertEquals(Arrays.asList("share:Mall@1", "report:Mall"), actions.seen);
    }

    @Test
    public void listTitleShowsTheWrongAddressLineAndPassesClear() {
        BottomAddressRvTitleView title = new BottomAddressRvTitleView(context);
        Actions actions = new Actions();
        title.setOnItemActionListener(actions);

        title.setWrongAddressTitle(true);
        assertEquals(View.VISIBLE, title.findViewById(R.id.poi_one_address_title_select_wrong_address).getVisibility());
        assertEquals(View.GONE, title.findViewById(R.id.poi_one_address_rv_title_layout).getVisibility());
        title.setClearVisible(true);
        title.findViewById(R.id.poi_one_address_rv_title_clear_tv).performClick();

        assertEquals(Arrays.asList("clear"), actions.seen);
    }

    @Test
    public void departureCardListsTheRecommendedPointsUnderTheDepartureAndUnfolds() {
        DepartureNormalCardLayout card = new DepartureNormalCardLayout(context);
        RpcPoi gate = poi("Gate 1", 39.9, 116.3);
        RpcPoi north = poi("North exit", 39.91, 116.31);
        com.didi.sdk.map.mappoiselect.model.DepartureAddress answer =
                new com.didi.sdk.map.mappoiselect.model.DepartureAddress(gate, true, "Gate 1");
        answer.setRecStartPoints(new ArrayList<>(Arrays.asList(gate, north)));
        AtomicReference<RpcPoi> picked = new AtomicReference<>();
        List<String> states = new ArrayList<>();
        card.setItemClickListener(picked::set);
        card.setBottomCardStateChangeListener(new DepartureNormalCardLayout.BottomCardStateChangeListener() {
            @Override
            public void onOffsetChanged(float offset) {
                states.add("offset:" + offset);
            }

            @Override
            public void onStateChanged(int oldState, int newState, int cardHeight) {
                states.add("state:" + oldState + ">" + newState);
            }
        });

        card.updateAddress(answer, "Pick up here");
        RecyclerView list = card.findViewById(R.id.guide_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(2));
        adapter.onBindViewHolder(row, 2);
        row.itemView.findViewById(R.id.search_item_layout).performClick();
        assertSame(north, picked.get());
        assertEquals("Pick up here", ((TextView) card.findViewById(R.id.confirm_guide_destination)).getText().toString());

        ScrollableLayout panel = card.findViewById(R.id.out_layout);
        panel.setContentHeight(90);
        layOut(card);
        panel.setPanelState(ScrollableLayout.STATE_EXPANDED);
        assertEquals(Arrays.asList("offset:1.0", "state:0>1"), states);
    }

    @Test
    public void destinationCardReportsTheTappedDestination() {
        SearchBottomLayout bottom = new SearchBottomLayout(context);
        RpcPoi mall = poi("Mall", 39.9, 116.3);
        RpcPoi park = poi("Park", 39.95, 116.35);
        CommonAddressResult result = new CommonAddressResult(mall, true, "Mall");
        result.setRecommendDestinations(new ArrayList<>(Arrays.asList(mall, park)));
        AtomicReference<RpcPoi> picked = new AtomicReference<>();
        bottom.setOnDestinationBottomLayoutListener(new SearchBottomLayout.OnDestinationBottomLayoutListener() {
            @Override
            public void onItemClick2(RpcPoi model) {
                picked.set(model);
            }

            @Override
            public void onConfirmClick(RpcPoi confirmAddress) {
            }

            @Override
            public void onCardStateChanged(int oldState, int newState, int cardHeight) {
            }

            @Override
            public void onOffsetChanged(float offset) {
            }
        });

        bottom.showGuide(true, result);
        RecyclerView list = bottom.findViewById(R.id.guide_list);
        RecyclerView.Adapter adapter = list.getAdapter();
        assertEquals(3, adapter.getItemCount());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 2);
        row.itemView.findViewById(R.id.search_item_layout).performClick();

        assertSame(park, picked.get());
    }

    @Test
    public void minibusCardExplainsAStationOutOfServiceAndShowsItsLoading() {
        MiniBusConfirmBottomCardView card = new MiniBusConfirmBottomCardView(context);
        MiniBusStationInfo station = new MiniBusStationInfo();
        station.stationScene = 4;

        card.updateCardState(station, new MiniBusCardInfo(), "Try again");
        assertEquals(context.getString(R.string.minibus_tips_current_not_in_operation),
                ((TextView) card.findViewById(R.id.minibus_card_tips)).getText().toString());
        assertFalse(card.findViewById(R.id.btn_minibus_bottom_confirm).isEnabled());

        card.setLoading(true);
        assertEquals(View.GONE, card.findViewById(R.id.ll_real_view_container).getVisibility());
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_loading_placeholder_container).getVisibility());
        card.setLoading(false);
        assertEquals(View.VISIBLE, card.findViewById(R.id.ll_real_view_container).getVisibility());
    }

    @Test
    public void wayPointHeaderListsTheStopsAndTheDestinationAndKnowsWhenAllAreFilled() {
        WayPointHeaderViewV6 header = new WayPointHeaderViewV6(context);
        PoiSelectParam param = new PoiSelectParam();
        header.setParam(param);
        assertEquals(2, param.wayPointMaxNum);
        assertEquals(1, header.getWayPointPairList().size());
        assertFalse(header.isAllFilled());
        assertFalse(header.hasWayPoints());

        WayPointDataPair stop = new WayPointDataPair();
        stop.addressType = 5;
        stop.rpcPoi = poi("Bank", 39.9, 116.3);
        WayPointDataPair destination = new WayPointDataPair();
        destination.addressType = 2;
        destination.rpcPoi = poi("Hotel", 39.8, 116.2);
        param.wayPointDataPairList = new ArrayList<>(Arrays.asList(stop, destination));
        header.setParam(param);

        assertEquals(2, header.getWayPointPairList().size());
        assertTrue(header.isAllFilled());
        assertTrue(header.hasWayPoints());
    }

    @Test
    public void stationCardListsTheRecommendedPointsOfTheStation() {
        DepartureSpecialCardLayout card = new DepartureSpecialCardLayout(context);
        RpcPoi gate = poi("Gate 1", 39.9, 116.3);
        com.didi.sdk.map.mappoiselect.model.DepartureAddress answer =
                new com.didi.sdk.map.mappoiselect.model.DepartureAddress(gate, true, "Gate 1");
        answer.setRecStartPoints(new ArrayList<>(Arrays.asList(poi("North exit", 39.91, 116.31), gate)));

        card.bindData(answer, "Board here");

        assertEquals("Board here", ((TextView) card.findViewById(R.id.confirm_guide_departure)).getText().toString());
        RecyclerView list = card.findViewById(R.id.guide_list);
        assertEquals(2, list.getAdapter().getItemCount());
        assertSame(gate, card.getConfirmAddress());
    }

    @Test
    public void parkDialogHoldsTheDepartureCardAndHidesItWhenTheCardClosesOrTheAddressIsGone() {
        MapFlowCardManger manager = MapFlowCardManger.getInstance();
        manager.clear();
        RpcPoi[] departure = {poi("West Gate", 39.9, 116.3)};
        MapFlowSceneParam scene = new MapFlowSceneParam();
        scene.sceneInfo = new IMapFlowSceneInfo() {
            public String getPhoneNum() { return "100"; }
            public RpcPoi getDepartureAddress() { return departure[0]; }
        };
        DepartureRecCardView card = manager.getDepartureRecCardView(context);
        card.updateViewAndData(new PickUpShiftBoxInfo(), scene);
        manager.setDepartureRecCardListener(new IMapFlowCardDialogListener() {
            public void onCardDialogShow(View view) { }
            public void onCardDialogDissmiss() { }
        });
        FrameLayout parent = new FrameLayout(context);
        parent.addView(new View(context));
        List<String> heard = new ArrayList<>();
        DepartureParkDialog dialog = DepartureParkDialog.getInstance();
        dialog.setListener(() -> heard.add("no address"));

        dialog.showCard(parent);
        assertEquals(1, parent.getChildCount());
        assertSame(card, parent.getChildAt(0));
        assertTrue(dialog.isShowing());
        card.getChildAt(1).performClick();
        assertFalse(dialog.isShowing());
        departure[0] = null;
        dialog.show();
        assertEquals(List.of("no address"), heard);
        dialog.release();
    }

    @Test
    public void stationDialogUpdatesTheStationCardOncePerPointAndAddsItHiddenUntilShown() {
        MapFlowCardManger.getInstance().clear();
        List<String> heard = new ArrayList<>();
        DepartureStationDialog dialog = DepartureStationDialog.getInstance(new DepartureStationDialog.OnFlightTrainListener() {
            public void onFenceSelected(int sType, StationFencePoi fencePointData) { }
            public void onSelectFunctionArea(StationV3FunctionArea functionArea) { }
            public void onConfirmButtonClick() { }
            public void onConfirmSelectItem(RpcPoi cfmPoi) { }
            public void onBubbleUpdate(boolean hasShow) { heard.add("bubble " + hasShow); }
            public void onCardClosed() { }
            public void onStationDialogShow() { }
        });
        StationV3FunctionArea hall = new StationV3FunctionArea();
        hall.functionArea = "North hall";
        hall.areaRecPoi = new ArrayList<>(Arrays.asList(poi("Door 1", 39.9, 116.3)));
        StationV3Info station = new StationV3Info();
        station.traceId = "t1";
        station.functionAreaList = new ArrayList<>(Arrays.asList(hall));
        RpcPoiBaseInfo point = poi("Station", 39.9, 116.3).base_info;

        dialog.showStationCard(station, new PoiSelectParam(), point, context);
        dialog.showStationCard(station, new PoiSelectParam(), point, context);
        assertEquals(List.of("bubble true"), heard);
        FrameLayout container = new FrameLayout(context);
        dialog.initView(container);
        assertSame(MapFlowCardManger.getInstance().getStationCardParentView(context), container.getChildAt(0));
        assertFalse(dialog.isShowing());
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.release();
    }

    @Test
    public void liveViewDialogGivesItsMarginToAGalleryCardThatCarriesPlainLayoutParams() {
        MapFlowCardManger manager = MapFlowCardManger.getInstance();
        manager.clear();
        DepartureLiveGalleryView gallery = manager.getDepartureLiveGalleryView(context);
        gallery.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
        FrameLayout group = new FrameLayout(context);
        DepartureLiveViewDialog dialog = DepartureLiveViewDialog.Companion.getInstance();

        dialog.showCard(group);
        assertSame(gallery, group.getChildAt(0));
        assertEquals(300, gallery.getLayoutParams().height);
        assertEquals((int) PoiSelectUtils.dp2px(context, 15f),
                ((ViewGroup.MarginLayoutParams) gallery.getLayoutParams()).topMargin);
        dialog.dismiss();
    }

    @Test
    public void liveViewDialogShowsTheGalleryCardBelowItsMarginAndDropsItOnDismiss() {
        MapFlowCardManger manager = MapFlowCardManger.getInstance();
        manager.clear();
        DepartureLiveGalleryView gallery = manager.getDepartureLiveGalleryView(context);
        FrameLayout group = new FrameLayout(context);
        DepartureLiveViewDialog dialog = DepartureLiveViewDialog.Companion.getInstance();

        dialog.showCard(group);
        assertSame(gallery, group.getChildAt(0));
        assertEquals((int) PoiSelectUtils.dp2px(context, 15f),
                ((ViewGroup.MarginLayoutParams) gallery.getLayoutParams()).topMargin);
        dialog.hide();
        assertFalse(dialog.isShowing());
        dialog.display();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        assertFalse(gallery == manager.getDepartureLiveGalleryView(context));
        assertFalse(dialog == DepartureLiveViewDialog.Companion.getInstance());
    }
}
