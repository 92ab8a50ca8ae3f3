/*
 * Stand-in for the phone's own contacts provider (ContactsContract.AUTHORITY), which belongs to
 * Android and which Robolectric does not have. It answers the two queries EcarUtil.getContact makes:
 * the contacts (_id, display_name, has_phone_number) and the phone numbers of one contact_id, from
 * the names and numbers the run or a test gives it with add().
 */
package com.synedex.stubs;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;

public class ContactsStandIn extends ContentProvider {
	private final List<String> names = new ArrayList<String>();
	private final List<String[]> numbers = new ArrayList<String[]>();

	/** Registers a new, empty phone book for the app's content resolver. */
	public static ContactsStandIn install() {
		return Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
	}

	public void add(String name, String... phoneNumbers) {
		names.add(name);
		numbers.add(phoneNumbers);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		if (uri.equals(Contacts.CONTENT_URI)) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
			for (int i = 0; i < names.size(); i++) {
				cursor.addRow(new Object[] {String.valueOf(i + 1), names.get(i), numbers.get(i).length > 0 ? 1 : 0});
			}
			return cursor;
		}
		if (uri.equals(Phone.CONTENT_URI)) {
			MatrixCursor cursor = new MatrixCursor(new String[] {Phone.CONTACT_ID, Phone.NUMBER});
			String id = selectionArgs[0];
			for (String number : numbers.get(Integer.parseInt(id) - 1)) {
				cursor.addRow(new Object[] {id, number});
			}
			return cursor;
		}
		return null;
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
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
