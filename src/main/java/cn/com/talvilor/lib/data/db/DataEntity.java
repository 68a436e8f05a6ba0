package cn.com.talvilor.lib.data.db;

import android.content.ContentValues;
import android.database.Cursor;

/**
 * Maps one table row both ways: to ContentValues for insert, and from a cursor row.
 */
public abstract class DataEntity {

	/**
	 * construct the ContentValues object from a entity and it can be used to insert one row into database. 
	 * @return ContentValues
	 */
	public abstract ContentValues makeContentValues();
	
	
	/**
	 * fetch data from Cursor and create a entity object 
	 * @param cursor
	 * @return DataEntity
	 */
	public abstract DataEntity convertCursor(Cursor cursor);
}
