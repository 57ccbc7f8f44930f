package com.mivalio.alvilix.driver.ui.login;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

import com.didichuxing.diface.DiFace;
import com.didichuxing.diface.DiFaceConfig;
import com.didichuxing.diface.DiFaceParam;
import com.didichuxing.diface.core.DiFaceResult;
import com.mivalio.alvilix.driver.bridge.manager.eventbus.EventBusHelper;

/**
 * The login's face check, shown in the app's fragment host: the face SDK runs for the login's
 * session (its arguments: "session_id", "arg_type" the business code); its result goes on the
 * bus as the {@link DiFaceResult} the login page reads, and the host closes.
 */
public class FaceVerifyFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        DiFace.initialize(new DiFaceConfig.Builder().setContext(getActivity()).build());
        DiFaceParam param = new DiFaceParam();
        param.setBizCode(args.getInt("arg_type"));
        param.setSessionId(args.getString("session_id"));
        DiFace.startFaceRecognition(param, new DiFace.IDiFaceCallback() {
            @Override
            public void a(DiFaceResult result) {
                EventBusHelper.post(result);
                Activity host = getActivity();
                if (host != null) {
                    host.setResult(Activity.RESULT_OK);
                    host.finish();
                }
            }
        });
    }
}
