/*
 * Lets script code pick one phone entry from the system picker and get back its name and numbers.
 * selectContact launches an ACTION_PICK intent for phone rows through ActivityLauncher. The result
 * callback queries the returned URI, builds a ContactInfo and passes it to the success function. A
 * cancelled pick, a failed query or a missing picker app goes to the fail function instead. Both
 * functions are called inline, not posted to another thread.
 */
package com.didi.hummerx2.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.annotation.Keep;

import com.didi.hummer2.HummerContext;
import com.didi.hummer2.annotation.HMComponent;
import com.didi.hummer2.annotation.HMJsiValue;
import com.didi.hummer2.annotation.HMMethod;
import com.didi.hummer2.bridge.JsiFunction;
import com.didi.hummer2.bridge.JsiNumber;
import com.didi.hummer2.bridge.JsiObject;
import com.didi.hummer2.bridge.JsiString;
import com.didi.hummer2.module.Component;
import com.didi.hummer.adapter.navigator.impl.router.ActivityLauncher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取联系人
 */
@Keep
@HMComponent("HMXContact")
public class HMXContact extends Component {

    public static final int GET_CONTACTS_DENIED = 1100001;
    public static final String ERRNO          = "errno";
    public static final String ERRMSG         = "errMsg";

    public HMXContact(HummerContext context) {
        super(context);
    }

    @HMMethod("selectContact")
    public static void selectContact(Context context,
                                     JsiFunction onSuccess,
                                     JsiFunction onFail) {
        openContact(context, onSuccess, onFail);

    }

    private static void onFailedCallback(JsiFunction failCallback) {
        if (failCallback == null) {
            return;
        }
        // The fail function receives one argument, an object holding errno 1100001 and a fixed
        // failure message under errMsg.
        Object[] err = new Object[1];
        JsiObject rstJsiObject = new JsiObject();
        rstJsiObject.put(ERRNO, new JsiNumber(GET_CONTACTS_DENIED));
        JsiString strdata = new JsiString("获取联系人信息失败");
        rstJsiObject.put(ERRMSG, strdata);
        err[0] = rstJsiObject;
        failCallback.call(err);
    }

    private static void onSuccessCallback(JsiFunction successCallback, ContactInfo info) {
        if (successCallback == null) {
            return;
        }
        successCallback.call(info);
    }

    /**
     * Each row overwrites the name and number, so the last row wins, and each number is appended
     * to phoneNumberList. A URI with no rows still returns a ContactInfo with a null name and
     * number. A null cursor or any exception returns null, and the finally block closes the cursor
     * in both cases.
     */
    private static ContactInfo getContactInfo(final Context context, Uri contactData) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(contactData, null, null, null, null);
            if (cursor == null) {
                return null;
            }

            final ContactInfo info = new ContactInfo();
            while (cursor.moveToNext()) {
                // Phone columns apply because the picker is limited to the phone-number type, so
                // the returned URI refers to phone data rows.
                String phoneNumber  = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                String displayName  = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                info.displayName = displayName;
                info.phoneNumber = phoneNumber;
                info.phoneNumberList.add(phoneNumber);
            }
            return info;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    private static void openContact(Context context,
                                    JsiFunction onSuccessCallback,
                                    JsiFunction onFailCallback) {

        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // This MIME type is the phone-number directory, so the picker lists individual numbers
        // rather than whole contacts.
        intent.setType("vnd.android.cursor.dir/phone_v2");

        ActivityLauncher.Callback callback = new ActivityLauncher.Callback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // Only RESULT_OK with a data URI and a readable result reaches success. Every
                // other outcome, including the user backing out, falls through to the fail call.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Uri contactData = data.getData();
                    if (contactData != null) {
                        ContactInfo info = getContactInfo(context, contactData);
                        if (info != null) {
                            onSuccessCallback(onSuccessCallback, info);
                            return;
                        }
                    }
                }
                onFailedCallback(onFailCallback);
            }
        };
        // With no app to handle the pick, the fail function is called at once. Otherwise context
        // must be an Activity, or the cast throws.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            ActivityLauncher.e(((Activity) context)).g(intent, callback);
        } else {
            onFailedCallback(onFailCallback);
        }

    }

    @HMJsiValue
    public static class ContactInfo implements Serializable {
        public String displayName;
        public String phoneNumber;
        public List<String> phoneNumberList = new ArrayList<>();
    }

}
