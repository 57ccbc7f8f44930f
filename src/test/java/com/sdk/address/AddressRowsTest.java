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

import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil;
import com.sdk.address.IHeaderViewListener;
import com.sdk.address.address.confirm.search.widget.SearchLoadingSpaceView;
import com.sdk.address.address.view.MiniBusDepartureAndDestinationBottomLayout;
import com.sdk.address.commute.view.CommuteQuickItemView;
import com.sdk.address.commute.view.HomeCompanyItemView;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.address.widget.SweepView;
import com.sdk.address.widget.TouchListView;
import com.sdk.address.station.view.StationSelectActivity;
import com.sdk.address.widget.EnglishTextView;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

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
}
