/*
 * Mutable per-projector notification record holding identity, connection data, a polling cycle,
 * per-error-type enable flags, and the last error and code seen. The constructor and setNotify
 * write the same settings fields. Both copy notify_ctl only when is_notify is true. Only the
 * constructor resets last_error and last_random_code to 0; setNotify leaves them as they were.
 */
package jp.co.branevan.pjqconnection.model;

import java.util.TimerTask;

import jp.co.branevan.pjqconnection.setting.Constants;

public class PJNotify {

	public String 			mac;
	public String 			name;	  // 機種名
	public String			password; // パスワード
	public String			ip;		  // IP Address
	public int				time_cycle;  // 時間周期
	public boolean			is_notify;
	/**
	 * This array is allocated once with Constants.MAX_ERROR_TYPE slots; setNotifyCtl copies values
	 * into it rather than replacing the array.
	 */
	public boolean[]		notify_ctl = new boolean[Constants.MAX_ERROR_TYPE];
	public int				last_error; // 現在のエラー
	public long				last_random_code; // 前の code ID
	public TimerTask 		task;	  // Timer task
	
	/**
	 * コンストラクタ
	 */
	public PJNotify(String name, String mac, String ip, String password, int time_cycle, boolean is_notify, boolean[] notify_ctl) {
		this.name = name;
		this.mac = mac;
		this.password = password;
		this.ip = ip;
		this.time_cycle = time_cycle;
		this.is_notify = is_notify;
		if(is_notify == true) {
			this.setNotifyCtl(notify_ctl);
		}
		last_error = 0;
		last_random_code = 0;
	}
	
	public void setNotify(String name, String mac, String ip, String password, int time_cycle, boolean is_notify, boolean[] notify_ctl) {
		this.name = name;
		this.mac = mac;
		this.password = password;
		this.ip = ip;
		this.time_cycle = time_cycle;
		this.is_notify = is_notify;
		// When notification is off, the previous per-error flags are kept unchanged.
		if(is_notify == true) {
			this.setNotifyCtl(notify_ctl);
		}
	}
	
	/**
	 * Copies exactly MAX_ERROR_TYPE entries, so the source must be at least that long or the loop
	 * throws ArrayIndexOutOfBoundsException; a null source throws NullPointerException.
	 */
	public void setNotifyCtl(boolean[] notify_ctl) {
		for(int i=0; i<Constants.MAX_ERROR_TYPE; i++) {
			this.notify_ctl[i] = notify_ctl[i];
		}
	}
}
