package com.didi.sdk.numsecurity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.didi.sdk.numsecurity.api.Model.BindData;
import com.didi.sdk.numsecurity.api.Model.NsBindData;
import com.didi.sdk.numsecurity.utils.BindDataHelper;
import com.didi.sdk.numsecurity.utils.AesEncryptUtils;
import com.didi.sdk.numsecurity.utils.CallUtils;
import com.didi.sdk.numsecurity.utils.PhoneWatcher;
import com.didi.sdk.numsecurity.utils.SpUtills;
import com.didi.sdk.numsecurity.view.NsTeachDialog;

import org.apache.commons.codec2.DecoderException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkCoreNumSecurityTest {

    @Test
    public void bindCacheKeepsBindingPerOrderAndModifyTelFollowsPreCallEntry() {
        BindDataHelper helper = BindDataHelper.getInstance();
        NsBindData ns = new NsBindData();
        ns.oid = "o1";
        helper.putNsBindDatas("o1", ns);
        helper.putPreCallMap("o1", new BindData(1, "13800000000", "enc", 2, "13900000000"));

        assertEquals(ns, helper.getNsBindDatas("o1"));
        assertEquals("13900000000", helper.getModifyTel("o1"));
        assertNull(helper.getPreCallMap("o2"));

        helper.removeNsBindDatas("o1");
        helper.removePreCallMap("o1");
        assertNull(helper.getNsBindDatas("o1"));
        assertNull(helper.getModifyTel("o1"));
    }

    @Test
    public void jumpToDialOpensDialerAndEmptyNumberFails() {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> results = new ArrayList<>();
        CallUtils.CallBack cb = new CallUtils.CallBack() {
            @Override
            public void onFailed(String errorMsg) {
                results.add("fail");
            }

            @Override
            public void onSuccess(String tel, int status) {
                results.add("ok " + tel);
            }
        };

        CallUtils.jumpToDial(app, "", "13812345678", cb);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, started.getAction());
        assertEquals("tel:13812345678", started.getData().toString());

        CallUtils.jumpToDial(app, "", "", cb);
        assertEquals(2, results.size());
        assertEquals("ok 13812345678", results.get(0));
        assertEquals("fail", results.get(1));
    }

    @Test
    public void phoneNumbersRoundTripThroughTheServiceCipherAndBadHexIsRejected() throws Exception {
        String sealed = AesEncryptUtils.encrypt("13812345678");
        assertNotEquals("13812345678", sealed);
        assertEquals("13812345678", AesEncryptUtils.decrypt(sealed));
        assertThrows(DecoderException.class, () -> AesEncryptUtils.decrypt("13z"));
    }

    @Test
    public void teachDialogOfBusiness283ShowsTheVirtualNumberFooter() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpUtills.push(SpUtills.KEY_BUSINESS_ID, "283", activity);
        NsTeachDialog dialog = new NsTeachDialog.Builder(activity).setPhone("138 1234 5678").setTitle("t").create();
        dialog.show();

        assertEquals("138 1234 5678", ((TextView) dialog.findViewById(R.id.ns_dialog_phone)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.bottom_view).getVisibility());
        assertEquals(activity.getString(R.string.number_security_number_title),
                ((TextView) dialog.findViewById(R.id.ns_tv_virtual_number)).getText().toString());
    }

    @Test
    public void usNumberTypedDigitByDigitIsGroupedThreeThreeFour() {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.addTextChangedListener(new PhoneWatcher(PhoneWatcher.ECountryCode.UAS, edit));
        for (char digit : "2025550123".toCharArray()) {
            edit.append(String.valueOf(digit));
        }
        assertEquals("202 555 0123", edit.getText().toString());
    }
}
