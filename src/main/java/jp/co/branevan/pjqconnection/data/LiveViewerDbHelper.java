/*
 * Lazily created single helper for the database file named by DB_NAME.
 */
package jp.co.branevan.pjqconnection.data;

import android.content.Context;

public class LiveViewerDbHelper extends CustomSQLiteOpenHelper {
	private static final String DB_NAME = "LiveViewerforA.db3";
	private static LiveViewerDbHelper mInstance;

	public LiveViewerDbHelper(Context context) {
		super(context, DB_NAME);
	}

	public static LiveViewerDbHelper getInstance() {
		return mInstance;
	}

	/**
	 * Only the first caller's context is kept, and later contexts are ignored. getInstance returns
	 * null until this has run once.
	 */
	public static LiveViewerDbHelper getDatabaseMgr(Context context) {
		if (mInstance == null) {
			mInstance = new LiveViewerDbHelper(context);
		}
		return mInstance;
	}

	@Override
	protected boolean isDBUpdate() {
		return false;
	}
}
