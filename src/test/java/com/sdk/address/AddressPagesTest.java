package com.sdk.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.sdk.address.address.storage.PoiDataBaseEntity;
import com.sdk.address.address.storage.PoiSelectorDataManger;
import com.sdk.address.address.storage.auto.DaoMaster;
import com.sdk.address.fastframe.ProgressDialogFragment;
import com.sdk.address.util.PoiSelectorCommonUtil;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.Collections;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The address pages' shared pieces as the pages use them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AddressPagesTest {

    @Test
    public void loadingDialogShowsItsMessage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProgressDialogFragment dialog = new ProgressDialogFragment();
        dialog.setContent("Loading cities", true);

        dialog.show(activity.getSupportFragmentManager(), "loading");
        shadowOf(Looper.getMainLooper()).idle();

        TextView message = dialog.requireView().findViewById(R.id.tv_msg);
        assertEquals("Loading cities", message.getText().toString());
    }

    @Test
    public void cachedCityPoiListIsFoundByRequestCityId() {
        PoiSelectorDataManger store = PoiSelectorDataManger.getInstance();
        store.initDatabase(new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
                PoiSelectorDataManger.NO_ENCRYPT_DB_FILE, null).getWritableDb());
        RpcPoi poi = new RpcPoi();
        poi.base_info = new RpcPoiBaseInfo();
        poi.base_info.displayname = "West Station";
        poi.base_info.lat = 39.9;
        poi.base_info.lng = 116.3;
        poi.base_info.city_id = 7;
        store.insertPoiList(PoiSelectorCommonUtil.toDataBaseEntities(
                Collections.singletonList(poi), 1L, "search-1", 2, "13800000000"));

        List<PoiDataBaseEntity> cached = store.poiDao.findByRequestCityId(1L);
        assertEquals(1, cached.size());
        assertEquals("West Station", PoiSelectorCommonUtil.toRpcPoi(cached.get(0)).base_info.displayname);
        assertEquals(1, store.getPoiListByCityTypePhone(1, 2, "13800000000").size());
        assertTrue(store.getPoiList(2).isEmpty());
    }
}
