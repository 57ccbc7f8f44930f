package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.content.Context;
import android.os.Looper;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;

import com.didi.sdk.map.common.base.model.CommonAddressResult;
import com.sdk.address.address.confirm.departure.DepartureConfirmBottomButtonLayout;
import com.sdk.address.address.confirm.departure.DepartureConfirmFragmentHeaderView;
import com.sdk.address.address.confirm.departure.DepartureConfirmHeaderView;
import com.sdk.address.address.confirm.departure.DepartureLocationButton;
import com.sdk.address.address.confirm.poiconfirm.card.PoiSearchBottomCard;
import com.sdk.address.address.confirm.departure.DepartureLocationTipView;
import com.sdk.address.address.confirm.poiconfirm.view.PoiConfirmCityAndAddressItem;
import com.sdk.address.address.confirm.search.widget.SearchConfirmHeaderView;
import com.sdk.address.address.confirm.search.widget.SearchRecordSwitchView;
import com.sdk.address.address.widget.CommonAddressBackupServerLayout;
import com.sdk.address.address.widget.CommonAddressView;
import com.sdk.address.address.widget.EditTextErasable;
import com.sdk.address.address.widget.RecommendBackupServerLayout;
import com.sdk.address.address.widget.SkeletonLoadingView;
import com.sdk.address.city.widget.CityHeaderView;
import com.sdk.address.commute.dialog.CommonExplainDialog;
import com.sdk.address.commute.dialog.ReviseHomeCompanyDialog;
import com.sdk.address.commute.dialog.TimePickerDialog;
import com.sdk.address.city.widget.CityTabTextView;
import com.sdk.address.commmomaddress.widget.CommonAddressItem;
import com.sdk.address.fastframe.ProgressDialogFragmentV2;
import com.sdk.address.report.ReasonItemAdapter;
import com.sdk.address.util.CheckParamUtil;
import com.sdk.address.util.ParamUtil;
import com.sdk.address.address.AddressException;
import com.sdk.address.util.NestScrollViewExposeHelper;
import com.sdk.address.util.PoiSelectUtils;
import com.sdk.address.waypointV6.widget.EditTextActionListener;
import com.sdk.address.waypointV6.widget.WayPointCompleteViewV6;
import com.sdk.address.waypointV6.widget.WayPointEditTextErasableV6;
import com.sdk.address.widget.ChannelView;
import com.sdk.address.widget.DepartureConfirmCityAndAddressItem;
import com.sdk.address.widget.DotLoadingView;
import com.sdk.address.widget.EmptyView;
import com.sdk.address.widget.EmptyViewItem;
import com.sdk.address.widget.EmptyViewItemAdapter;
import com.sdk.address.widget.TagLinearLayout;
import com.sdk.address.widget.TransitLinearLayout;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.PoiSelectPointPair;
import com.sdk.poibase.model.ContentAndColor;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.RpcPoiBaseInfoTag;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.poi.AddressAttribute;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The address pages' small widgets as the pages use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressWidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void erasableFieldClearsAndHidesItsIcon() {
        EditTextErasable field = new EditTextErasable(context);
        AtomicInteger cleared = new AtomicInteger();
        field.setClearListener(cleared::incrementAndGet);

        field.setText("West Station");
        assertNotNull(field.getCompoundDrawables()[2]);
        field.clearText();
        assertEquals("", field.getText().toString());
        assertNull(field.getCompoundDrawables()[2]);
        assertEquals(1, cleared.get());
    }

    @Test
    public void searchRecordSwitchShowsItsStateAndPassesClicks() {
        SearchRecordSwitchView view = new SearchRecordSwitchView(context);
        AtomicInteger clicks = new AtomicInteger();
        view.setOnSwitchListener(v -> clicks.incrementAndGet());

        view.setSwitchBtn(true);
        assertTrue(view.isOpen());
        assertEquals(context.getString(R.string.search_record_switch_tips_open),
                ((TextView) view.findViewById(R.id.text_tips)).getText().toString());
        view.setSwitchBtn(false);
        assertFalse(view.isOpen());
        assertEquals(context.getString(R.string.search_record_switch_tips_close),
                ((TextView) view.findViewById(R.id.text_tips)).getText().toString());

        view.findViewById(R.id.iv_switch).performClick();
        assertEquals(1, clicks.get());
    }

    @Test
    public void wayPointFieldShowsItsClearIconAndTellsItsListener() {
        WayPointEditTextErasableV6 field = new WayPointEditTextErasableV6(context);
        ArrayList<Boolean> shown = new ArrayList<>();
        field.setEditTextActionListener(new EditTextActionListener() {
            @Override
            public void setClearButtonVisible(boolean visible) {
                shown.add(visible);
            }

            @Override
            public void onEditTextClear() {
            }
        });

        field.setClearIconVisible(true);
        assertNotNull(field.getCompoundDrawables()[2]);
        field.setClearIconVisible(false);
        assertNull(field.getCompoundDrawables()[2]);
        assertEquals(Arrays.asList(true, false), shown);
    }

    @Test
    public void wayPointDoneButtonColoursFollowItsState() {
        WayPointCompleteViewV6 done = new WayPointCompleteViewV6(context);

        done.setEnableState();
        assertFalse(done.isComplete());
        assertEquals(context.getColor(R.color.way_point_complete_enable_color_v6), done.getCurrentTextColor());
        done.setNormalState();
        assertTrue(done.isComplete());
        assertEquals(context.getColor(R.color.way_point_complete_normal_color_v6), done.getCurrentTextColor());
    }

    @Test
    public void locationButtonShowsItsTextWhenExpanded() {
        DepartureLocationButton button = new DepartureLocationButton(context);
        new FrameLayout(context).addView(button);
        assertTrue(button.expandedWidth > button.collapsedWidth);

        button.expand();

        assertFalse(button.isCollapsed());
        assertEquals(View.VISIBLE, button.contentView.getVisibility());
    }

    @Test
    public void locationTipCloseTellsItsListener() {
        DepartureLocationTipView tip = new DepartureLocationTipView(context);
        AtomicInteger closed = new AtomicInteger();
        tip.setDepartureLocationTipViewCloseListener(closed::incrementAndGet);
        tip.setText("Tap to pick your pick-up point");

        tip.findViewById(R.id.departure_address_click_tips_close).performClick();

        assertEquals(1, closed.get());
        assertEquals("Tap to pick your pick-up point",
                ((TextView) tip.findViewById(R.id.departure_address_click_tips_text)).getText().toString());
    }

    @Test
    public void timePickerReturnsTheHourAndTheTenMinuteStepOnConfirm() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        int[] picked = {-1, -1};
        TimePickerDialog dialog = new TimePickerDialog.Builder()
                .setTitleResId(R.string.commute_text_select_home_time)
                .setInitTime(7, 37)
                .setListener(new TimePickerDialog.ITimeSelectedListener() {
                    @Override
                    public void onTimeSelected2(DialogFragment d, int hourOfDay, int minute) {
                        picked[0] = hourOfDay;
                        picked[1] = minute;
                    }
                })
                .build();

        dialog.show(activity.getSupportFragmentManager(), "time");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.requireView();
        assertEquals("Time to leave home",
                ((TextView) root.findViewById(R.id.time_picker_title_view)).getText().toString());
        assertEquals(23, dialog.getHourPicker().getMaxValue());
        root.findViewById(R.id.time_picker_confirm_view).performClick();

        assertEquals(7, picked[0]);
        assertEquals(30, picked[1]);
    }

    @Test
    public void skeletonShimmerStartsOnceLaidOutAndStopsWhenHidden() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SkeletonLoadingView skeleton = new SkeletonLoadingView(activity);
        activity.setContentView(skeleton, new ViewGroup.LayoutParams(200, 40));
        shadowOf(Looper.getMainLooper()).idle();
        AtomicInteger shimmers = new AtomicInteger();
        Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                shimmers.incrementAndGet();
            }
        };

        skeleton.draw(canvas);
        assertEquals(1, shimmers.get());
        skeleton.setVisibility(View.GONE);
        skeleton.draw(canvas);
        assertEquals(1, shimmers.get());
    }

    @Test
    public void spinningDialogShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragmentV2 dialog = new ProgressDialogFragmentV2();
        dialog.setContent("Locating", true);

        dialog.show(activity.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.requireView().findViewById(R.id.scene_prompt_msg_view);
        assertEquals("Locating", message.getText().toString());
        assertNotNull(dialog.iconView.getAnimation());
    }

    @Test
    public void colouredTextSkipsAttributesWithABadColour() {
        ContentAndColor text = new ContentAndColor();
        text.content = "Gate 3, North Hall";
        text.contentattribute = new ArrayList<>();
        text.contentattribute.add(attribute(0, 6, "#FF7B7B"));
        text.contentattribute.add(attribute(8, 5, "red"));

        SpannableString spanned = PoiSelectUtils.buildColoredSpannable(text);

        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, spanned.getSpanStart(spans[0]));
        assertEquals(6, spanned.getSpanEnd(spans[0]));
    }

    @Test
    public void cityTabTakesTheColourOfItsType() {
        CityTabTextView tab = new CityTabTextView(context);

        tab.setType(CityTabTextView.TYPE_SELECTED);
        assertEquals(context.getColor(R.color.poi_one_address_city_tab_text_selected_color), tab.getCurrentTextColor());
        tab.setType(CityTabTextView.TYPE_NORMAL);
        assertEquals(context.getColor(R.color.poi_one_address_text_normal), tab.getCurrentTextColor());
    }

    @Test
    public void backupSwitchesKeepTheirState() {
        CommonAddressBackupServerLayout common = new CommonAddressBackupServerLayout(context);
        common.setBackupServerSwitch(true);
        assertTrue(common.isBackupServerOn());
        RecommendBackupServerLayout recommend = new RecommendBackupServerLayout(context);
        recommend.setBackupServerSwitch(true);
        recommend.setBackupServerSwitch(false);
        assertFalse(recommend.isBackupServerOn());
    }

    @Test
    public void recommendBackupDescriptionTakesItsMargins() {
        RecommendBackupServerLayout recommend = new RecommendBackupServerLayout(context);

        recommend.setDescMargin(12, 14);

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) recommend.descLayout.getLayoutParams();
        assertEquals(12, params.topMargin);
        assertEquals(14, params.bottomMargin);
    }

    @Test
    public void cityHeaderGivesTheQueryAndCancels() {
        CityHeaderView header = new CityHeaderView(context);
        AtomicInteger cancelled = new AtomicInteger();
        header.setCancelClickListener(v -> cancelled.incrementAndGet());

        ((EditText) header.findViewById(R.id.edit_search_city)).setText("Shang");
        header.findViewById(R.id.text_clear).performClick();

        assertEquals("Shang", header.getQueryMessage());
        assertEquals(1, cancelled.get());
    }

    @Test
    public void commonAddressItemClearsTextThePoiLeavesEmpty() {
        CommonAddressItem item = new CommonAddressItem(context);
        item.bindPoi(poi("Home", "12 Park Road"));

        item.bindPoi(poi("Office", ""));

        assertEquals("Office", item.titleView.getText().toString());
        assertEquals("", item.detailView.getText().toString());
    }

    @Test
    public void reportReasonsRoundTheFirstRow() {
        ReasonItemAdapter adapter = new ReasonItemAdapter(context, Arrays.asList("Closed", "Moved", "Wrong name"));
        ListView parent = new ListView(context);

        View first = adapter.getView(0, null, parent);
        View middle = adapter.getView(1, null, parent);

        assertEquals("Closed", ((TextView) first.findViewById(R.id.reason)).getText().toString());
        assertEquals(R.drawable.list_first_item, shadowOf(first.findViewById(R.id.reason).getBackground()).getCreatedFromResId());
        assertEquals("Moved", ((TextView) middle.findViewById(R.id.reason)).getText().toString());
    }

    @Test
    public void emptyViewShowsTheErrorAndOffersTheMap() {
        EmptyView<RpcPoiBaseInfo> empty = new EmptyView<>(context);
        AtomicInteger fromMap = new AtomicInteger();
        empty.setEmptyAddressListener(new EmptyView.OnEmptyAddressListener<RpcPoiBaseInfo>() {
            public void onSelectFromMap() {
                fromMap.incrementAndGet();
            }

            public void onAddressSelected(RpcPoiBaseInfo address) {
            }

            public void onAddNewAddress() {
            }
        });

        empty.showErrorView("No results");
        empty.setMapSelectVisible(true);
        empty.selectFromMapView.performClick();

        assertEquals("No results", empty.errorTitleView.getText().toString());
        assertEquals(View.GONE, empty.errorListView.getVisibility());
        assertEquals(1, fromMap.get());
    }

    @Test
    public void emptyListRowsFollowTheirType() {
        ArrayList<EmptyViewItem> items = new ArrayList<>();
        items.add(new EmptyViewItem(EmptyViewItem.TYPE_START));
        items.add(new EmptyViewItem<>(poi("West Station", "1 Rail Street").base_info));
        EmptyViewItemAdapter adapter = new EmptyViewItemAdapter(items);
        ListView parent = new ListView(context);

        View row = adapter.getView(1, null, parent);

        assertEquals("West Station", ((TextView) row.findViewById(R.id.text_title)).getText().toString());
        assertEquals("1 Rail Street", ((TextView) row.findViewById(R.id.text_content)).getText().toString());
        assertNull(adapter.getView(0, null, parent).findViewById(R.id.text_title));
    }

    @Test
    public void channelRowShowsThePoiAndItsLastTag() {
        ChannelView channel = new ChannelView(context);
        RpcPoi poi = poi("Airport T2", "");
        poi.extend_info = new RpcPoiExtendInfo();
        poi.extend_info.tagList = new ArrayList<>();
        poi.extend_info.tagList.add(tag("Parking", "P1"));
        poi.extend_info.tagList.add(tag("Taxi rank", "Gate 4"));

        channel.showPoi(true, poi);

        assertEquals("Airport T2", channel.channelName.getText().toString());
        assertEquals("Gate 4", channel.channelDescribe.getText().toString());
        assertEquals("Taxi rank", channel.rightText.getText().toString());
        channel.showPoi(false, null);
        assertEquals(View.GONE, channel.contentLayout.getVisibility());
    }

    @Test
    public void trafficReportIsOfferedOnlyToProductsThatHaveIt() {
        PoiSelectParam param = new PoiSelectParam();
        param.isDisplayTrafficReport = true;
        param.productid = 260;
        assertTrue(CheckParamUtil.shouldShowTrafficReportForPoi(param));
        param.productid = 362;
        assertFalse(CheckParamUtil.shouldShowTrafficReportForPoi(param));
        assertEquals(5, CheckParamUtil.checkAddressParam(new AddressParam()).code);
    }

    @Test
    public void commuteEntryRefusesAParamWithoutItsTargetAddress() throws Exception {
        AddressParam param = new AddressParam();
        param.currentAddress = new RpcPoiBaseInfo();
        try {
            ParamUtil.checkAddressParam(param);
            fail();
        } catch (AddressException e) {
            assertEquals("AddressParam.targetAddress is null", e.getMessage());
        }
        param.targetAddress = new RpcPoiBaseInfo();
        ParamUtil.checkAddressParam(param);
    }

    @Test
    public void searchHeaderShowsTheTargetAndOpensSearchOnTap() {
        SearchConfirmHeaderView header = new SearchConfirmHeaderView(context);
        AtomicInteger searches = new AtomicInteger();
        header.setOnEndOnlyHeaderViewListener(searches::incrementAndGet);
        PoiSelectParam param = new PoiSelectParam();
        param.searchTargetAddress = poi("Central Park", "5th Avenue").base_info;

        header.setupWithParam(param, "sug");
        header.getEndPoiSearchItem().getSearchAddressEditTextErasable().performClick();

        assertEquals("Central Park", header.getEndPoiSearchItem().getSearchAddressEditTextErasable().getText().toString());
        assertEquals(1, searches.get());
    }

    @Test
    public void departureRowHidesTheCityWhenTheParamSaysSo() {
        DepartureConfirmCityAndAddressItem row = new DepartureConfirmCityAndAddressItem(context);
        PoiSelectParam param = new PoiSelectParam();
        param.showSelectCity = false;

        row.setSelectParam(param);
        row.setPoiSelectPointPairValue(new PoiSelectPointPair(poi("North Gate", "")));

        assertEquals(View.GONE, row.cityTextView.getVisibility());
        assertEquals("North Gate", row.addressEditText.getText().toString());
    }

    @Test
    public void departureHeaderHandsTheCityAndAddressInputToThePage() {
        DepartureConfirmHeaderView header = new DepartureConfirmHeaderView(context);
        List<String> heard = new ArrayList<>();
        header.setPoiSelectHeaderViewListener(new IHeaderItemListener() {
            public void onItemSelected(int type, String word) { heard.add("city " + type + " " + word); }
            public void onItemAction(int type, PoiSelectParam param, String data) { heard.add("address " + type + " " + data); }
            public void onEditFocusChanged(boolean hasFocus, EditText v) { heard.add("city field " + hasFocus); }
            public void onHeaderBack() { heard.add("city mode"); }
            public void onHeaderClear() { heard.add("address mode"); }
        });
        AtomicInteger addressTaps = new AtomicInteger();
        header.setOnStartOnlyHeaderViewListener(addressTaps::incrementAndGet);
        PoiSelectParam param = new PoiSelectParam();
        param.addressType = 2;
        header.bindSelectParam(param);
        DepartureConfirmCityAndAddressItem row = header.getStartPoiSearchItem();

        row.getSearchAddressEditTextErasable().performClick();
        assertEquals("the address is not editable here: the tap opens the search", 1, addressTaps.get());
        row.getTextSeclectCityView().performClick();
        assertEquals(View.VISIBLE, row.getSearchCityEditTextErasable().getVisibility());
        row.getSearchCityEditTextErasable().setText("Sha");
        row.getSearchAddressEditTextErasable().setText("Mall");
        assertEquals(Arrays.asList("city field true", "city mode", "city 1 Sha", "address 1 Mall"), heard);
    }

    @Test
    public void pickUpHeaderOpensNothingOnceTheAirportFixesTheAddress() {
        DepartureConfirmFragmentHeaderView header = new DepartureConfirmFragmentHeaderView(context);
        AtomicInteger taps = new AtomicInteger();
        header.setOnStartOnlyHeaderViewListener(taps::incrementAndGet);
        PoiSelectParam param = new PoiSelectParam();
        RpcPoi terminal = poi("Terminal 2", "");
        terminal.base_info.lat = 31.2;
        terminal.base_info.lng = 121.3;
        param.startPoiAddressPair = new PoiSelectPointPair(terminal);
        header.applySelectParam(param);
        EditText address = header.getStartPoiSearchItem().getSearchAddressEditTextErasable();

        address.performClick();
        header.setPickAirportHeader("Pick your terminal");
        address.performClick();
        assertEquals(1, taps.get());
        assertEquals("Pick your terminal", address.getHint().toString());
    }

    @Test
    public void poiConfirmRowTakesThePickedPoint() {
        PoiConfirmCityAndAddressItem row = new PoiConfirmCityAndAddressItem(context);
        PoiSelectPointPair pair = new PoiSelectPointPair(poi("Harbour Hotel", ""));

        row.updatePointPair(pair, "Harbour Hotel");

        assertEquals("Harbour Hotel", row.getSearchAddressEditTextErasable().getText().toString());
        assertEquals(pair.rpcPoi, row.getRpcPoi());
    }

    @Test
    public void tagRowAddsTagsUntilTheWidthIsFull() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TagLinearLayout row = new TagLinearLayout(activity);
        activity.setContentView(row, new ViewGroup.LayoutParams(200, 40));
        shadowOf(Looper.getMainLooper()).idle();
        ArrayList<RpcPoiBaseInfoTag> tags = new ArrayList<>();
        tags.add(tag("Open 24h", null));
        tags.add(tag("", null));
        for (int i = 0; i < 20; i++) {
            tags.add(tag("Parking lot " + i, null));
        }

        row.addTags(tags);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(row.getChildCount() > 0);
        assertTrue(row.getChildCount() < 21);
        assertEquals("Open 24h", ((TextView) row.getChildAt(0).findViewById(R.id.tag_text)).getText().toString());
    }

    @Test
    public void transitRowColoursItsChips() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TransitLinearLayout row = new TransitLinearLayout(activity);
        activity.setContentView(row, new ViewGroup.LayoutParams(400, 40));
        shadowOf(Looper.getMainLooper()).idle();
        ContentAndColor line = new ContentAndColor();
        line.content = "Line 2";
        line.contentColor = "#FF0000";

        row.addTransits(new ArrayList<>(Collections.singletonList(line)));
        shadowOf(Looper.getMainLooper()).idle();

        TextView name = row.getChildAt(0).findViewById(R.id.transit_name);
        assertEquals("Line 2", name.getText().toString());
        assertEquals(0xFFFF0000, name.getCurrentTextColor());
    }

    @Test
    public void dotLoadingCyclesThroughTheThreeDots() {
        DotLoadingView dots = new DotLoadingView(context);

        dots.startAnimation();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        assertEquals(1, dots.step);
        dots.stopAnimation();
        assertEquals(0, dots.step);
    }

    @Test
    public void exposeHelperReportsAViewOncePerShowing() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NestedScrollView scroll = new NestedScrollView(activity);
        View item = new View(activity);
        scroll.addView(item, new ViewGroup.LayoutParams(100, 50));
        activity.setContentView(scroll);
        AtomicInteger exposed = new AtomicInteger();
        NestScrollViewExposeHelper helper = new NestScrollViewExposeHelper();
        helper.addOnExposeListener(new NestScrollViewExposeHelper.OnExposeListener() {
            public View getView() {
                return item;
            }

            public void onExpose() {
                exposed.incrementAndGet();
            }
        });
        helper.observeGlobalLayout(scroll);
        shadowOf(Looper.getMainLooper()).idle();

        helper.onGlobalLayout();
        helper.onGlobalLayout();

        assertEquals(1, exposed.get());
    }

    private static RpcPoi poi(String name, String address) {
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = name;
        poi.base_info.address = address;
        return poi;
    }

    private static RpcPoiBaseInfoTag tag(String name, String subName) {
        RpcPoiBaseInfoTag tag = new RpcPoiBaseInfoTag();
        tag.name = name;
        tag.sub_name = subName;
        return tag;
    }

    private static AddressAttribute attribute(int location, int length, String color) {
        AddressAttribute attribute = new AddressAttribute();
        attribute.location = location;
        attribute.length = length;
        attribute.color = color;
        return attribute;
    }

    @Test
    public void departureBottomCardShowsGivenTextsAndKeepsTheCustomHint() {
        DepartureConfirmBottomButtonLayout card = new DepartureConfirmBottomButtonLayout(context);
        ContentAndColor top = new ContentAndColor();
        top.content = "Gate 2";
        top.contentColor = "#FF0000";
        card.refreshTextView(top, card.titleView);
        assertEquals(View.VISIBLE, card.titleView.getVisibility());
        assertEquals(0xFFFF0000, card.titleView.getCurrentTextColor());
        card.refreshTextView(new ContentAndColor(), card.changeView);
        assertEquals(View.GONE, card.changeView.getVisibility());
        assertEquals(card.textColorNormal, card.changeView.getCurrentTextColor());

        card.setButtonHint("Go");
        card.updateConfirmButton(new ContentAndColor());
        assertEquals("Go", card.confirmButton.getText().toString());
        card.disableConfirmButton();
        assertFalse(card.confirmButton.isEnabled());
    }

    @Test
    public void poiSearchBottomCardShowsTheValidPoiAndConfirmsIt() {
        PoiSearchBottomCard card = new PoiSearchBottomCard(context);
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "West Station";
        poi.base_info.lat = 39.9;
        poi.base_info.lng = 116.3;
        RpcPoi[] confirmed = new RpcPoi[1];
        card.setOnPoiConfirmBottomCardListener(p -> confirmed[0] = p);

        card.updateAddress(new CommonAddressResult(poi, false, "West Station"), false);
        assertEquals("West Station", card.poiNameTextView.getText().toString());
        assertEquals(View.GONE, card.bottomTextView.getVisibility());
        card.updateAddress(new CommonAddressResult(new RpcPoi(), false, ""), true);
        assertEquals("West Station", card.poiNameTextView.getText().toString());
        card.confirmButton.performClick();
        assertNotNull(confirmed[0]);
        assertNull(confirmed[0].base_info);
    }

    @Test
    public void poiSearchBottomCardConfirmedBeforeAnyAddressPassesNone() {
        PoiSearchBottomCard card = new PoiSearchBottomCard(context);
        List<RpcPoi> confirmed = new ArrayList<>();
        card.setOnPoiConfirmBottomCardListener(confirmed::add);

        card.confirmButton.performClick();
        assertEquals(1, confirmed.size());
        assertNull(confirmed.get(0));
    }

    @Test
    public void commonAddressBarCountsAddressesAndRestoresHome() {
        CommonAddressView bar = new CommonAddressView(context);
        bar.setCommonAddress(new ArrayList<>(Arrays.asList(new RpcPoi(), new RpcPoi(), new RpcPoi())));
        assertEquals("3个常用地址", bar.commonAddressText.getText().toString());
        bar.setCommonAddress(new ArrayList<>());
        assertEquals(context.getString(R.string.poi_one_address_set_common_address),
                bar.commonAddressText.getText().toString());

        RpcCommonPoi home = new RpcCommonPoi();
        home.displayName = "Home Street 1";
        bar.setHome(home);
        android.os.Parcelable state = bar.onSaveInstanceState();
        CommonAddressView restored = new CommonAddressView(context);
        restored.onRestoreInstanceState(state);
        assertEquals("Home Street 1", restored.homeText.getText().toString());
        assertEquals(context.getString(R.string.poi_one_address_set_company),
                restored.companyText.getText().toString());
    }

    @Test
    public void reviseHomeCompanyDialogPassesTheChosenItemAndCancelCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AtomicInteger second = new AtomicInteger();
        DialogFragment dialog = new ReviseHomeCompanyDialog.Builder()
                .setFirstItemResId(R.string.poi_one_address_home)
                .setSecondItemResId(R.string.poi_one_address_company)
                .setListener(new ReviseHomeCompanyDialog.IClickReviseHCListener() {
                    @Override
                    public void onFirstItemClicked(DialogFragment d) {
                    }

                    @Override
                    public void onSecondItemClicked(DialogFragment d) {
                        second.incrementAndGet();
                    }
                })
                .build();
        dialog.show(activity.getSupportFragmentManager(), "revise");
        shadowOf(Looper.getMainLooper()).idle();
        TextView secondItem = dialog.requireView().findViewById(R.id.revise_hc_second_item_view);
        assertEquals(context.getString(R.string.poi_one_address_company), secondItem.getText().toString());
        secondItem.performClick();
        assertEquals(1, second.get());
        assertTrue(dialog.isAdded());

        dialog.requireView().findViewById(R.id.revise_hc_cancel_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }

    @Test
    public void explainDialogShowsItsTextsAndConfirmCloses() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CommonExplainDialog dialog = new CommonExplainDialog.Builder()
                .setTitleResId(R.string.poi_one_address_home)
                .build();
        dialog.show(activity.getSupportFragmentManager(), "explain");
        shadowOf(Looper.getMainLooper()).idle();
        View root = dialog.requireView();
        assertEquals(context.getString(R.string.poi_one_address_home),
                ((TextView) root.findViewById(R.id.explain_dialog_title_view)).getText().toString());
        root.findViewById(R.id.explain_dialog_confirm_view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isAdded());
    }
}
