// Stand-in for the phone's contacts provider: it answers ContactsContract.PhoneLookup queries
// (column display_name) from the numbers and names it is given. Register it for
// ContactsContract.AUTHORITY, as a phone has its contacts.
package phone;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.PhoneLookup;

import java.util.HashMap;
import java.util.Map;

public class ContactsProvider extends ContentProvider {

	private static final Map<String, String> NAMES = new HashMap<String, String>();

	public static void addContact(String number, String name) {
		NAMES.put(number, name);
	}

	public static void clear() {
		NAMES.clear();
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** A phone_lookup/NUMBER query gives one row for a known number, none otherwise. */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String[] columns = projection != null ? projection : new String[] { PhoneLookup.DISPLAY_NAME };
		MatrixCursor cursor = new MatrixCursor(columns);
		String name = NAMES.get(uri.getLastPathSegment());
		if (uri.getPathSegments().get(0).equals("phone_lookup") && name != null) {
			Object[] row = new Object[columns.length];
			for (int i = 0; i < columns.length; i++) {
				row[i] = PhoneLookup.DISPLAY_NAME.equals(columns[i]) ? name : null;
			}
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
		throw new UnsupportedOperationException("contacts are given with addContact");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("contacts are given with addContact");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("contacts are given with addContact");
	}
}
