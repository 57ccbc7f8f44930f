package com.didi.daijia.driver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.didi.alvilix.driver.hummer.export.HMEarlyStopFeedback;
import com.didi.alvilix.driver.base.eventbus.EventManager;
import com.didi.alvilix.driver.base.hummer.export.HMCommonTimePicker;
import com.didi.alvilix.driver.base.utils.PrefGlobal;
import com.didi.alvilix.driver.utils.AmapPrivacySettings;
import com.didi.alvilix.driver.base.module.loc.CityPickerFragment;
import com.didi.alvilix.driver.base.module.loc.DDLocModificationActivity;
import com.didi.alvilix.driver.base.module.loc.DDPoiSearchFragment;
import com.didi.alvilix.driver.base.module.loc.LocModificationActivity;
import com.didi.alvilix.driver.base.module.search.poisearch.KDPoiItem;
import com.didi.alvilix.driver.base.module.support.response.CityListResponse;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.didi.daijia.driver.base.hummer.export.DJGetCarBrandHelper;
import com.didi.daijia.driver.base.hummer.export.DJGetPoiHelper;
import com.mivalio.alvilix.driver.bridge.manager.http.support.model.City;
import com.didi.daijia.driver.base.module.db.model.VehicleBrand;
import com.didi.daijia.driver.base.module.db.model.VehicleSeries;
import com.didi.daijia.driver.base.module.vehicle.VehicleBrandAdapter;
import com.didi.daijia.driver.base.module.vehicle.VehicleManager;
import com.didi.daijia.driver.base.module.vehicle.VehicleModelPickActivity;
import com.didi.daijia.driver.base.ui.widget.verifycode.CodeInputEditText;
import com.didi.daijia.driver.ui.activity.EarlyStopFeedbackActivity;
import com.didi.daijia.driver.ui.activity.PermissionSettingActivity;
import com.didi.hummer.core.engine.JSCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The driver app's pickers: the car brand picker over the bundled vehicle database, the early-stop feedback page, the POI and city pickers, and the Hummer time picker. */
@RunWith(RobolectricTestRunner.class)
public class AppDriverPickersTest {

    @Test
    public void vehicleDatabaseAnswersBrandsAndSeries() {
        VehicleBrand brand = VehicleManager.getBrand("4");
        assertEquals("Honda", brand.getBrandName());
        assertNull(VehicleManager.getBrand("nope"));
        List<VehicleSeries> series = VehicleManager.querySeries("4");
        assertEquals(2, series.size());
        assertEquals("401", series.get(0).getSeriesId());
        assertEquals("Accord", VehicleManager.getSeries("401").getSeriesName());
    }

    @Test
    public void brandPickerListsBrandsAndHandsTheChoiceBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        DJGetCarBrandHelper.getCarBrand(host, callback(answers));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(VehicleModelPickActivity.class.getName(), open.getComponent().getClassName());

        // the brands load in an AsyncTask: run it in place, so the list doesn't wait on a busy machine
        org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        VehicleModelPickActivity picker = Robolectric.buildActivity(VehicleModelPickActivity.class, open).setup().get();
        RecyclerView list = picker.findViewById(com.didi.daijia.driver.base.R.id.brand_recycler_view);
        shadowOf(Looper.getMainLooper()).idle();
        VehicleBrandAdapter adapter = (VehicleBrandAdapter) list.getAdapter();
        // the hot row, the unknown brand, then the six brands of car_brand.json in letter order
        assertEquals(8, adapter.getItemCount());
        assertTrue(adapter.getItem(1).isUnknownBrand());
        assertEquals("Audi", adapter.getItem(2).getBrandName());
        // "C" has no brand: the index jumps to the nearest letter before it, "B"
        assertEquals(3, adapter.getPositionForSection(4));

        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        list.findViewHolderForAdapterPosition(3).itemView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals("BMW", ((VehicleBrand) result.getSerializableExtra("brand")).getBrandName());

        shadowOf(host).receiveResult(open, Activity.RESULT_OK, result);
        DJGetCarBrandHelper.ResultParams params = (DJGetCarBrandHelper.ResultParams) answers.get(0);
        assertEquals("2", params.brandId);
        assertEquals("BMW", params.brandName);
        assertNull(params.carId);
    }

    @Test
    public void brandRowWithoutALogoStillBinds() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        VehicleBrand brand = new VehicleBrand();
        brand.setBrandId("9");
        brand.setBrandName("Kia");
        VehicleBrandAdapter adapter = new VehicleBrandAdapter();
        adapter.setItems(Arrays.asList(brand));
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(new android.widget.FrameLayout(host), adapter.getItemViewType(0));
        adapter.onBindViewHolder(row, 0);
        assertEquals("Kia", ((TextView) row.itemView.findViewById(com.didi.daijia.driver.base.R.id.item_text)).getText().toString());
    }

    @Test
    public void earlyStopFeedbackNeedsPlateRiskAndBrandBeforeSubmit() {
        // the page opens over the app's top page
        Activity top = Robolectric.buildActivity(PermissionSettingActivity.class).setup().get();
        HMEarlyStopFeedback.openEarlyStopFeedbackPage("7");
        Intent open = shadowOf(top).getNextStartedActivity();
        assertEquals(7L, open.getLongExtra(EarlyStopFeedbackActivity.EXTRA_OID, 0));

        EarlyStopFeedbackActivity page = Robolectric.buildActivity(EarlyStopFeedbackActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.provinceView.setText("A");
        for (CodeInputEditText cell : page.codeInputs.subList(0, 6)) {
            cell.setText("b");
        }
        // a cell keeps one character of what is typed into it
        page.codeInputs.get(0).setText("by");
        assertEquals(1, page.codeInputs.get(0).length());
        assertTrue(page.isCarNumberComplete());
        assertEquals(7, page.getFullCarNumber().length());
        assertEquals("B", page.codeInputs.get(1).getTransformationMethod()
                .getTransformation("b", page.codeInputs.get(1)).toString());
        assertFalse(page.submitButton.isEnabled());

        page.noDrunkDrivingRiskView.performClick();
        assertFalse(page.submitButton.isEnabled());
        VehicleBrand brand = VehicleManager.getBrand("5");
        page.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("brand", brand));
        assertEquals("Toyota", page.carModelView.getText().toString());
        assertTrue(page.submitButton.isEnabled());

        // an empty cell hands the delete key to the cell before it
        page.codeInputs.get(5).setText("");
        page.codeInputs.get(5).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("", page.codeInputs.get(4).getText().toString());
        assertFalse(page.submitButton.isEnabled());
        // "the plate can't be seen" stands for the plate
        page.findViewById(com.didi.daijia.driver.R.id.ll_can_not_get_car_number).performClick();
        assertTrue(page.submitButton.isEnabled());
    }

    @Test
    public void earlyStopFeedbackTakesNoPlateTypingOnceThePlateCantBeSeen() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), EarlyStopFeedbackActivity.class)
                .putExtra(EarlyStopFeedbackActivity.EXTRA_OID, 7L);
        EarlyStopFeedbackActivity page = Robolectric.buildActivity(EarlyStopFeedbackActivity.class, open).setup().get();
        page.findViewById(com.didi.daijia.driver.R.id.ll_can_not_get_car_number).performClick();
        assertFalse(page.codeInputs.get(0).isEnabled());
    }

    @Test
    public void poiSearchOpensForHummerAndHandsThePickedPoiBack() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        DJGetPoiHelper.RequestParams params = new DJGetPoiHelper.RequestParams();
        params.serviceTitle = "Destination";
        params.placeholder = "Where to";
        params.beginOrEndFlag = 2;
        DJGetPoiHelper.getPoi(host, params, callback(answers));
        Intent open = shadowOf(host).getNextStartedActivityForResult().intent;
        // the toggle is off: its default picks the newer search page
        assertEquals(DDLocModificationActivity.class.getName(), open.getComponent().getClassName());

        DDLocModificationActivity page = Robolectric.buildActivity(DDLocModificationActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        TextView entry = page.findViewById(com.didi.daijia.driver.R.id.edit_poi_entry);
        assertEquals("Where to", entry.getHint().toString());
        page.onPoiSelected(new KDPoiItem(new PoiItem("p1", new LatLonPoint(30.25, 120.15), "West Lake", "Lakeside 1")));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());

        shadowOf(host).receiveResult(open, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        DJGetPoiHelper.ResultParams result = (DJGetPoiHelper.ResultParams) answers.get(0);
        assertEquals(2, result.beginOrEndFlag);
        assertEquals("West Lake", result.location.poiName);
        assertEquals("p1", result.location.poiId);
        assertEquals(30.25, result.location.latitude, 1e-9);
    }

    @Test
    public void poiSearchPageRecreatedShowsOneSearchScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).get();
        ActivityController<DDLocModificationActivity> page = Robolectric.buildActivity(DDLocModificationActivity.class,
                DDLocModificationActivity.getIntent(host, "Start", "From")).setup();
        page.recreate();
        int searches = 0;
        for (android.app.Fragment fragment : page.get().getFragmentManager().getFragments()) {
            searches += fragment instanceof DDPoiSearchFragment ? 1 : 0;
        }
        assertEquals(1, searches);
    }

    @Test
    public void cityPickerListsHotCitiesFirstFiltersAndSetsTheSearchCity() {
        // the search pages open once the user has agreed, and AMap's search has been told so
        PrefGlobal.putBoolean("key_sp_agreement_agree", true);
        AmapPrivacySettings.apply(RuntimeEnvironment.getApplication());
        LocModificationActivity page = Robolectric.buildActivity(LocModificationActivity.class,
                LocModificationActivity.getIntent(Robolectric.buildActivity(Activity.class).get(), "Start", "From"))
                .setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        page.findViewById(com.didi.daijia.driver.R.id.btn_city_entry).performClick();
        page.getFragmentManager().executePendingTransactions();
        RecyclerView cities = null;
        for (android.app.Fragment fragment : page.getFragmentManager().getFragments()) {
            if (fragment instanceof CityPickerFragment) {
                cities = fragment.getView().findViewById(com.didi.daijia.driver.R.id.recycler_view);
            }
        }
        CityListResponse response = new CityListResponse();
        response.hotCityList = new ArrayList<>(Arrays.asList(new City("Beijing", "beijing")));
        response.cityList = new ArrayList<>(Arrays.asList(new City("Shanghai", "shanghai"), new City("Hangzhou", "hangzhou")));
        EventManager.post(response);
        // the list answered a second time replaces the first answer: each city is listed once
        EventManager.post(response);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView.Adapter<?> adapter = cities.getAdapter();
        assertEquals(3, adapter.getItemCount());
        // the hot city first, then the others in pinyin order
        assertEquals("Beijing", row(cities, 0));
        assertEquals("Hangzhou", row(cities, 1));
        assertEquals("Shanghai", row(cities, 2));

        TextView search = ((View) cities.getParent()).findViewById(com.didi.daijia.driver.R.id.edit_city_entry);
        search.setText("Sha");
        assertEquals(1, adapter.getItemCount());
        row(cities, 0);
        cities.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Shanghai", ((TextView) page.findViewById(com.didi.daijia.driver.R.id.btn_city_entry)).getText().toString());
    }

    private static String row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1200);
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView).getText().toString();
    }

    @Test
    public void hummerTimePickerHandsBackThePickedTimeWithinItsRange() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> answers = new ArrayList<>();
        HMCommonTimePicker picker = new HMCommonTimePicker(host);
        picker.setTimeSelectListener(callback(answers));
        picker.setDateRange(1_700_000_000_000L, 1_800_000_000_000L);
        picker.setSelectDate(1_750_000_000_000L);
        picker.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.didi.alvilix.driver.base.R.id.iv_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(answers.isEmpty());

        picker.show();
        dialog.findViewById(com.didi.alvilix.driver.base.R.id.tv_finish).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList((Object) 1_750_000_000_000L), answers);

        // a selection past the range is kept at its end (a new picker: the built one is reused)
        HMCommonTimePicker late = new HMCommonTimePicker(host);
        late.setTimeSelectListener(callback(answers));
        late.setDateRange(1_700_000_000_000L, 1_800_000_000_000L);
        late.setSelectDate(1_900_000_000_000L);
        late.show();
        ShadowDialog.getLatestDialog().findViewById(com.didi.alvilix.driver.base.R.id.tv_finish).performClick();
        assertEquals(1_800_000_000_000L, answers.get(1));
    }

    private static JSCallback callback(List<Object> answers) {
        return new JSCallback() {
            @Override
            public Object call(Object... params) {
                answers.add(params[0]);
                return null;
            }

            @Override
            public long getIdentify() {
                return 0;
            }

            @Override
            public boolean isValid() {
                return true;
            }

            @Override
            public void release() {
            }
        };
    }
}
