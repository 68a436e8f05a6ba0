/*
 * An abstract base for projector event callbacks; each instance carries its own random UUID, and
 * equals compares those UUIDs rather than any field.
 */
package jp.co.branevan.projector.sdkmanager;

import java.util.UUID;

public abstract class ProjectorListener {
	
	private final UUID uuid = UUID.randomUUID();

	/**
	 * The constants keep declaration order, so inserting one shifts the ordinal of every later
	 * constant.
	 */
	public enum ProjectorNoticeCode {
		CONNECTION_SUCCEED, // 接続済み
		CONNECTION_CLOSED, // 接続切断
		CONNECTION_EXCEED_MAX_LIMITS, // 最大接続数超過
		CONNECTION_TIMEOUT, // 接続タイムアウト
		SET_NWPASSWORD_FAIL, 
		SET_NWPASSWORD_OK,
		SET_NWPASSWORD_INVALID,
		
		MODERATOR_MODE_RUNNING, // モデレータモード開始
		MODERATOR_MODE_EXIT, // モデレータモード終了
		PROJECTION_AUTHORITY, // 投影権限あり
		PROJECTION_AUTHORITY_EXIT, // 投影権限なし
		ASPECT_CHANGE, // アスペクト比変更
		CHANGE_REGION_ID; // 表示位置パラメータ変更
	}

	public abstract void projectorConnectionEstablished(String ip);
	public abstract void projectorConnectionFailed(String ip);
	public abstract void projectorNotice(String ip, ProjectorNoticeCode noticeCode);
	public abstract void updatePortionMode(int mode);
	public abstract void updatePresenterMode(boolean isNormal);
	public abstract void startCaptureResult(int result);

	public boolean equals(Object o) {
		// The cast assumes o is a ProjectorListener: any other type throws ClassCastException and
		// null throws NullPointerException. Two distinct instances are unequal unless their random
		// UUIDs collide.
		ProjectorListener pl = (ProjectorListener) o;
		if (uuid.toString().equals(pl.uuid.toString())) {
			return true;
		} else {
			return false;
		}
	}
}
