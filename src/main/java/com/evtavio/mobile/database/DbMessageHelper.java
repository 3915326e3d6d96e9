/*
 * Wraps an open SQLiteDatabase for the tb_message table: inserting a placeholder row, fetching by
 * _id, deleting one or all rows, and listing rows ordered by _id. Writes synchronize on a static
 * lock shared by every instance, while the queries do not lock.
 */
package com.evtavio.mobile.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DbMessageHelper {
	private SQLiteDatabase db;
	private static Object tb_message_lockObject=new Object();
	public DbMessageHelper(SQLiteDatabase _db){
		db=_db;
	}
	/**
	 * 插入一条消息
	 */
	public long insert(){
		// The new row gets placeholder values; the result is the new row id from
		// SQLiteDatabase.insert, or -1 if the insert fails.
		long messageId=0;
		ContentValues initialValues = new ContentValues();
		initialValues.put("msgType", 0);
		initialValues.put("msgCreatedAt", "");
		initialValues.put("msgStatus", "0");
		initialValues.put("msgData", "");
		synchronized(tb_message_lockObject){
			messageId=db.insert("tb_message", "_id", initialValues);
		}
		return messageId;
	}
	public Cursor get(String id){
		return db.query("tb_message", null, "_id=?", new String[]{id}, null, null, null);
	}
	public boolean delete(String id){
		synchronized(tb_message_lockObject){
			return db.delete("tb_message", "_id=?", new String[]{id}) > 0;
		}
	}
	public boolean deleteAll(){
		synchronized(tb_message_lockObject){
			db.delete("tb_message", null, null);
		}
		return true;
	}
	public  Cursor list(){
		return db.query("tb_message", null, null, null, null, null, "_id");
	}
}
