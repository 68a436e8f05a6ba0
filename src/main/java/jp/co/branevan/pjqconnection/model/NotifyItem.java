/*
 * Serializable holder pairing a notification name with a selected flag; the name starts null and
 * the flag false until the setters change them.
 */
package jp.co.branevan.pjqconnection.model;

import java.io.Serializable;

public class NotifyItem implements Serializable{
	private String notifyName = null;
	private boolean select = false;

	public String getNotifyName() {
		return notifyName;
	}
	public void setNotifyName(String notifyName) {
		this.notifyName = notifyName;
	}
	public boolean isSelect() {
		return select;
	}
	public void setSelect(boolean select) {
		this.select = select;
	}
}
