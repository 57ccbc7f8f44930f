package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sdk.address.IHeaderViewListener;
import com.sdk.address.address.view.MiniBusDepartureAndDestinationBottomLayout;
import com.sdk.address.address.widget.CommonAddressItemView;
import com.sdk.address.address.widget.CommonAddressViewV6;
import com.sdk.address.address.widget.SubPoiView;
import com.sdk.address.station.view.StationSelectActivity;
import com.sdk.address.widget.PoiSelectHeaderView;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
}
