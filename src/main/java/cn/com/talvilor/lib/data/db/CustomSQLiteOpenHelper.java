package cn.com.talvilor.lib.data.db;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public abstract class CustomSQLiteOpenHelper extends SQLiteOpenHelper {
	
	// the version of the database to be opened.
	private static final int DATABASE_VERSION = 1;
	// name of the tag for logging
	private static final String TAG = "CustomSQLiteOpenHelper";

	// db name
	private String mDBName = null;
	// database instance
	private SQLiteDatabase mDB = null;
	
	// the context of the application
    private final Context mContext;
	
	// SQL script file name for creating db
	private String mSQLScriptCreateTableFileName = null;
	// SQL script file name for database initialization
	private String mSQLScriptInitTableFileName = null;
	
	// SQL script charset
	private String mSQLScriptCharsetName = "utf-8";
	
	/**
	 * Constructor
	 * @param context : context of the application 
	 * @param name : db name, if null, create a anonymous and temporary database ?
	 */
	public CustomSQLiteOpenHelper(Context context, String name) {
		// The version is always 1, so the stored version never lags and onUpgrade is never called.
		super(context, name, null, DATABASE_VERSION);
		// The application context avoids holding an Activity for the helper's lifetime.
		mContext = context.getApplicationContext();
		mDBName = name;
	}
	
	/**
	 * set the SQL script file name for creating table in assets.
	 * @param fileName
	 */
	public void setSQLScriptCreateTableFileName(String fileName) {
		mSQLScriptCreateTableFileName = fileName;
	}
	
	/**
	 * set the SQL script file name for initializing table in assets.
	 * @param fileName
	 */
	public void setSQLScriptInitTableFileName(String fileName) {
		mSQLScriptInitTableFileName = fileName;
	}

	
	/**
	 * set the SQL script charset name, default it's utf-8
	 * @param charSetName
	 */
	public void setSQLScriptCharsetName(String charSetName) {
	    mSQLScriptCharsetName = charSetName;
	}
	
	/**
	 * open and prepare the db, create db if not exist
	 * @return true of false
	 */
	public boolean openDB() {
	    boolean ret = false;
	    // only a file that this open creates is deleted when it fails; an existing one keeps its data
	    boolean isNewDB = null != mContext && null != mDBName && !mContext.getDatabasePath(mDBName).exists();
	    
	    // getWritableDatabase runs onCreate on first creation, then onOpen.
	    try {
	        // if db is opened, close it first
	        close();
	        
	        // prepare the db
	        mDB = getWritableDatabase();

	        // the db is opened
	        ret = true;
	    } catch (SQLiteException e) {
	        if (e.getMessage() != null) {
	            Log.e(TAG, e.getMessage());
	        }
	        // delete db when creating it failed
	        if (isNewDB) {
	            // The half-made file is deleted, so the next open runs the create script again.
	            mContext.deleteDatabase(mDBName);
	        }
	        mDB = null;
	    }
	    
	    return ret;
	}
	
	public void close() {
	    if (isOpened() == true) {
	        mDB.close();   
	    }
	    
	    // mDB is nulled even if already closed, so isOpened turns false.
	    mDB = null;
	}
	
	/**
	 * return the db instance of the helper
	 * @return
	 */
	public SQLiteDatabase getDatabase() {
	    // Opens lazily; returns null if opening failed.
	    if (false == isOpened()) {
	        openDB();
	    }
	    
	    return mDB;    
	}
	
	

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	    if (null == db) {
	        Log.e(TAG, "SQLiteDatabase object is Null");
	        throw new SQLiteException("db object is Null.");
	    }
	    
	    // The create script name must be set before the first open.
	    execSQLFile(mSQLScriptCreateTableFileName, db);
	}
	
	
	
	@Override
    public void onOpen(SQLiteDatabase db) {
	    // if db is new or version is update, initialize the database with script
	    if (isDBUpdate()) {
	        // Runs on every open while isDBUpdate returns true, so the subclass must report false
	        // once initialized.
	        execSQLFile(mSQLScriptInitTableFileName, db);
	    }
	    
	    super.onOpen(db);
    }



    /* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	private boolean isEmptyStr(String str) {
	    if (null == str || "".equals(str)) {
	        return true;    
	    } else {
	        return false;    
	    }
	}
	
	private boolean isOpened() {
	    return (mDB != null && mDB.isOpen());
	}

	/**
	 * execute SQL scripts from file under assets, which can init/create table. 
	 * @param sqlFileName ; name of file which contains SQL script in assets.
	 * @param db : SQLiteDatabase object to execute script
	 */
	private void execSQLFile(String sqlFileName, SQLiteDatabase db) throws SQLiteException {
	    String sqlScriptFileName = null;
		InputStream is = null;
		BufferedReader br = null;
		String line = null;

		if (null == db) {
			Log.e(TAG, "SQLiteDatabase object is Null");
			throw new SQLiteException("db object is Null.");
		}
		
		try {
			// The whole script is one transaction, so any failing statement rolls back all of
			// them.
			db.beginTransaction();
			
			// ".sql" is appended, e.g. "users" reads assets/users.sql.
			sqlScriptFileName = sqlFileName + ".sql";
			is = mContext.getAssets().open(sqlScriptFileName);
			
			br = new BufferedReader(new InputStreamReader(is, mSQLScriptCharsetName));
			StringBuffer cmd = new StringBuffer();

			while ((line = br.readLine()) != null) {
				// Lines are joined with no separator, so a statement spanning lines needs a space
				// at a line edge. A statement ends only where a line ends with ';'.
				cmd.append(line);
                if (line.endsWith(";")) {
                    if (isEmptyStr(cmd.toString()) == false) {
                        db.execSQL(cmd.toString());    
                    }
                    cmd = new StringBuffer();    
				}
			}
			
			// Trailing text without a final ';' is still executed.
			if (cmd.length() > 0 && isEmptyStr(cmd.toString()) == false) {
			    db.execSQL(cmd.toString());
			}
			
			br.close();
			is.close();

            db.setTransactionSuccessful();
		} catch (SQLException e) {
			// The original SQLException message is not carried into the thrown SQLiteException.
			throw new SQLiteException("SQL string is invalid.");
		} catch (IOException e) {
			throw new SQLiteException("SQL script file I/O error.");
		} finally {
			// Commits only if setTransactionSuccessful was reached; otherwise the transaction
			// rolls back.
			db.endTransaction();
			// The asset stream is closed here too when a statement or the read failed.
			try {
				if (null != is) is.close();
			} catch (IOException e) {
			}
		}
	}
	
    /**
     * check whether the db need initialized
     * subclass should overwrite this method
     * @return ture : need initialized; false : no need the initialization;
     */
    protected abstract boolean isDBUpdate();
}
