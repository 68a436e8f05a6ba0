/*
 * Mutable holder for one settings row. With nothing set, type is 0 (a normal row), the switch is
 * off, the strings and icon are null and iconRes is 0. Setters store any value without checks.
 */
package jp.co.branevan.pjqconnection.model;

import android.graphics.drawable.Drawable;

/**
 * One row of the settings list. type: 0 a normal row, 1 a category, 2 a switch.
 */
public class CusPreferenceItem {
	private String key;
	private String title;
	private int type;
	private String summary;
	private Drawable icon;
	private int iconRes;
	private boolean isSwitchOn;

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getSummary() {
		return summary;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public Drawable getIcon() {
		return icon;
	}
	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
	public int getIconRes() {
		return iconRes;
	}
	/**
	 * getSwitch and setSwitch read and write isSwitchOn, the state of a type 2 row.
	 */
	public boolean getSwitch() {
		return isSwitchOn;
	}
	public void setSwitch(boolean isSwitchOn) {
		this.isSwitchOn = isSwitchOn;
	}
}
