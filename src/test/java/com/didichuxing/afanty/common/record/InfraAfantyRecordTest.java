package com.didichuxing.afanty.common.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.didichuxing.afanty.common.AfantyConfig;
import com.didichuxing.omega.sdk.feedback.FeedbackConfig;
import com.didichuxing.omega.sdk.feedback.util.SwarmUtil;
import com.didichuxing.swarm.launcher.SwarmLauncher;
import com.didichuxing.swarm.toolkit.LocationService;
import com.didichuxing.swarm.toolkit.OnCityChangeListener;
import com.didichuxing.swarm.toolkit.OnLocationChangeListener;
import com.didichuxing.swarm.toolkit.UserService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Hashtable;

/**
 * The feedback SDK's records as the swarm's services and the app's FeedbackConfig feed them: a
 * full record with the user's, city's, business's and device's facts (the carrier read from a
 * full IMSI, the host's custom info only when it has some), and feedback records numbered by
 * their own counter, each with a fresh id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfraAfantyRecordTest {
    /** The swarm's registry outlives a test and can't drop a service, so it is filled once. */
    private static boolean registered;

    @Before
    public void registerServices() {
        if (!registered) {
            registered = true;
            BundleContext swarm = SwarmLauncher.getInstance().getBundle().getBundleContext();
            // ranked last, so a launch's own application (SwarmTest's) stays the one handed out
            Hashtable<String, Object> last = new Hashtable<>();
            last.put(Constants.SERVICE_RANKING, Integer.MIN_VALUE);
            swarm.registerService(Application.class, RuntimeEnvironment.getApplication(), last);
            swarm.registerService(UserService.class, (UserService) () -> {
                Bundle user = new Bundle();
                user.putString("uid", "u-7");
                user.putString("pcc", "+86");
                return user;
            }, null);
            swarm.registerService(LocationService.class, new City("1"), null);
        }
        FeedbackConfig.setGetBusinessId(() -> "261");
        FeedbackConfig.setGetLanguage(() -> "zh-CN");
    }

    @After
    public void tearDown() {
        FeedbackConfig.setGetBusinessId(null);
        FeedbackConfig.setGetLanguage(null);
        AfantyConfig.getCustomInfo().clear();
    }

    @Test
    public void fullRecordCarriesTheServicesFactsAndTheCarrierOfAFullImsi() {
        Application app = SwarmUtil.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setSubscriberId("460001234567890");

        Record record = RecordFactory.createFullRecord();
        assertEquals("u-7", record.get("uid"));
        assertEquals("+86", record.get("pcc"));
        assertEquals("1", record.get("cityId"));
        assertEquals("261", record.get("businessId"));
        assertEquals("zh-CN", record.get("lang"));
        assertEquals("46000", record.get("carrier"));
        assertEquals("android", record.get("ot"));
        assertFalse(record.data.containsKey("custom_info"));

        shadowOf(phone).setSubscriberId("4600012345");
        AfantyConfig.getCustomInfo().put("fleet", "north");
        record = RecordFactory.createFullRecord();
        assertEquals("4600012345", record.get("imsi"));
        assertNull(record.get("carrier"));
        assertEquals("north", ((java.util.Map<?, ?>) record.get("custom_info")).get("fleet"));
    }

    @Test
    public void feedbackRecordsCountUpUnderTheirOwnSeqWithFreshIds() {
        FeedbackRecord one = RecordFactory.createFeedbackRecord();
        FeedbackRecord two = RecordFactory.createFeedbackRecord();
        assertEquals((long) one.get("seq") + 1, (long) two.get("seq"));
        assertNotEquals(one.getRid(), two.getRid());
        assertEquals("u-7", two.get("uid"));
        assertEquals("261", two.get("businessId"));
    }

    private static final class City implements LocationService {
        private final String cityId;

        City(String cityId) {
            this.cityId = cityId;
        }

        @Override public void addCityChangeListener(OnCityChangeListener listener) { }
        @Override public void addLocationChangeListener(OnLocationChangeListener listener) { }
        @Override public void removeLocationChangeListener(OnLocationChangeListener listener) { }
        @Override public void removeCityChangeListener(OnCityChangeListener listener) { }
        @Override public String getCityId() { return cityId; }
        @Override public Location getLocation() { return null; }
    }
}
