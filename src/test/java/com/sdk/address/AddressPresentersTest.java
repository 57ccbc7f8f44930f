package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.sdk.address.address.confirm.departure.IDepartureConfirmAddressView;
import com.sdk.address.address.model.ISelectAddressModel;
import com.sdk.address.address.model.ISelectAddressModelV6;
import com.sdk.address.address.bottom.OnAddressSelectedListener;
import com.sdk.address.address.confirm.search.widget.DestinationBottomAddressListContainer;
import com.sdk.address.address.presenter.CommonAddressPresenter;
import com.sdk.address.address.presenter.DepartureAddressPresenter;
import com.sdk.address.commute.ICommuteItemContract;
import com.sdk.address.commute.container.TripRemindContainer;
import com.sdk.address.address.presenter.DestinationAddressPresenter;
import com.sdk.address.address.presenter.PoiConfirmAddressPresenter;
import com.sdk.address.address.presenter.PoiSelectorAddressPresenter;
import com.sdk.address.address.view.IAddressView;
import com.sdk.address.address.view.ICommonAddressView;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.homecompany.AddressApiImpl;
import com.sdk.poibase.homecompany.IAddressApi;
import com.sdk.poibase.model.HttpResultBase;
import com.sdk.poibase.model.IHttpListener;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;
import com.sdk.poibase.poidetail.PoiDetailInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * The address pages' presenters and the home/company address book, each fed by a model that
 * answers at once in place of the poi server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressPresentersTest {

    /** Every call the page receives, as "name:firstArgument". */
    private final List<String> calls = new ArrayList<>();

    private IAddressView page() {
        return (IAddressView) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IAddressView.class},
                (proxy, method, args) -> {
                    calls.add(method.getName() + ":" + (args == null || args.length == 0 ? "" : args[0]));
                    if (method.getReturnType() == String.class) {
                        return "";
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
    }

    /** A model whose requests answer with the given result through whichever callback they take. */
    private static ISelectAddressModelV6 answering(Object answer) {
        return (ISelectAddressModelV6) Proxy.newProxyInstance(AddressPresentersTest.class.getClassLoader(),
                new Class<?>[]{ISelectAddressModelV6.class}, (proxy, method, args) -> {
                    Object last = args == null ? null : args[args.length - 1];
                    if (last instanceof ResultCallback) {
                        ((ResultCallback<Object>) last).onSuccess(answer);
                    } else if (last instanceof IHttpListener) {
                        ((IHttpListener<Object>) last).onSuccess(answer);
                    }
                    return null;
                });
    }

    private static RpcPoi poi(String id) {
        RpcPoi poi = new RpcPoi(new RpcPoiBaseInfo());
        poi.base_info.poi_id = id;
        poi.base_info.displayname = id;
        poi.base_info.lat = 39.9;
        poi.base_info.lng = 116.4;
        return poi;
    }

    private static PoiSelectParam user(String uid) {
        PoiSelectParam param = new PoiSelectParam();
        param.getUserInfoCallback = new AddressGetUserInfoCallback() {
            public String getPhoneNumber() { return ""; }
            public String getToken() { return "t"; }
            public String getUid() { return uid; }
        };
        return param;
    }

    @Test
    public void destinationSearchShowsTheAnswerOrTheEmptyPage() {
        Context context = RuntimeEnvironment.getApplication();
        DestinationAddressPresenter presenter = new DestinationAddressPresenter(false, context, page());
        RpcRecSug sug = new RpcRecSug();
        sug.search_id = "s9";
        sug.result = new ArrayList<>();
        sug.result.add(poi("mall"));
        presenter.addressModel = answering(sug);

        presenter.search(new PoiSelectParam(), "mall", true);
        assertTrue(calls.contains("showRecSug:false"));
        assertTrue(calls.contains("setContentMode:0"));
        assertEquals("s9", sug.result.get(0).base_info.searchId);

        calls.clear();
        presenter.search(new PoiSelectParam(), "mall", true);
        assertTrue("the same query is not asked again", calls.isEmpty());

        presenter.addressModel = answering(new RpcRecSug());
        presenter.search(new PoiSelectParam(), "nowhere", true);
        assertTrue(calls.contains("setContentMode:2"));
        assertFalse(calls.contains("showRecSug:false"));
    }

    @Test
    public void destinationListKeepsTheSavedPlacesPositionWhenItsDetailHasNone() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DestinationAddressPresenter presenter = new DestinationAddressPresenter(false, activity, page());
        presenter.addressModel = answering(new PoiDetailInfo());
        DestinationBottomAddressListContainer list = new DestinationBottomAddressListContainer(activity);
        PoiSelectParam param = new PoiSelectParam();
        param.addressType = 2;
        list.bindSearchData(0, param, null);
        list.setAddressPresenter(presenter);
        List<RpcPoi> picked = new ArrayList<>();
        list.setAddressSelectedListener(new OnAddressSelectedListener() {
            public void onEntranceSelected(String entranceType) { }
            public void onDismiss() { }
            public void onPoiSelected(RpcPoi address, boolean isRec) { picked.add(address); }
            public void onParamChanged(PoiSelectParam<?, ?> poiSelectParam) { }
            public void onAddressClicked(RpcPoi address) { }
        });
        RpcCommonPoi home = new RpcCommonPoi();
        home.isLocal = true;
        home.poi_id = "home-1";
        home.latitude = 39.9;
        home.longitude = 116.4;

        list.selectCommonAddress(home);
        assertEquals(1, picked.size());
        assertEquals(39.9, picked.get(0).base_info.lat, 0);
        assertEquals(116.4, picked.get(0).base_info.lng, 0);
    }

    @Test
    public void departureListFillsTheHomeAndCompanySlotsFromTheAnswer() {
        Context context = RuntimeEnvironment.getApplication();
        List<Object> home = new ArrayList<>();
        List<Object> company = new ArrayList<>();
        IDepartureConfirmAddressView view = (IDepartureConfirmAddressView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IDepartureConfirmAddressView.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    if (method.getName().equals("onCommonPoiUpdated")) {
                        home.add(args[0]);
                    } else if (method.getName().equals("onCompanyPoiUpdated")) {
                        company.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : method.getReturnType() == String.class ? "" : null;
                });
        DepartureAddressPresenter presenter = new DepartureAddressPresenter(context, view, false);
        RpcRecSug rec = new RpcRecSug();
        rec.home_poi = poi("Maple Street 3");
        rec.company_poi = poi("Dock Tower");
        rec.rec_poi_list = new ArrayList<>();
        rec.rec_poi_list.add(poi("North Gate"));
        presenter.addressModel = answering(rec);
        PoiSelectParam param = user("u1");
        param.addressType = 2;
        param.showCommonAddress = true;

        presenter.refresh(param);
        assertEquals("Maple Street 3", ((RpcCommonPoi) home.get(home.size() - 1)).displayName);
        assertEquals("Dock Tower", ((RpcCommonPoi) company.get(company.size() - 1)).displayName);
        assertTrue(calls.contains("onRecSugResult"));

        home.clear();
        AddressParam deleteHome = new AddressParam();
        deleteHome.addressType = 3;
        presenter.addressModel = answering(null);
        presenter.applyAddress(deleteHome, "home", null);
        assertEquals(1, home.size());
        assertEquals("the slot is emptied once the server answers", null, home.get(0));
    }

    @Test
    public void clearingTheHistoryToastsTheServersAnswer() {
        PoiSelectorAddressPresenter presenter = new PoiSelectorAddressPresenter(false, RuntimeEnvironment.getApplication(), page());
        presenter.model = answering(new HttpResultBase());

        presenter.clearSelection(user("u1"));
        assertTrue(calls.contains("dismissProgressDialog:"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("showToastComplete:")));

        calls.clear();
        HttpResultBase refused = new HttpResultBase();
        refused.errno = 1;
        presenter.model = answering(refused);
        presenter.clearSelection(user("u1"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("showToastError:")));
    }

    @Test
    public void deletingAHistoryRowDeletesItInsteadOfSendingItAsHistory() {
        PoiSelectorAddressPresenter presenter = new PoiSelectorAddressPresenter(false, RuntimeEnvironment.getApplication(), page());
        PoiSelectParam param = user("u1");
        param.addressType = 2;

        presenter.setDestination(param, poi("p1"));
        assertTrue("the delete answers and closes its dialog", calls.contains("dismissProgressDialogV2:"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("onPoiClick:")));
    }

    @Test
    public void clearingTheHistoryWithoutAnAnswerClosesTheDialog() {
        PoiSelectorAddressPresenter presenter = new PoiSelectorAddressPresenter(false, RuntimeEnvironment.getApplication(), page());
        presenter.model = answering(null);

        presenter.clearSelection(user("u1"));
        assertTrue(calls.contains("dismissProgressDialog:"));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("showToastError:")));
    }

    @Test
    public void commonPlacesWithAnEmptyAnswerShowAnEmptyList() {
        List<Object> shown = new ArrayList<>();
        ICommonAddressView view = (ICommonAddressView) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ICommonAddressView.class}, (proxy, method, args) -> {
                    if (method.getName().equals("showCommonAddresses")) {
                        shown.add(args[0]);
                    }
                    return method.getReturnType() == boolean.class ? false : null;
                });
        CommonAddressPresenter presenter = new CommonAddressPresenter(RuntimeEnvironment.getApplication(), view, false);
        presenter.model = (ISelectAddressModel) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ISelectAddressModel.class}, (proxy, method, args) -> {
                    ((ResultCallback<Object>) args[args.length - 1]).onSuccess(null);
                    return null;
                });

        presenter.loadCommonAddress(new AddressParam());
        assertEquals(1, shown.size());
        assertEquals(null, shown.get(0));
    }

    @Test
    public void confirmPageListsTheCommonPlaces() {
        PoiConfirmAddressPresenter presenter = new PoiConfirmAddressPresenter(false, RuntimeEnvironment.getApplication(), page());
        RpcRecSug answer = new RpcRecSug();
        answer.common_poi = new ArrayList<>();
        answer.common_poi.add(poi("gym"));
        presenter.addressModel = answering(answer);

        presenter.requestCommonPoi(new PoiSelectParam());
        assertEquals(1, calls.stream().filter(c -> c.startsWith("showPoiList:")).count());
    }

    @Test
    public void savedHomeCountsAsLoadedForItsUserOnly() {
        IAddressApi api = AddressApiImpl.getInstance(RuntimeEnvironment.getApplication());
        PoiSelectParam param = user("u7");
        assertFalse(api.isHomeLoaded(param));

        assertTrue(api.saveHome(param, poi("home")));
        assertTrue(api.isHomeLoaded(param));
        assertFalse(api.isCompanyLoaded(param));
        assertFalse(api.isHomeLoaded(user("u8")));
        assertFalse(api.isBatchUpdating(param));
        assertFalse("no user, nothing saved", api.saveHome(new PoiSelectParam(), poi("home")));
    }

    /** The commute page as its blocks see it: it records which block reported its load. */
    public static class CommuteHost extends FragmentActivity implements ICommuteItemContract.ICommuteActivity {
        final List<Boolean> loads = new ArrayList<>();

        public Activity getActivity() { return this; }
        public void onItemLoadResult(ICommuteItemContract.ICommuteItemContainer notifier, boolean isSuccess) { loads.add(isSuccess); }
        public void closeCommuteRemind(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> callback) { }
        public void sendResultBroadcast() { }
        public void dismissProgress() { }
        public void showLoadingView(boolean cancelable, DialogInterface.OnCancelListener listener) { }
    }

    @Test
    public void tripRemindBlockShowsTheTimesAndReportsItsLoad() {
        CommuteHost host = Robolectric.buildActivity(CommuteHost.class).setup().get();
        LinearLayout page = new LinearLayout(host);
        TripRemindContainer block = new TripRemindContainer(host);
        block.inflateView(LayoutInflater.from(host), page, new AddressParam());

        block.showStartRemindTime("08:30");
        View workRow = page.findViewById(R.id.trip_remind_work_time_view);
        assertEquals("08:30", ((TextView) workRow.findViewById(R.id.quick_item_content_view)).getText().toString());
        block.setSummaryVisible(false);
        assertEquals(View.GONE, page.findViewById(R.id.trip_remind_daily_taxi_view).getVisibility());

        block.onSaveResult(true);
        assertEquals(1, host.loads.size());
        assertFalse(block.isViewDestroyed());
        block.onDestroyView();
        assertTrue(block.isViewDestroyed());
    }
}
