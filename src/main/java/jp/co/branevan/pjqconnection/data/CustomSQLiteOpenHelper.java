/*
 * Base SQLite open helper that holds the schema of the app's database and keeps the writable
 * handle once it is opened. The constructor passes the name and a fixed version of 1 to
 * SQLiteOpenHelper. The framework calls onCreate when the file is first made, which creates the
 * device, bookmark, image and image-folder tables. openDB must be called before getDatabase
 * returns anything but null. Subclasses supply the file name and isDBUpdate.
 */
package jp.co.branevan.pjqconnection.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import jp.co.branevan.pjqconnection.application.PJApplication;

public abstract class CustomSQLiteOpenHelper extends SQLiteOpenHelper {
	/**
	 * Writable handle cached by openDB; it stays null until openDB runs, and DAOs built from
	 * getDatabase use this same handle.
	 */
	private SQLiteDatabase mDB = null;
	private String mDBNane = null;
	private final Context mContext;
	/**
	 * Raising this makes the framework call onUpgrade with the old and new numbers the next time
	 * the database is opened.
	 */
	private static final int DATABASE_VERSION = 1;

	public CustomSQLiteOpenHelper(Context context, String DBName) {
		super(context, DBName, null, DATABASE_VERSION);
		mContext = context;
		mDBNane = DBName;
		PJApplication.AppLog(30, "データベースコンストラクタ： PKName = " + mContext.getPackageName()+ " / DBName = " + mDBNane,
				false);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		PJApplication.AppLog(30, "データベース新規作成：" + db.getPath(), false);
		String sql = "";
		// Every device column is TEXT, including numeric values such as Type and Panel and the
		// true/false values of the _Select and notify columns. Readers therefore parse them back
		// from strings.
		sql = ""
				+ "CREATE TABLE IF NOT EXISTS DEVICE_TABLE("
				+ "IP TEXT,"
				+ "Name TEXT,"
				+ "Network_Password TEXT, "
				+ "PJControl_Password TEXT,"
				+ "TimeCycle TEXT,"
				+ "ErrorStatus TEXT,"
				+ "MAC TEXT,"
				+ "Type TEXT,"
				+ "Panel TEXT,"
				+ "ModelFlg TEXT,"
				// PortTable Name
				+ "Computer1_Name TEXT,"
				+ "Computer1_Select TEXT,"
				+ "Computer2_Name TEXT,"
				+ "Computer2_Select TEXT,"
				+ "Computer3_Name TEXT,"
				+ "Computer3_Select TEXT,"
				+ "DVI_D_Name TEXT,"
				+ "DVI_D_Select TEXT,"
				+ "Video_Name TEXT,"
				+ "Video_Select TEXT,"
				+ "Video1_Name TEXT,"
				+ "Video1_Select TEXT,"
				+ "Video2_Name TEXT,"
				+ "Video2_Select TEXT,"
				+ "S_Video_Name TEXT,"
				+ "S_Video_Select TEXT,"
				+ "Component_Name TEXT,"
				+ "Component_Select TEXT,"
				+ "HDMI_Name TEXT,"
				+ "HDMI_Select TEXT,"
				+ "HDMI1_Name TEXT,"
				+ "HDMI1_Select TEXT,"
				+ "HDMI2_Name TEXT,"
				+ "HDMI2_Select TEXT,"
				+ "HDMI3_Name TEXT,"
				+ "HDMI3_Select TEXT,"
				+ "HDMI4_Name TEXT,"
				+ "HDMI4_Select TEXT,"
				+ "LAN_Name TEXT,"
				+ "LAN_Select TEXT,"
				+ "USB_A_Name TEXT,"
				+ "USB_A_Select TEXT,"
				+ "USB_B_Name TEXT,"
				+ "USB_B_Select TEXT,"
				+ "HDBaseT_Name TEXT,"
				+ "HDBaseT_Select TEXT,"
				+ "SDI_Name TEXT,"
				+ "SDI_Select TEXT,"
				+ "Display_Port_Name TEXT,"
				+ "Display_Port_Select TEXT,"
				// Error Notify
				+ "Cover_Error TEXT,"
				+ "Fan_Error TEXT,"
				+ "Lamp_Error TEXT,"
				+ "Light_Source_Error TEXT,"
				+ "Temp_Error TEXT,"
				+ "Air_Flow_Error TEXT,"
				+ "Cold_Error TEXT,"
				+ "Filter_Error TEXT,"
				+ "Lens_Door_Error TEXT,"
				+ "Shutter_Error TEXT,"
				+ "Lens_Shift_Error TEXT,"
				// Warning Notify
				+ "Lamp1_Warning TEXT,"
				+ "Lamp2_Warning TEXT,"
				+ "Light_Source_Warning TEXT,"
				+ "Humidity_Error TEXT,"
				+ "Color_Wheel_Error TEXT,"
				+ "AC_Black_Out_Error TEXT,"

				+ "Other_Error TEXT," + "Other_Warning TEXT,"
				+ "Fan_Warning TEXT"
				+ ")";
		db.execSQL(sql);

		sql = ""
				+ "CREATE TABLE IF NOT EXISTS BOOKMARK_TABLE("
				+ "url TEXT,"
				+ "title TEXT"
				+ ")";
		db.execSQL(sql);
		sql = ""
				+ "CREATE TABLE IF NOT EXISTS IMG_TABLE("
				+ "img TEXT,"
				+ "folder TEXT,"
				+ "selected TEXT,"
				+ "number INTEGER"
				+ ")";
		db.execSQL(sql);

		sql = ""
				+ "CREATE TABLE IF NOT EXISTS IMG_FLODER_TABLE("
				+ "folder TEXT,"
				+ "selected TEXT"
				+ ")";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVer, int newVer) {
		PJApplication.AppLog(30, "onUpgrade： Start", false);
		// onCreate only runs CREATE TABLE IF NOT EXISTS, so an upgrade adds tables missing from
		// the old file but leaves existing tables and their columns as they were.
		if (oldVer < newVer) {
			PJApplication.AppLog(30, "onUpgrade： New Version!!", false);
			onCreate(db);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public void close() {
		super.close();
	}

	protected abstract boolean isDBUpdate();

	public SQLiteDatabase getDatabase() {
		return mDB;
	}

	public boolean openDB() {
		// On first use this creates the file and runs onCreate through the framework; the returned
		// handle is kept for getDatabase.
		mDB = super.getWritableDatabase();
		if (mDB != null) {
			return true;
		} else {
			return false;
		}
	}
}
