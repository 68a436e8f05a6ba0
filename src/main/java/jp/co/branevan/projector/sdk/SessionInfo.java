/*
 * Holds one session's ids, client details and flags. Every field except internalID is private, has
 * only a getter, and is set through a protected constructor reachable only from this package or
 * from subclasses.
 */
package jp.co.branevan.projector.sdk;

import java.io.Serializable;

public class SessionInfo implements Serializable, Constants {
	private static final String TAG = "SessionInfo";
	/**
	 * A fixed version id: changing it, or making incompatible field changes, makes previously
	 * serialized instances fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 3648329938406797505L;
	
	/**
	 * Public and non-final, so unlike every other field it can be changed after construction.
	 */
	public int internalID;
	
	private int sessionID;
	private int slotID;
	private int regionID;
	private int sessionStatus;
	private String clientPassword;
	private String clientName;
	private String clientIP;
	private boolean paused;
	private String netId;
	private boolean rdcEnabled;
	private int broadType;
	private int brand;
    
    /**
     * Leaves every field at its default value of 0, false or null.
     */
    protected SessionInfo() {}
	
    protected SessionInfo(int internalId, int sessionId, int slotId, int regionId, int sessionStatus, String password, String clientName, String ip, boolean paused, String netId, boolean rdcEnabled,int broadType, int brand) {
    	internalID = internalId;
    	this.sessionID = sessionId;
    	this.slotID = slotId;
    	this.regionID = regionId;
    	this.sessionStatus = sessionStatus;
    	
    	this.clientPassword = password;
    	this.clientName = clientName;
    	clientIP = ip;
    	this.paused = paused;
    	this.netId = netId;
    	this.rdcEnabled = rdcEnabled;
    	this.broadType = broadType;
    	this.brand = brand;
    }
    
    public int getSessionID() {
		return sessionID;
	}

	public int getSlotID() {
		return slotID;
	}

	public int getRegionID() {
		return regionID;
	}

	public int getSessionStatus() {
		return sessionStatus;
	}

	public String getClientPassword() {
		return clientPassword;
	}

	public String getClientName() {
		return clientName;
	}

	public String getClientIP() {
		return clientIP;
	}

	public boolean isPaused() {
		return paused;
	}

	public String getNetID() {
		return netId;
	}

	public boolean isRdcEnabled() {
		return rdcEnabled;
	}

	public int getBroadType() {
		return broadType;
	}

	public int getBrand() {
		return brand;
	}

	@Override
    public String toString() {
    	// Returns clientName as it is, so a session built without a name yields null.
    	return clientName;
    }

}
