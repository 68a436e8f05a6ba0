/*
 * Mutable holder for one contents-list row: content stays null and iconRes 0 until set.
 */
package jp.co.branevan.pjqconnection.model;

/**
 * One row of the contents list: its text and icon resource.
 */
public class PJItem {
	private String content;
	private int iconRes;

	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getIconRes() {
		return iconRes;
	}
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}
}
