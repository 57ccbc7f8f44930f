/*
 * Turns the Intent returned by a contact picker into an EmergencyContacter holding a display name
 * and a phone number. getContacter reads the picked contact's row and then looks up its numbers in
 * the phone table. If anything throws, it retries through a CursorLoader and doGetContacter, which
 * picks one number by type priority using overlap. getContacter2 is a simpler variant that reads
 * the name and number columns straight from the picked URI. handlePhoneNumber normalizes the
 * numbers found by getContacter and doGetContacter.
 */
package com.didi.sdk.safety.contacter;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import androidx.loader.content.CursorLoader;
import android.util.Log;

import com.didi.sdk.safety.alarm.EmergencyContacter;
import com.didi.sdk.util.TextUtil;

/**
 * func:解析选中紧急联系人
 */
public class ContacteFetcher {

    private static final String PHONE_NUMBER_PERFIX = "+86";

    /**
     * Returns null when the intent is null or when any runtime failure occurs, such as a null
     * cursor. When the cursor has no rows, both fields stay empty strings. The number is stored as
     * read, without handlePhoneNumber.
     */
    public static EmergencyContacter getContacter2(Context context, Intent data) {
        if (data == null) {
            return null;
        }
        try {
            EmergencyContacter contacter = new EmergencyContacter();
            Uri contactData = data.getData();

            ContentResolver resolver = context.getContentResolver();
            String phoneNumber = "";
            String contactName = "";

            Cursor cursor = resolver.query(contactData, null, null, null, null);
            try {
                if (cursor.moveToFirst()) {
                    contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                    phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                }
            } finally {
                cursor.close();
            }
            contacter.name = contactName;
            contacter.phone = phoneNumber;
            return contacter;
        }catch (RuntimeException e){
            return null;
        }
    }

    /**
     * Returns null only for a null intent or when both the direct query and the CursorLoader retry
     * throw. If the contact cursor is empty, the returned object is new, with name and phone left
     * unset.
     */
    public static EmergencyContacter getContacter(Context context, Intent intent) {
        if (intent == null) {
            return null;
        }
        try {
            EmergencyContacter contacter = new EmergencyContacter();
            Uri uri = intent.getData();
            ContentResolver cr = context.getContentResolver();
            Cursor cursor = cr.query(uri, null, null, null, null);
            try {
            if (cursor.moveToFirst()) {
                String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String hasNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
                String phoneNumber = "";
                String contactID = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                // HAS_PHONE_NUMBER counts only when it equals "1", ignoring case. Any other value
                // skips the phone lookup, and handlePhoneNumber then turns the empty number into
                // "".
                if (Boolean.parseBoolean(hasNumber.equalsIgnoreCase("1") ? "true" : "false")) {
                    Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + contactID, null, null);
                    try {
                    // Each row overwrites phoneNumber, so for a contact with several numbers the
                    // last row the phone table returns is kept.
                    while (phones.moveToNext()) {
                        phoneNumber = phones.getString(phones.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }

                    // When the phone table yielded no number, this falls back to a NUMBER column
                    // on the contact row itself.
                    if (TextUtil.isEmpty(phoneNumber)) {
                        phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    }
                    } finally {
                        phones.close();
                    }
                }

                contacter.name = name;
                contacter.phone = handlePhoneNumber(phoneNumber);
            }
            } finally {
                cursor.close();
            }
            return contacter;
        } catch (Exception e1) {
            try {
                Uri uri = intent.getData();
                // android 自己封装的处理请求的类
                CursorLoader loader = new CursorLoader(context);
                loader.setUri(uri);
                Cursor cursor = loader.loadInBackground();
                try {
                    cursor.moveToFirst();
                    return doGetContacter(context, cursor);
                } finally {
                    cursor.close();
                }
            } catch (Exception e) {
                // If the retry also fails, the first exception is the one printed and logged, and
                // null is returned.
                e1.printStackTrace();
                Log.d("ContacteFetcher", "ContacteFetcher inner error" + e1.getMessage());
                Log.d("ContacteFetcher", "ContacteFetcher error" + e1.getMessage());
                return null;
            }
        }
    }

    /**
     * Expects the cursor to be positioned on the contact's row. It reads the name, and only if
     * HAS_PHONE_NUMBER is above zero does it query that contact's numbers and keep one chosen by
     * overlap. Numbers of other types never replace a chosen number, so phone stays unset when the
     * contact has no home or mobile number.
     */
    private static EmergencyContacter doGetContacter(Context context, Cursor cursor) {
        EmergencyContacter contacter = new EmergencyContacter();
        // 获得联系人姓名
        String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
        // 查看该联系人是否有电话号码。如果没有这返回值为0
        int phoneCount = cursor.getInt(cursor.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER));
        if (phoneCount > 0) {
            // 获得联系人的电话号码列表
            String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            Cursor phonesCusor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=" + contactId, null, null);
            if (phonesCusor.moveToFirst()) {
                // Starts the priority at TYPE_WORK (3), so the first home or mobile number
                // replaces it. A work number is only taken while the current priority is higher
                // than 3.
                int max = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
                // The loop body runs at least once because moveToFirst succeeded. moveToNext
                // followed by isAfterLast ends the loop after the last row.
                do {
                    // 遍历所有的电话号码
                    int colum = phonesCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                    int type = phonesCusor.getInt(phonesCusor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE));
                    // Example with rows in the order home, mobile, work: home is taken because max
                    // 3 is not mobile, and max becomes 1. Mobile is taken next, and max becomes 2.
                    // Work is rejected, so the mobile number wins. If mobile comes before home,
                    // the home row is rejected because max is already mobile.
                    if (overlap(type, max)) {
                        contacter.phone = handlePhoneNumber(phonesCusor.getString(colum));
                        max = type;
                    }
                    phonesCusor.moveToNext();
                } while (!phonesCusor.isAfterLast());
            }
            if (!phonesCusor.isClosed()) {
                phonesCusor.close();
            }
        }
        contacter.name = contactName;
        return contacter;
    }

    /**
     * Returns "" for null. Otherwise it strips one leading +86 and removes every space and hyphen,
     * so "+86 123-4567" becomes "1234567". Any other prefix or character is left unchanged.
     */
    public static String handlePhoneNumber(String phoneNumber) {
        try{
            if (phoneNumber == null) {
                return "";
            }
            if (phoneNumber.startsWith(PHONE_NUMBER_PERFIX)) {
                phoneNumber = phoneNumber.substring(PHONE_NUMBER_PERFIX.length(), phoneNumber.length());
            }
            phoneNumber = phoneNumber.replace(" ", "");
            phoneNumber = phoneNumber.replace("-", "");
        }catch (Exception e){
            e.printStackTrace();
        }
        return phoneNumber;
    }

    /**
     * 判断当前号码类型是否应替换已选号码
     *
     * @param type 当前号码类型
     * @param max  已选号码类型
     * @return 是否替换
     */
    private static boolean overlap(int type, int max) {
        // Home replaces anything except a chosen mobile number, and mobile always replaces. Work
        // replaces only when its type is below max; otherwise it falls through to false. Every
        // other type is refused.
        switch (type) {
            case ContactsContract.CommonDataKinds.Phone.TYPE_HOME:
                if (max != ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE) {
                    return true;
                }
                return false;
            case ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE:
                break;
            case ContactsContract.CommonDataKinds.Phone.TYPE_WORK:
                if (type < max) {
                    return true;
                }
            default:
                return false;
        }
        return true;
    }


}
