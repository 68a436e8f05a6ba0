/*
 * A mutable, serializable record of one slot: its region, the session brought to the foreground,
 * and the client's IP and name, each string stored with a separate length value.
 */
package jp.co.branevan.projector.sdk;

import java.io.Serializable;

public class SlotStatusInfo implements Serializable, Constants{
	private static final long serialVersionUID = -2182974012338351411L;
	private int slotID;
	private int regionID;
	private int sesToForeground;
	private String strIP;
	private int lenIP;
	private String strName;
	private int lenName;
	
	/**
	 * Parameter names differ from the fields: nPId fills slotID and nInternalID fills
	 * sesToForeground. Lengths are stored as given, not computed from the strings, and setStrIP
	 * and setStrName leave lenIP and lenName unchanged, so a caller that replaces a string must
	 * set its length too.
	 */
	protected SlotStatusInfo(int nPId, int nRegionId, int nInternalID, String strIP, int nIPLen, String strName, int nNameLen) {
		this.slotID = nPId;
		this.regionID = nRegionId;
		this.sesToForeground = nInternalID;
		this.strIP = strIP;
		this.lenIP = nIPLen;
		this.strName = strName;
		this.lenName = nNameLen;
	}

	public int getSlotID() {
		return slotID;
	}

	public void setSlotID(int slotID) {
		this.slotID = slotID;
	}

	public int getRegionID() {
		return regionID;
	}

	public void setRegionID(int regionID) {
		this.regionID = regionID;
	}

	public int getSesToForeground() {
		return sesToForeground;
	}

	public void setSesToForeground(int sesToForeground) {
		this.sesToForeground = sesToForeground;
	}

	public String getStrIP() {
		return strIP;
	}

	public void setStrIP(String strIP) {
		this.strIP = strIP;
	}

	public int getLenIP() {
		return lenIP;
	}

	public void setLenIP(int lenIP) {
		this.lenIP = lenIP;
	}

	public String getStrName() {
		return strName;
	}

	public void setStrName(String strName) {
		this.strName = strName;
	}

	public int getLenName() {
		return lenName;
	}

	public void setLenName(int lenName) {
		this.lenName = lenName;
	}
}
