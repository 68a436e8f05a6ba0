/*
 * A serializable record of one network device, either built from an IP alone or filled through the
 * protected constructor. Only ip and isConnected have setters, and
 * EventClient.OnConnectionEstablished sets isConnected before notifying listeners. The slot array
 * is filled with new SlotStatusInfo objects, so the caller's array and its entries are not shared.
 */
package jp.co.branevan.projector.sdk;

import java.io.Serializable;

public class NDInfo implements Serializable, Constants {


	/**
	 * A fixed serialVersionUID lets stored instances deserialize after recompiling, as long as the
	 * field layout stays compatible.
	 */
	private static final long serialVersionUID = 6153988352670166995L;
	private int internalID;
	private String ip;
	private String name;
	private String netID;
	private int listenPort;
	private int displayMode;
	private boolean isConnected;
	private int linkMode;
	private int path;
	private int slotID;
	private boolean confCtrlEnabled;
	private int phase;
	private int mulDMode;
	private int slotNum;
	private int maxSlots;
	private int boardType;
	private int brand;
	private int majorVer;
	private int minorVer;
	private int num;
	private String capList;
	private int loginType;
	/**
	 * Per-slot status built in the full constructor; it stays null for an instance made from an IP
	 * alone.
	 */
	private SlotStatusInfo[] solts;
	
	private static final String TAG="NDInfo";
	
	/**
	 * Only ip is set. Strings and the slot array stay null, ints stay zero and isConnected stays
	 * false, so getSlotStatusInfo returns null.
	 */
	public NDInfo(String ip) {
		this.ip = ip;
	}
	
	/**
	 * The slot count is taken from slotIDs.length, so a null array or a null entry throws
	 * NullPointerException.
	 */
	protected NDInfo(SlotStatusInfo[] slotIDs, int nslot, 
			String name, String ip, String netID,
			int listenPort, int displayMode, boolean isConnected,
			int linkmode, int pathmode, int slotID,
			boolean confCtrlEnabled, int phase, int mulDispMode,
			int slotNum, int maxSlots, int boardType,
			int brand, int majorVer, int minorVer,
			int num, String capList,
			int power)
	{
		this.ip = ip;
		this.name = name;
		this.netID = netID;
		this.listenPort = listenPort;
		this.displayMode = displayMode;
		this.isConnected = isConnected;
		this.linkMode = linkmode;
		this.path = pathmode;
		this.slotID = slotID;
		this.confCtrlEnabled = confCtrlEnabled;
		this.phase = phase;
		this.mulDMode = mulDispMode;
		this.slotNum = slotNum;
		this.maxSlots = maxSlots;
		this.boardType = boardType;
		this.brand = brand;
		this.majorVer = majorVer;
		this.minorVer = minorVer;
		this.num = num;
		this.capList = capList;		
		// loginType is fixed at 0, the same value as USR_TYPE_NORMAL, and no setter changes it.
		this.loginType = 0;
		this.solts = new SlotStatusInfo[slotIDs.length];
		int i;
		for(i = 0; i < slotIDs.length; i ++)
		{
			SlotStatusInfo ssi = slotIDs[i];
			// Each entry is rebuilt from its getters instead of being referenced, so replacing the
			// caller's entries later leaves this record unchanged.
			solts[i] = new SlotStatusInfo(ssi.getSlotID(),ssi.getRegionID(),ssi.getSesToForeground(),
					ssi.getStrIP(),ssi.getLenIP(),ssi.getStrName(),ssi.getLenName());
		}
	}

	public String getIp() {
		return ip;
	}
	
	public void setIp(String ip){
		this.ip=ip;
	}
	
	public String getName() {
		return name;
	}
	
	public String getNetID() {
		return netID;
	}
	
	public int getListenPort() {
		return listenPort;
	}

	public int getDisplayMode() {
		return displayMode;
	}
	
	public boolean isConnected()
	{
		return isConnected;
	}
	public void setIsConnected(boolean flag)
	{
		isConnected = flag;
	}
	public int getLinkMode()
	{
		return linkMode;
	}
	public int getPath() {
		return path;
	}
	public int getSlotID() {	
		return slotID;
	}
	public boolean isConfCtrlEnabled() {
		return confCtrlEnabled;
	}
	public int getPhase() {
		return phase;
	}
	public int getMulDMode() { 
		return mulDMode;
	}
	public int getSlotNum() {
		return slotNum;
	}
	
	public int getMaxSlots()
	{
		return maxSlots;
	}
	
	public int getBoardType() {
		return boardType;
	}
	
	public int getBrand() {
		return brand;
	}
	public int getMajorVer() {
		return majorVer;
	}
	
	public int getMinorVer() {
		return minorVer;
	}
	public int getNum() {
		return num;
	}
	
	public String getCapList() {
		return capList;
	}

	public int getLoginType()
	{
		return loginType;
	}
	@Override
	public String toString()
	{
		return name + " -- " + ip;
	}
	

	/**
	 * Returns the internal array itself, so writing into it replaces this record's slot entries.
	 */
	public SlotStatusInfo[] getSlotStatusInfo()
	{			
		return solts;
	}
	

}
