package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.text.SpannableString;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.daijia.driver.RestoredStatics;
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.sdk.address.IHeaderViewListener;
import com.sdk.address.address.confirm.search.widget.SearchAddressTopTipView;
import com.sdk.address.address.confirm.search.widget.SearchListLayout;
import com.sdk.address.address.confirm.search.widget.SearchLoadingSpaceView;
import com.sdk.address.address.view.MiniBusDepartureAndDestinationBottomLayout;
import com.sdk.address.address.view.PoiSelectAddressAdapter;
import com.sdk.address.commute.view.CommuteQuickItemView;
import com.sdk.address.commute.view.HomeCompanyItemView;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.widget.TouchListView;
import com.sdk.address.station.StationResult;
import com.sdk.address.station.view.StationSelectActivity;
import com.sdk.address.widget.EnglishTextView;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import androidx.fragment.app.FragmentActivity;

/**
 * The address rows, bars and headers the address pages are built from.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressRowsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /** The poi API is made once, on its host setting: fresh for each test, put back after it. */
    @Rule
    public final RestoredStatics poiApi = new RestoredStatics(poiApiClass(), "instance").cleared();

    private static Class<?> poiApiClass() {
        try {
            return Class.forName("com.sdk.poibase.PoiBaseApiImpl");
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static RpcPoi poi(String name) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = name;
        return poi;
    }

    @Test
    public void subPoisFillRowsByCountAndHandOnTheTappedOne() {
        SubPoiView view = new SubPoiView(context);
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(poi("Gate A"));
        pois.add(poi("Gate B"));
        pois.add(poi("Gate C"));
        RpcPoi[] tapped = new RpcPoi[1];
        view.setOnItemClickLister((p, pos) -> tapped[0] = p);

        view.bindPois(pois);

        assertEquals(View.VISIBLE, view.middleRow.getVisibility());
        assertEquals(View.GONE, view.bottomRow.getVisibility());
        assertEquals(View.INVISIBLE, view.middleRightLayout.getVisibility());
        assertEquals("Gate C", ((TextView) view.middleLeftLayout.findViewById(R.id.sub_item_content)).getText().toString());
        view.middleLeftLayout.performClick();
        assertSame(pois.get(2), tapped[0]);
    }

    @Test
    public void subPoiWithoutBaseInfoStillShowsItsName() {
        SubPoiView view = new SubPoiView(context);
        RpcPoi gate = new RpcPoi();
        gate.extend_info = new RpcPoiExtendInfo();
        gate.extend_info.showName = "Gate D";
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(gate);

        view.bindPois(pois);

        assertEquals("Gate D", ((TextView) view.topLeftLayout.findViewById(R.id.sub_item_content)).getText().toString());
    }

    @Test
    public void commonAddressRowShowsTheAddressUnderItsName() {
        CommonAddressItemView row = new CommonAddressItemView(context);
        RpcCommonPoi home = new RpcCommonPoi();
        home.name = context.getString(R.string.poi_one_address_home);
        home.displayName = "12 Garden Road";

        row.setCommonAddress(home);

        assertEquals("Home", row.titleText.getText().toString());
        assertEquals("12 Garden Road", row.contentText.getText().toString());
    }

    @Test
    public void homeAndCompanyBarShowsTheAddressOrAsksForOne() {
        CommonAddressViewV6 bar = new CommonAddressViewV6(context);
        RpcCommonPoi home = new RpcCommonPoi();
        home.displayName = "12 Garden Road";

        bar.setHome(home);
        bar.setCompany(null);

        assertEquals("12 Garden Road", bar.homeText.getText().toString());
        assertEquals(context.getString(R.string.poi_one_address_set_company), bar.companyText.getText().toString());
    }

    @Test
    public void miniBusBottomSwitchesToDropOff() {
        MiniBusDepartureAndDestinationBottomLayout bottom = new MiniBusDepartureAndDestinationBottomLayout(context);
        boolean[] dropOff = new boolean[1];
        bottom.setOnDropOffClickListener(flag -> dropOff[0] = flag);

        bottom.dropoffTextView.performClick();

        assertEquals(1, bottom.selectedEndpoint);
        assertEquals(true, dropOff[0]);
    }

    @Test
    public void poiSelectHeaderReportsTheTypedAddress() {
        PoiSelectHeaderView header = new PoiSelectHeaderView(context);
        String[] typed = new String[1];
        header.setPoiSelectHeaderViewListener(new IHeaderViewListener() {
            @Override
            public void onItemSelected(int type, String addressName) {
                typed[0] = type + ":" + addressName;
            }

            @Override
            public void onItemAction(int act, PoiSelectParam param, String data) {
            }

            @Override
            public void onEditFocusChanged(boolean hasFocus, EditText v) {
            }

            @Override
            public void onHeaderBack() {
            }

            @Override
            public void onHeaderClear() {
            }
        });
        PoiSelectParam param = new PoiSelectParam();
        param.addressType = 2;
        header.applyParam(param);

        assertEquals(1, header.addressContainer.getChildCount());
        assertEquals(0, header.getFirstEmptyChildIndex());
        header.getCurrentFocusCityAddressItem().getSearchAddressEditTextErasable().setText("Airport");
        assertEquals("2:Airport", typed[0]);
    }

    @Test
    public void stationPageShowsTheCityAndLoadsItsAirports() {
        PoiSelectParam param = new PoiSelectParam();
        param.currentAddress = new RpcPoiBaseInfo();
        param.currentAddress.city_id = 4;
        param.currentAddress.city_name = "Shanghai";
        Intent intent = new Intent(context, StationSelectActivity.class).putExtra("ExtraAddressParam", param);

        StationSelectActivity page = Robolectric.buildActivity(StationSelectActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("Shanghai", page.cityTextView.getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.station_picker).getVisibility());
    }

    @Test
    public void stationPageConfirmsTheAirportShownUnderTheWheel() throws Exception {
        // The poi server's airports: the first has no name, so the wheel shows only T2 and T3.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("{\"errno\":0,\"data\":[{\"displayname\":\"\",\"poiid\":\"p1\"},"
                    + "{\"displayname\":\"Airport T2\",\"terminal\":\"T2\",\"poiid\":\"p2\"},"
                    + "{\"displayname\":\"Airport T3\",\"terminal\":\"T3\",\"poiid\":\"p3\"}]}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.setProperty("map.host.poi", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            PoiSelectParam param = new PoiSelectParam();
            param.currentAddress = new RpcPoiBaseInfo();
            param.currentAddress.city_id = 4;
            param.currentAddress.city_name = "Shanghai";
            Intent intent = new Intent(context, StationSelectActivity.class).putExtra("ExtraAddressParam", param);
            StationSelectActivity page = Robolectric.buildActivity(StationSelectActivity.class, intent).setup().get();
            for (int i = 0; i < 100 && !page.confirmButton.isEnabled(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals("Airport T2", page.stationPicker.getDisplayedValues()[page.stationPicker.getSelectedIndex()]);

            page.confirmButton.performClick();

            StationResult result = (StationResult) shadowOf(page).getResultIntent()
                    .getSerializableExtra(StationResult.EXTRA_STATION_RESULT);
            assertEquals("p2", result.airport.poiid);
        } finally {
            System.clearProperty("map.host.poi");
            server.stop(0);
        }
    }

    /** A row of 400 x 100 px: its content and an 80 px action behind it. */
    private static SweepView sweepRow(Context context) {
        SweepView row = new SweepView(context);
        row.addView(new TextView(context), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        row.addView(new TextView(context), new ViewGroup.LayoutParams(80, 100));
        return row;
    }

    private static void settle(SweepView row) {
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            row.computeScroll();
        }
    }

    private static void touch(View view, int action, float x, long downTime) {
        MotionEvent e = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, 50, 0);
        view.dispatchTouchEvent(e);
        e.recycle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
    }

    @Test
    public void sweepRowOpensOnALeftDragAndATapClosesItBeforeItClicks() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SweepView row = sweepRow(page);
        FrameLayout root = new FrameLayout(page);
        root.addView(row, new FrameLayout.LayoutParams(400, 100));
        page.setContentView(root);
        root.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 400, 100);
        List<SweepView.Status> statuses = new ArrayList<>();
        int[] clicks = new int[1];
        row.setOnSwipeStatusListener(new SweepView.OnSwipeStatusListener() {
            @Override
            public void onStatusChanged(SweepView.Status status) {
                statuses.add(status);
            }

            @Override
            public void onSwipeStart() {
            }

            @Override
            public void onSwipeEnd() {
            }
        });
        row.setDragClickListener(v -> clicks[0]++);

        long down = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, 300, down);
        for (float x = 280; x >= 200; x -= 20) {
            touch(row, MotionEvent.ACTION_MOVE, x, down);
        }
        touch(row, MotionEvent.ACTION_UP, 200, down);
        settle(row);
        assertEquals(true, row.isOpen());
        assertEquals(-80, row.getChildAt(0).getLeft());
        assertEquals(320, row.getChildAt(1).getLeft());

        // A tap on the open row closes it; only the next tap is a click.
        down = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, 100, down);
        touch(row, MotionEvent.ACTION_UP, 100, down);
        settle(row);
        assertEquals(false, row.isOpen());
        assertEquals(0, clicks[0]);
        down = SystemClock.uptimeMillis();
        touch(row, MotionEvent.ACTION_DOWN, 100, down);
        touch(row, MotionEvent.ACTION_UP, 100, down);
        assertEquals(1, clicks[0]);
        assertEquals(2, statuses.size());
        assertEquals(SweepView.Status.Close, statuses.get(1));
    }

    @Test
    public void listKeepsADownOnAnOpenRowAwayFromTheRow() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SweepView first = sweepRow(page);
        TouchListView list = new TouchListView(page);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public Object getItem(int position) {
                return position;
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return position == 0 ? first : sweepRow(parent.getContext());
            }
        });
        page.setContentView(list, new ViewGroup.LayoutParams(400, 400));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 400);
        MotionEvent down = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 50, 0);
        assertEquals(false, list.onInterceptTouchEvent(down));

        first.open();
        settle(first);
        assertEquals(true, list.onInterceptTouchEvent(down));
        SweepView.dismiss(page, null);
        settle(first);
        assertEquals(false, first.isOpen());
        down.recycle();
    }

    @Test
    public void addressFittingOneLineShowsItsTagBesideIt() {
        FragmentActivity page = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        EnglishTextView text = new EnglishTextView(page, null);
        page.setContentView(text, new ViewGroup.LayoutParams(1000, ViewGroup.LayoutParams.WRAP_CONTENT));
        text.setContent(new SpannableString("Airport T2"));
        text.setShowTag(true);
        text.setTagContent("Entrance");
        text.setTagTextColor("#FF0000");

        text.updateTextViews();
        text.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        text.layout(0, 0, 1000, text.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();

        TextView tag = text.findViewById(R.id.tv_one_tag);
        assertEquals(View.VISIBLE, tag.getVisibility());
        assertEquals("Entrance", tag.getText().toString());
        assertEquals(0xFFFF0000, tag.getCurrentTextColor());
        assertEquals(View.GONE, text.findViewById(R.id.tv_two_line).getVisibility());
    }

    @Test
    public void searchLoadingPlaceholderDrawsSevenRowsOfBlocks() {
        SearchLoadingSpaceView loading = new SearchLoadingSpaceView(context, null);
        loading.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        loading.layout(0, 0, 720, 1280);
        List<RectF> rects = new ArrayList<>();
        Canvas recorder = new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float left, float top, float right, float bottom, Paint paint) {
                rects.add(new RectF(left, top, right, bottom));
            }
        };

        loading.draw(recorder);

        // Four blocks a row; a row steps down 67.5 dp and the last block ends at the right edge.
        assertEquals(28, rects.size());
        int rowStep = CommonPoiSelectUtil.dip2px(context, 67.5f);
        assertEquals(rects.get(0).top + 6 * rowStep, rects.get(24).top, 0.01f);
        assertEquals(720f, rects.get(3).right, 0.01f);
    }

    @Test
    public void commuteSwitchRowAsksForTheOppositeState() {
        CommuteQuickItemView row = new CommuteQuickItemView(context, null);
        row.showSwitchTypeView2();
        boolean[] asked = new boolean[1];
        row.setOnClickSwitchListener(status -> asked[0] = status);

        row.findViewById(R.id.quick_item_switch_view).performClick();

        assertEquals(true, asked[0]);
        assertEquals(false, row.getSwitchStatus());
    }

    @Test
    public void homeCompanyRowShowsTheAddressOrTheSetPrompt() {
        HomeCompanyItemView row = new HomeCompanyItemView(context, null);
        row.updateViewWithData2(null);
        assertEquals(View.VISIBLE, row.findViewById(R.id.home_company_item_to_set_hot_area).getVisibility());

        RpcCommonPoi home = new RpcCommonPoi();
        home.displayName = "12 Garden Road";
        row.updateViewWithData2(home);

        assertEquals(View.GONE, row.findViewById(R.id.home_company_item_to_set_hot_area).getVisibility());
        assertEquals("12 Garden Road", ((TextView) row.findViewById(R.id.home_company_item_address_view)).getText().toString());
    }

    @Test
    public void searchListRowShowsThePoiAndHandsOnItsDelete() {
        RpcPoi gate = poi("West Gate");
        gate.base_info.address = "1 Main Road";
        gate.extend_info = new RpcPoiExtendInfo();
        gate.extend_info.distance = "1.2km";
        RpcPoi bare = poi("Mall");
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(gate);
        pois.add(bare);
        PoiSelectAddressAdapter adapter = new PoiSelectAddressAdapter(context);
        adapter.setData(true, pois, null, "zh-CN");
        List<RpcPoi> deleted = new ArrayList<>();
        adapter.setOnItemDeletedListener(deleted::add);
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertEquals("West Gate", ((TextView) row.findViewById(R.id.sug_name)).getText().toString());
        assertEquals("1 Main Road", ((TextView) row.findViewById(R.id.sug_addr)).getText().toString());
        TextView distance = row.findViewById(R.id.sug_distance);
        assertEquals("1.2km", distance.getText().toString());
        assertEquals(View.VISIBLE, distance.getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.button_delete).getVisibility());

        View second = adapter.getView(1, null, parent);
        assertEquals(View.GONE, second.findViewById(R.id.sug_distance).getVisibility());
        second.findViewById(R.id.button_delete).performClick();
        assertEquals(1, deleted.size());
        assertSame(bare, deleted.get(0));

        adapter.removePoi(bare);
        assertEquals(1, adapter.getCount());
    }

    @Test
    public void searchListChannelRowWithOneTagShowsItAndARecycledRowDropsTheChannel() {
        RpcPoi shop = poi("Coffee");
        shop.base_info.type = "channel";
        shop.extend_info = new RpcPoiExtendInfo();
        com.sdk.poibase.model.RpcPoiBaseInfoTag hours = new com.sdk.poibase.model.RpcPoiBaseInfoTag();
        hours.name = "Open 9-21";
        shop.extend_info.tagList = new ArrayList<>();
        shop.extend_info.tagList.add(hours);
        RpcPoi mall = poi("Mall");
        mall.base_info.type = "channel";
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(shop);
        pois.add(mall);
        PoiSelectAddressAdapter adapter = new PoiSelectAddressAdapter(context);
        adapter.setData(true, pois, null, "zh-CN");
        FrameLayout parent = new FrameLayout(context);

        View row = adapter.getView(0, null, parent);
        assertEquals("Open 9-21", ((TextView) row.findViewById(R.id.tv_channel_bottom)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_channel).getVisibility());

        // a channel item without tags shows the normal row, also in a row recycled from a channel row
        adapter.getView(1, row, parent);
        assertEquals(View.GONE, row.findViewById(R.id.layout_channel).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.sug_icon).getVisibility());
    }

    @Test
    public void confirmSearchListShowsResultsThenTheRetryThatAsksAgain() {
        SearchListLayout list = new SearchListLayout(context);
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(poi("North Station"));
        list.showResults(false, new com.sdk.poibase.model.recsug.RpcRecSug.TrackParameterForChild(), pois, "zh-CN");
        View results = list.findViewById(R.id.list_content);
        assertEquals(View.VISIBLE, results.getVisibility());
        assertEquals(1, ((android.widget.ListView) results).getAdapter().getCount());

        List<String> retried = new ArrayList<>();
        list.showErrorView("Offline", () -> {
            retried.add("again");
            return kotlin.Unit.INSTANCE;
        });
        assertEquals(View.GONE, results.getVisibility());
        assertEquals("Offline", ((TextView) list.findViewById(R.id.no_network_text)).getText().toString());
        list.findViewById(R.id.no_network_try_text).performClick();
        assertEquals(1, retried.size());
    }

    @Test
    public void confirmSearchRowWithAnUnreadableTagColourStillShowsTheTag() {
        RpcPoi mall = poi("Mall");
        com.sdk.poibase.model.RpcPoiBaseInfoTag open = new com.sdk.poibase.model.RpcPoiBaseInfoTag();
        open.name = "Open";
        open.contentColor = "leaf";
        open.backgroundColor = "#12";
        mall.base_info.poi_tag = new ArrayList<>();
        mall.base_info.poi_tag.add(open);
        ArrayList<RpcPoi> pois = new ArrayList<>();
        pois.add(mall);
        SearchListLayout list = new SearchListLayout(context);
        list.showResults(false, new com.sdk.poibase.model.recsug.RpcRecSug.TrackParameterForChild(), pois, "zh-CN");

        View row = ((android.widget.ListView) list.findViewById(R.id.list_content)).getAdapter().getView(0, null, list);
        TextView tag = row.findViewById(R.id.cf_tag);
        assertEquals("Open", tag.getText().toString());
        assertEquals(View.VISIBLE, tag.getVisibility());
    }

    @Test
    public void tipsBarShowsTheServersTipAndItsButtonOnlyWhenThereIsOne() {
        com.sdk.poibase.model.recsug.TipsBarInfo tips = new com.sdk.poibase.model.recsug.TipsBarInfo();
        tips.content = "Cars wait at the north gate";
        tips.clickable = "1";
        tips.right_button = new com.sdk.poibase.model.recsug.TipsBarInfo.RightButton();
        tips.right_button.content = "Go";
        tips.right_button.contentColor = "#FF0000";
        List<Boolean> tracked = new ArrayList<>();
        List<View> tapped = new ArrayList<>();
        SearchAddressTopTipView bar = new SearchAddressTopTipView(context);

        bar.setInfo(tips, "zh-CN", clickable -> {
            tracked.add(clickable);
            return kotlin.Unit.INSTANCE;
        }, tapped::add);
        assertEquals("Cars wait at the north gate", ((TextView) bar.findViewById(R.id.tv_tips)).getText().toString());
        TextView button = bar.findViewById(R.id.tv_click);
        assertEquals("Go", button.getText().toString());
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        assertEquals(1, tapped.size());
        assertEquals(true, tracked.get(0));

        SearchAddressTopTipView empty = new SearchAddressTopTipView(context);
        empty.setInfo(null, "zh-CN", clickable -> {
            tracked.add(clickable);
            return kotlin.Unit.INSTANCE;
        }, null);
        assertEquals(View.GONE, empty.getVisibility());
        assertEquals(1, tracked.size());
    }
}
