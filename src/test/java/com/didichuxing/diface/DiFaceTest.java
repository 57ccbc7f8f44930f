package com.didichuxing.diface;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import com.didichuxing.diface.greatwall.DFComponentImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The face SDK's start as its great-wall component runs it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DiFaceTest {

    @Test
    public void faceComponentWithoutTokenFinishesWithInvalidParamOnce() throws Exception {
        Bundle data = new Bundle();
        data.putInt("bizCode", 30027);
        data.putString("sessionId", "s1");
        List<JSONObject> results = new ArrayList<>();
        List<Integer> statuses = new ArrayList<>();
        DFComponentImpl component = new DFComponentImpl();
        component.start(RuntimeEnvironment.getApplication(), data, (status, result) -> {
            statuses.add(status);
            results.add(result);
        });

        component.onResume();

        assertEquals(1, results.size());
        assertEquals(0, (int) statuses.get(0));
        assertEquals(1, results.get(0).getInt("code"));
        assertEquals("s1", results.get(0).getString("sessionId"));
    }
}
