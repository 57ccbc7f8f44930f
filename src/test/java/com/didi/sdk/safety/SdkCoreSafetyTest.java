package com.didi.sdk.safety;

import static org.junit.Assert.assertEquals;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.safety.manager.AutoShareTravelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkCoreSafetyTest {

    private static EmergencyContacter contacter(String name, String phone) {
        EmergencyContacter contacter = new EmergencyContacter();
        contacter.name = name;
        contacter.phone = phone;
        return contacter;
    }

    /** A contact is added once per phone number; one without a phone is refused. */
    @Test
    public void emergencyContactIsAddedOncePerPhone() {
        AutoShareTravelManager manager = AutoShareTravelManager.getInstance(RuntimeEnvironment.getApplication());
        manager.getAutoShareState().mDefaultContacter.clear();
        assertEquals(AutoShareTravelManager.ADDSTATE.SUCESS, manager.add(contacter("Li", "13800000000")));
        assertEquals(AutoShareTravelManager.ADDSTATE.EXIST_CONTACTER, manager.add(contacter("Wang", "13800000000")));
        assertEquals(AutoShareTravelManager.ADDSTATE.INVAILD_CONTACTER, manager.add(contacter("Zhao", "")));
        assertEquals(1, manager.getAutoShareState().mDefaultContacter.size());
    }
}
