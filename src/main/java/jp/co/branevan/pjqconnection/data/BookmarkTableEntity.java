/*
 * Maps one bookmark row, a title and a URL, between a database cursor and ContentValues.
 * convertCursor fills the fields from the current cursor row and returns the same object.
 * makeContentValues writes them back under the same two column names, which match the url and
 * title columns that CustomSQLiteOpenHelper declares for BOOKMARK_TABLE.
 */
package jp.co.branevan.pjqconnection.data;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.talvilor.lib.data.db.DataEntity;

import jp.co.branevan.pjqconnection.setting.Constants;

public class BookmarkTableEntity extends DataEntity {

	public static final String TABLE_NAME = Constants.BOOKMARK_TABLE_NAME;

	private static final String COLUMN_NAME_TITLE = "title";
	public static final String COLUMN_NAME_URL = "url";

	private String title;
	private String url;

	public String getBookmarkTableTitle() {
		return title;
	}

	public String getBookmarkTableUrl() {
		return url;
	}

	/**
	 * The setters are private, so the fields only get values through convertCursor. A newly built
	 * entity still has a null title and url, and makeContentValues would put those nulls.
	 */
	private void setBookmarkTableTitle(String title) {
		this.title = title;
	}

	private void setBookmarkTableUrl(String url) {
		this.url = url;
	}

	@Override
	public DataEntity convertCursor(Cursor cursor) {
		setBookmarkTableTitle(cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_TITLE)));
		setBookmarkTableUrl(cursor.getString(cursor
				.getColumnIndex(COLUMN_NAME_URL)));
		return this;
	}

	@Override
	public ContentValues makeContentValues() {
		ContentValues values = new ContentValues();
		values.put(COLUMN_NAME_TITLE, getBookmarkTableTitle());
		values.put(COLUMN_NAME_URL, getBookmarkTableUrl());
		return values;
	}

}
