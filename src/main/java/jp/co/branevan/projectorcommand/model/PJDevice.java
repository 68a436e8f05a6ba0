/*
 * Mutable holder for one discovered projector. Setters replace fields without checks, so null
 * strings and -1 in type or panel mean the value has not been set.
 */
package jp.co.branevan.projectorcommand.model;

/**
 * One projector found by discovery. type and panel stay -1 until they are known.
 */
public class PJDevice {

	private String ip = null;		// IPアドレス
	private String mac = null;		// MACアドレス
	private String name = null;		// 製品名
	private int type = -1;			// モデルタイプ
	private int panel = -1;			// パネル解像度

	public PJDevice() {}

	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	public String getMac() {
		return mac;
	}
	public void setMac(String mac) {
		this.mac = mac;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getPanel() {
		return panel;
	}
	public void setPanel(int panel) {
		this.panel = panel;
	}
}
