/*
 * Tests the SMS contact picker against a fake contacts provider whose rows each test sets before
 * starting the activity. It checks the index letters, including Thai names and a "#" bucket for
 * digit-led names, the header rows placed among the contacts, how phone numbers are cleaned, and
 * the SENDTO intent built from the chosen contacts. It also covers the case where nothing is
 * chosen and the case of an empty phonebook.
 */
package org.ellalor.share.sms.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;

import org.ellalor.share.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import unnamed.ContactItem;

/** The SMS picker lists the phone's contacts under their index letters and texts the chosen ones. */
@RunWith(RobolectricTestRunner.class)
public class SmsSelectContactActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The contacts provider's phone table as the picker queries it: contact_id, number, name. */
    public static class Contacts extends ContentProvider {
        /**
         * Shared by every query of the provider and replaced by start() before each activity
         * starts.
         */
        static Object[][] rows = {};

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor takes the columns the picker asks for, ignores selection and sort, and
            // adds each row as is. Each row must therefore follow the picker's projection order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private SmsSelectContactActivity start(Object[]... rows) {
        Contacts.rows = rows;
        // Rows are set before the provider is registered under the contacts authority, so the
        // activity's first query already sees them.
        Robolectric.setupContentProvider(Contacts.class, "com.android.contacts");
        Intent intent = new Intent(app, SmsSelectContactActivity.class)
                .putExtra(Intent.EXTRA_TEXT, "Try this browser");
        SmsSelectContactActivity activity =
                Robolectric.buildActivity(SmsSelectContactActivity.class, intent).setup().visible().get();
        RecyclerView list = SmsSelectContactActivity.getRecyclerView(activity);
        // Laying out the list creates the view holders that the tests look up by adapter position.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return activity;
    }

    @Test
    public void contactsUnderIndexLettersAndSendToChosen() {
        // One Thai name, one lowercase Latin name and one name that starts with a digit, so three
        // index keys.
        SmsSelectContactActivity activity = start(
                new Object[] {1L, "081 234-5678", "สมชาย"},
                new Object[] {2L, "555-0100", "alice"},
                new Object[] {3L, "555 0199", "7Eleven Desk"});
        List keys = SmsSelectContactActivity.getIndexKeys(activity);
        assertEquals(3, keys.size());
        assertEquals("#", keys.get(2)); // the digit-led name, placed last
        assertTrue(keys.contains("A") && keys.contains("ส"));
        // The side bar shows exactly the index keys, in the same order.
        assertArrayEquals(keys.toArray(), SmsSelectContactActivity.getSideBar(activity).getIndexItems());
        List contacts = SmsSelectContactActivity.getContacts(activity);
        assertEquals(6, contacts.size()); // three headers, three contacts
        ContactItem thai = (ContactItem) contacts.get(contacts.indexOf(find(contacts, "สมชาย")));
        // Spaces and the dash are stripped from "081 234-5678".
        assertEquals("0812345678", thai.phone);

        RecyclerView list = SmsSelectContactActivity.getRecyclerView(activity);
        // Picks alice first, then the Thai contact. The recipients below follow that order, joined
        // with ";".
        list.findViewHolderForAdapterPosition(contacts.indexOf(find(contacts, "alice"))).itemView.performClick();
        list.findViewHolderForAdapterPosition(contacts.indexOf(thai)).itemView.performClick();
        activity.findViewById(R.id.sms_send).performClick();

        Intent sms = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("smsto:5550100;0812345678", sms.getDataString());
        assertEquals("Try this browser", sms.getStringExtra("sms_body"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void nothingChosenSendsNothingAndNoContactsOpensSmsWithoutRecipients() {
        SmsSelectContactActivity activity = start(
                new Object[] {4L, "555-0111", "Bob"},
                new Object[] {5L, "555-0122", "Carol"});
        activity.findViewById(R.id.sms_send).performClick();
        // With nothing chosen, no activity starts, a toast explains why, and the picker stays
        // open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.sms_no_select_contact), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // With no contacts the picker opens SMS at once with an empty recipient. The text goes in
        // EXTRA_TEXT here, not in sms_body as above.
        SmsSelectContactActivity empty = start();
        Intent sms = shadowOf(empty).getNextStartedActivity();
        assertEquals("smsto:", sms.getDataString());
        assertEquals("Try this browser", sms.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(empty.isFinishing());
    }

    @Test
    @Config(qualifiers = "th")
    public void thaiIndexSkipsTheLeadingVowel() {
        // Sets the JVM default locale in addition to the resource qualifier. It is restored to US
        // in the finally block, so later tests are not affected.
        java.util.Locale.setDefault(new java.util.Locale("th"));
        try {
            SmsSelectContactActivity activity = start(new Object[] {6L, "555-0133", "เก่ง"},
                    new Object[] {7L, "555-0144", "9Lives"});
            // "เก่ง" is filed under its consonant ก rather than under the leading vowel, and the
            // digit-led name still goes to "#".
            assertEquals(java.util.Arrays.asList("ก", "#"), SmsSelectContactActivity.getIndexKeys(activity));
        } finally {
            java.util.Locale.setDefault(java.util.Locale.US);
        }
    }

    /**
     * Returns null when no item has that name, which makes indexOf return -1.
     */
    private static Object find(List contacts, String name) {
        for (Object item : contacts) {
            if (name.equals(((ContactItem) item).name)) {
                return item;
            }
        }
        return null;
    }
}
