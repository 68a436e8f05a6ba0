/*
 * Wraps one SQLiteDatabase handle so that callers can read rows as DataEntity objects and write
 * them back through their content values. Reads either fill a QueryArguments with the parts of a
 * structured query or pass raw SQL. Each returned row becomes a fresh instance of the given class,
 * filled from the cursor. Writes and transaction calls go straight to the shared handle; each
 * method checks its required inputs first and returns a failure value instead of throwing.
 */
package cn.com.talvilor.lib.data.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class DatabaseDao {
	private String TAG = "DatabaseDao";
	/**
	 * Set once by the constructor; when null, every method returns its failure value without
	 * touching the database.
	 */
	private SQLiteDatabase mDatabase = null;

	/**
	 * Non-static inner class, so an instance needs an enclosing DAO, as in dao.new
	 * QueryArguments(). Any field left null is passed to SQLiteDatabase.query as null, which
	 * leaves that clause out.
	 */
	public class QueryArguments {
		private String mTableName = null;
		private String[] mColumns = null;
		private String mSelection = null;
		private String[] mSelectionArgs = null;
		private String mGroupBy = null;
		private String mHaving = null;
		private	String mOrderBy = null;
		
		public String getTableName() {
			return mTableName;
		}
		public void setTableName(String mTableName) {
			this.mTableName = mTableName;
		}
		public String[] getColumns() {
			return mColumns;
		}
		public void setColumns(String[] mColumns) {
			this.mColumns = mColumns;
		}
		public String getSelection() {
			return mSelection;
		}
		public void setSelection(String mSelection) {
			this.mSelection = mSelection;
		}
		public String[] getSelectionArgs() {
			return mSelectionArgs;
		}
		public void setSelectionArgs(String[] mSelectionArgs) {
			this.mSelectionArgs = mSelectionArgs;
		}
		public String getGroupBy() {
			return mGroupBy;
		}
		public void setGroupBy(String mGroupBy) {
			this.mGroupBy = mGroupBy;
		}
		public String getHaving() {
			return mHaving;
		}
		public void setHaving(String mHaving) {
			this.mHaving = mHaving;
		}
		public String getOrderBy() {
			return mOrderBy;
		}
		public void setOrderBy(String mOrderBy) {
			this.mOrderBy = mOrderBy;
		}
	}
	
	public DatabaseDao(SQLiteDatabase _Database) {
		mDatabase = _Database;
	}
	
	/**
	 * Returns false without starting anything when there is no database. The usual order is this
	 * call, then setTransactionSuccessful once the work succeeds, then endTransaction, which
	 * commits only if success was marked.
	 */
	public boolean beginTransaction() {
		if (mDatabase != null) {
			mDatabase.beginTransaction();
			return true;
		}
		return false;
	}
	
	public boolean setTransactionSuccessful() {
		if (mDatabase != null) {
			mDatabase.setTransactionSuccessful();
			return true;
		}
		return false;
	}
	
	public boolean endTransaction() {
		if (mDatabase != null) {
			mDatabase.endTransaction();
			return true;
		}
		return false;
	}

	/**
	 * Returns null on bad arguments or on any failure, and an empty list when no rows match, so
	 * callers can tell the two apart. className needs a public no-argument constructor and must be
	 * a DataEntity type; otherwise newInstance or the cast throws and the result is null.
	 */
	public List<DataEntity> query(QueryArguments arguments, Class<?> className) {
		Cursor cursor = null;
		if ((mDatabase == null) || (arguments == null) || (className == null)) {
			Log.e(TAG, "arguments is Null.");
			return null;
		}

		String tableName = arguments.getTableName();
		if ((tableName == null) || (tableName.length() == 0)) {
			Log.e(TAG, "table name is invalid.");
			return null;
		}

		// Any failure while reading discards the partial result.
		List<DataEntity> resultList = new ArrayList<DataEntity>();
		try {
			cursor = mDatabase.query(tableName, arguments.getColumns(),
					arguments.getSelection(), arguments.getSelectionArgs(),
					arguments.getGroupBy(), arguments.getHaving(),
					arguments.getOrderBy());
			while (cursor.moveToNext()) {
				resultList.add(((DataEntity) className.newInstance())
						.convertCursor(cursor));
			}
		} catch (InstantiationException e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			resultList = null;
		} catch (IllegalAccessException e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			resultList = null;
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			resultList = null;
		} finally {
			// Runs on success and on failure alike, so the cursor is closed even when a row fails
			// to convert.
			if (cursor != null) {
				cursor.close();
			}
		}
		return resultList;
	}

	/**
	 * Same contract as query, but the SQL runs as given; selectionArgs fill its ? placeholders in
	 * order and may be null.
	 */
	public List<DataEntity> queryWithSQL(String sqlText, String[] selectionArgs,
			Class<?> className) {
		Cursor cursor = null;
		if ((mDatabase == null) || (sqlText == null) || (className == null)) {
			Log.e(TAG, "arguments is Null.");
			return null;
		}

		List<DataEntity> resultList = new ArrayList<DataEntity>();
		try {
			cursor = mDatabase.rawQuery(sqlText, selectionArgs);
			while (cursor.moveToNext()) {
				resultList.add(((DataEntity) className.newInstance())
						.convertCursor(cursor));
			}
		} catch (InstantiationException e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			resultList = null;
		} catch (IllegalAccessException e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			resultList = null;
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
			resultList = null;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}

		return resultList;
	}

	/**
	 * Returns the new row id, or -1 when arguments are missing or the insert throws.
	 * nullColumnHack names a column set to NULL when the content values are empty.
	 */
	public long add(String tableName, String nullColumnHack, DataEntity data) {
		if ((mDatabase == null) || (tableName == null) || (data == null)) {
			Log.e(TAG, "Arguments is Null.");
			return -1;
		}

		long result = -1;
		try {
			result = mDatabase.insert(tableName, nullColumnHack,
					data.makeContentValues());
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
		}

		return result;
	}

	/**
	 * Returns the number of rows changed; 0 covers missing arguments, a thrown error and a clause
	 * matching nothing alike.
	 */
	public int update(String tableName, DataEntity data, String whereClause,
			String[] whereArgs) {
		if ((mDatabase == null) || (tableName == null) || (data == null)) {
			Log.e(TAG, "Arguments is Null.");
			return 0;
		}

		int result = 0;
		try {
			result = mDatabase.update(tableName, data.makeContentValues(),
					whereClause, whereArgs);
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
		}

		return result;
	}

	/**
	 * A null whereClause removes every row, just as deleteAll does.
	 */
	public int delete(String tableName, String whereClause, String[] whereArgs) {
		if ((mDatabase == null) || (tableName == null)) {
			Log.e(TAG, "Arguments is Null.");
			return 0;
		}

		int result = 0;
		try {
			result = mDatabase.delete(tableName, whereClause, whereArgs);
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
		}

		return result;
	}

	public int deleteAll(String tableName) {
		if ((mDatabase == null) || (tableName == null)) {
			Log.e(TAG, "Arguments is Null.");
			return 0;
		}

		int result = 0;
		try {
			result = mDatabase.delete(tableName, null, null);
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(TAG, e.getMessage());
			}
		}

		return result;
	}
}
