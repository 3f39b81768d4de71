/*
 * Contact and SMS helpers for the picker. loadContacts reads phone rows and groups them under
 * index keys, with a header row per group. getContactNames sorts those keys, and
 * getContactsByNames flattens the groups in that order, which the list and side bar share. sendSms
 * hands the text and numbers to the SMS composer.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.text.TextUtils;
import android.util.TypedValue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SmsContactUtils {

    /**
     * Every name must be a key of the map, since addAll on a missing group throws
     * NullPointerException; a null or empty map gives an empty list.
     */
    public static List<ContactItem> getContactsByNames(List<String> names, Map<String, List<ContactItem>> contactMap) {
        List<ContactItem> result = new ArrayList<>();
        if (contactMap == null || contactMap.isEmpty()) {
            return result;
        }

        for (String name : names) {
            result.addAll(contactMap.get(name));
        }
        return result;
    }

    /**
     * Sorted with ContactComparator, so the '#' and bullet groups come last.
     */
    public static List<String> getContactNames(Map<String, List<ContactItem>> contactMap) {
        List<String> names = new ArrayList<>();
        if (contactMap == null || contactMap.isEmpty()) {
            return names;
        }

        for (String name : contactMap.keySet()) {
            names.add(name);
        }
        Collections.sort(names, new ContactComparator());
        return names;
    }

    /**
     * Uses the system display metrics; for example, 16 dp at density 2.0 gives 32 px.
     */
    public static float dpToPx(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Resources.getSystem().getDisplayMetrics());
    }

    public static Map<String, List<ContactItem>> loadContacts(Context ctx) {
        String lastName = null;
        List<ContactItem> contacts = new ArrayList<>();
        Map<String, List<ContactItem>> contactMap = new HashMap<>();
        ContactItem tmp = null;
        Cursor cursor = null;
        try {
            // Each row is one phone number, ordered by the primary sort key, so a contact with
            // several numbers gives several rows.
            cursor = ctx.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    new String[]{ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER,
                            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME},
                    null, null, ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY);
            if (cursor != null && cursor.getCount() > 0) {
                // Query contacts
                while (cursor.moveToNext()) {
                    tmp = new ContactItem();
                    tmp.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    tmp.contactId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                    String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        // Remove spaces, non-breaking spaces and dashes
                        if (phoneNumber != null)
                            phoneNumber = phoneNumber.replace(' ', '\u00a0').replace("\u00a0", "").replace(" ", "").replace("-", "");
                        tmp.phone = phoneNumber;
                        // lastName holds the last kept number, not a name. A number that cleans to
                        // empty, or equals the previous kept one, is skipped: "555-1234" followed
                        // by "555 1234" keeps only the first. Only back-to-back repeats are
                        // caught.
                        if (TextUtils.isEmpty(phoneNumber) || TextUtils.equals(lastName, phoneNumber)) {
                            continue;
                        }
                    } else {
                        // A row with no number is kept with a null phone and leaves the last kept
                        // number as it was.
                        phoneNumber = lastName;
                    }
                    lastName = phoneNumber;
                    contacts.add(tmp);
                }
            }
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Throwable e) {
                }
            }
        } catch (Exception e) {
        }

        // Grouping runs even after a failed query, on whatever rows were gathered. Each group list
        // starts with a header item of type 1 whose name and key are the group key, so the header
        // is the first row of its section.
        for (ContactItem contactItem : contacts) {
            // The key is whatever PinyinHelper returns for the name, turned into a String.
            String key = String.valueOf(PinyinHelper.getPinyin(ctx, contactItem.name));
            contactItem.key = key;
            List<ContactItem> tmpList = contactMap.get(key);
            if (tmpList == null) {
                tmpList = new ArrayList<>();
                // Add group item
                ContactItem groupItem = new ContactItem();
                groupItem.name = key;
                groupItem.key = key;
                groupItem.type = 1;
                tmpList.add(groupItem);
                contactMap.put(key, tmpList);
            }
            tmpList.add(contactItem);
        }
        return contactMap;
    }

    /**
     * Callers pass phone numbers in names; null or empty opens the composer without a recipient.
     * Example: ["123", "456"] gives smsto:123;456, or smsto:123,456 when the manufacturer string
     * matches.
     */
    public static void sendSms(Context ctx, String content, List<String> names) {
        String smsSeparator = ";";
        if ("Samsung".equalsIgnoreCase(Build.MANUFACTURER)) {
            smsSeparator = ",";
        }
        Uri smsToUri = Uri.parse("smsto:" + ((names == null || names.isEmpty()) ? "" : TextUtils.join(smsSeparator, names)));
        Intent intent = new Intent();
        intent.setData(smsToUri);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The text is set both as EXTRA_TEXT and as the sms_body extra.
        intent.putExtra("sms_body", content);
        intent.setAction(Intent.ACTION_SENDTO);

        if (Build.VERSION.SDK_INT >= 19) {
            // Route to the default SMS app when there is one
            String packageName = android.provider.Telephony.Sms.getDefaultSmsPackage(ctx);
            if (packageName != null) intent.setPackage(packageName);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // A missing handler or any other start failure is caught, so nothing is shown.
            ctx.startActivity(intent);
        } catch (Exception e) {
        }
    }
}
