/*
 * Drives the contacts page of the main screen in Robolectric. A local ContentProvider is
 * registered under the contacts authority, so the page reads three seeded phone rows instead of
 * device data. The test logs in, registers and fills the provider, opens MainActivity, switches to
 * the contacts tab, and then checks the rows, the side-bar letters, the search hint and a number
 * search. The rows are seeded before MainActivity opens, so any query the page runs at start
 * already finds all three.
 */
package com.evrovan.maritime.thirdmvp.main.contactpage;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.quicksidebar.QuickSideBarView;
import com.evrovan.maritime.R;
import com.evrovan.maritime.thirdmvp.main.MainActivity;
import com.evrovan.maritime.thirdmvp.main.MainScreens;
import com.evrovan.wificallingmidlibrary.StandIns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {
    @Test
    public void contactsPageListsTheDeviceContactsWithTheirIndexAndSearches() throws Exception {
        MainScreens.login();
        // setupContentProvider creates Phones, runs its onCreate and binds it to
        // ContactsContract.AUTHORITY. Any content URI under that authority then reaches
        // Phones.query, whatever its path.
        Phones phones = Robolectric.setupContentProvider(Phones.class, ContactsContract.AUTHORITY);
        // Each contact gets one mobile number. The letter goes into phonebook_label, and the side
        // bar is expected to list exactly these letters: A, B, C.
        phones.add("1", "Anna Lee", "A", "13700000001");
        phones.add("2", "Ben Wu", "B", "13700000002");
        phones.add("3", "Carl Ho", "C", "13700000003");
        MainActivity main = MainScreens.open();
        main.findViewById(R.id.radio_contact).performClick();
        View page = MainScreens.page(main, ContactFragment.class);
        RecyclerView list = page.findViewById(R.id.contact_recyclerView);
        // The adapter arrives asynchronously, so the test waits for it first. settle then lets the
        // list lay out, because getChildAt(0) needs laid-out children.
        StandIns.await(() -> list.getAdapter() != null);
        MainScreens.settle();
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Anna Lee", ((TextView) list.getChildAt(0).findViewById(R.id.tv_contact)).getText().toString());
        assertEquals(Arrays.asList("A", "B", "C"), ((QuickSideBarView) page.findViewById(R.id.contact_quickSideBarView)).getLetters());
        EditText search = page.findViewById(R.id.contact_search_view);
        // The hint is formatted with the number of contacts, "3" here.
        assertEquals(main.getString(R.string.contactpage_search_hint, "3"), search.getHint().toString());

        // Search matches a digit substring of the number: "0002" occurs only in 13700000002, so
        // only Ben Wu's row remains.
        search.setText("0002");
        MainScreens.settle();
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("Ben Wu", ((TextView) list.getChildAt(0).findViewById(R.id.tv_contact)).getText().toString());
    }

    /** The device's contacts as Android's contacts provider serves their phone rows (one row a number). */
    public static class Phones extends ContentProvider {
        /**
         * Opened in memory by onCreate. add writes through it, so add must not be called before
         * setupContentProvider has run onCreate.
         */
        private SQLiteDatabase db;

        /**
         * Columns carry the contacts provider's phone-row names: data1 is the number and data2 the
         * phone type. sort_key repeats the full name, so sorting by it sorts by display name.
         */
        void add(String id, String name, String letter, String number) {
            ContentValues row = new ContentValues();
            row.put("contact_id", id);
            row.put("display_name", name);
            row.put("sort_key", name);
            row.put("phonebook_label", letter);
            row.put("has_phone_number", 1);
            row.put("data1", number);
            row.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
            db.insert("phones", null, row);
        }

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One flat table answers every query. Its column names must cover what the page
            // projects, selects and sorts by, or SQLite throws on the query.
            db.execSQL("CREATE TABLE phones (contact_id TEXT, display_name TEXT, sort_key TEXT, phonebook_label TEXT,"
                    + " has_phone_number INTEGER, data1 TEXT, data2 INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection, arguments and sort order go straight to SQLite. The URI is
            // ignored, so every lookup reads the same rows.
            return db.query("phones", projection, selection, args, null, null, order);
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes through the provider are refused: insert returns null, and delete and update
            // report 0 rows.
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
}
