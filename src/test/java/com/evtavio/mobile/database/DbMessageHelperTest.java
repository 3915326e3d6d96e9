/*
 * Checks DbMessageHelper against a real SQLite database opened through DatabaseHelper. New rows
 * must read back with msgStatus 0, delete must report whether a row went, and deleteAll must empty
 * the table.
 */
package com.evtavio.mobile.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbMessageHelperTest {

	/**
	 * Closes the cursor after counting, so each check releases it.
	 */
	private static int count(Cursor cursor) {
		int n = cursor.getCount();
		cursor.close();
		return n;
	}

	@Test
	public void messagesAreWrittenReadAndCleared() {
		DbMessageHelper messages = new DbMessageHelper(
				new DatabaseHelper(RuntimeEnvironment.getApplication()).getWritableDatabase());
		String id = String.valueOf(messages.insert());
		String other = String.valueOf(messages.insert());
		Cursor row = messages.get(id);
		assertTrue(row.moveToFirst());
		assertEquals("0", row.getString(row.getColumnIndexOrThrow("msgStatus")));
		row.close();
		assertEquals(2, count(messages.list()));

		assertTrue(messages.delete(id));
		// A second delete of the same id must return false, because nothing is left to remove.
		assertFalse(messages.delete(id));
		assertEquals(0, count(messages.get(id)));
		assertEquals(1, count(messages.get(other)));

		messages.insert();
		// A row is inserted first, so deleteAll has something to remove and its true result means
		// rows went.
		assertTrue(messages.deleteAll());
		assertEquals(0, count(messages.list()));
	}
}
