/*
 * Holds the two shared setting values, image quality and aspect, and maps them to and from a
 * database row as integers under the Image_quality and Aspect columns. Until convertCursor runs,
 * image quality is 1 and aspect is 0. makeContentValues writes whatever the fields hold at that
 * moment.
 */
package jp.co.branevan.pjqconnection.data;

import android.content.ContentValues;
import android.database.Cursor;

import cn.com.talvilor.lib.data.db.DataEntity;

import jp.co.branevan.pjqconnection.setting.Constants;

public class PJSettingTableEntity extends DataEntity {

	// #Pjqpro共通設定テーブル名
	public static String TABLE_NAME = Constants.PJSETTING_TABLE_NAME;
	// #Pjqpro共通設定画像品質カラム
	public static final String IMAGE_QUALITY_STRING = "Image_quality";
	// #Pjqpro共通設定画像品質値
	private int pos_ImageQuality = 1;
	public static final int IMAGE_QUALITY = 0;

	// #プロジェクタ共通設定アスペクト比カラム
	public static final String ASPECT_STRING = "Aspect";
	// #プロジェクタ共通設定アスペクト比値
	private int pos_Aspect = 0;
	public static final int ASPECT = 1;

	/**
	 * Pjqpro画像品質値取得処理
	 * 
	 * @return Pjqpro画像品質値
	 */
	public int getImageQuality() {
		return pos_ImageQuality;
	}

	/**
	 * Pjqpro画像品質値設定処理
	 * 
	 * @param iq Pjqpro画像品質値
	 */
	public void set_ImageQuality(int iq) {
		pos_ImageQuality = iq;
	}

	/**
	 * プロジェクタ共通設定アスペクト比値取得処理
	 * 
	 * @return プロジェクタ共通設定アスペクト比値
	 */
	public int getAspect() {
		return pos_Aspect;
	}

	/**
	 * プロジェクタ共通設定アスペクト比値設定処理
	 * 
	 * @param aspect プロジェクタ共通設定アスペクト比値
	 */
	public void set_Aspect(int aspect) {
		pos_Aspect = aspect;
	}

	@Override
	public DataEntity convertCursor(Cursor cursor) {

		// Overwrites both defaults from the current cursor row. It returns this same object, so
		// the caller gets back the entity it called on, not a new one.
		set_ImageQuality(cursor.getInt(cursor
				.getColumnIndex(IMAGE_QUALITY_STRING)));
		set_Aspect(cursor.getInt(cursor.getColumnIndex(ASPECT_STRING)));
		return this;
	}

	@Override
	public ContentValues makeContentValues() {
		ContentValues values = new ContentValues();
		// Both values go in as ints, so the stored columns hold integers rather than the text used
		// by the device table.
		values.put(IMAGE_QUALITY_STRING, getImageQuality());
		values.put(ASPECT_STRING, getAspect());
		return values;
	}

}
